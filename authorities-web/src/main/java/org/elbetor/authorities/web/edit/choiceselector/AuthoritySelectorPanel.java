/*
 * Form panel that shows a selectable list of parallel forms for an authority held in an external
 * model. The list is built only for an authority with a type that is an authorized form. In every
 * other case a hidden border with an empty placeholder is added under the same component ids, so
 * the markup still finds its components. The list's authorized form is read from the model on
 * every call.
 */
package org.elbetor.authorities.web.edit.choiceselector;

import java.util.List;

import org.apache.wicket.markup.html.border.BoxBorder;
import org.apache.wicket.markup.html.form.FormComponentPanel;
import org.apache.wicket.markup.html.form.ListChoice;
import org.apache.wicket.markup.html.form.validation.FormComponentFeedbackBorder;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthorityType;

/**
 * Selector de autoridads con formas paralelas.
 */
public class AuthoritySelectorPanel extends FormComponentPanel<AuthorityDTO>{

	private static final long serialVersionUID = 1L;

	private AuthorityListChoice authorityField;

	private IModel<AuthorityDTO> authorityModel;
	
	public AuthoritySelectorPanel(String id,final IModel<AuthorityDTO> authorityModel) {
		// The panel's own model is a new empty Model; the authority is kept in authorityModel
		// instead.
		super(id,new Model());
		this.authorityModel = authorityModel;
		// The model must hold a non-null authority, because its type is read straight away.
		AuthorityDTO authorityDTO = authorityModel.getObject();
		AuthorityType authorityType = authorityDTO.getType();
		if(authorityType != null && authorityDTO.isAuthorizedForm())
			authorityField = buildAuthorityListChoice(authorityType);
			
		if (authorityType != null && authorityField != null) {
			
			add(new FormComponentFeedbackBorder("useRelationBorder")
						.add(authorityField));
			
		} else {
			BoxBorder boxBorder = new BoxBorder("useRelationBorder");
			boxBorder.add(new EmptyPanel("parallelForms"));
			boxBorder.setVisible(false);
			add(boxBorder);
		}
	}
	

	@SuppressWarnings("unchecked")
	public List<? extends AuthorityDTO> getChoices() {
		// Works only when the list was built, because authorityField stays null otherwise.
		return ((ListChoice<AuthorityDTO>) authorityField.getTargetField()).getChoices();
	}


	private AuthorityListChoice buildAuthorityListChoice(AuthorityType authorityType) {
		AuthorityListChoice parallelFormsField = new AuthorityListChoice("parallelForms",authorityType){
			
			private static final long serialVersionUID = 1L;
			
			@Override
			public AuthorityDTO getAuthorizedForm(){
				//Se hace así para que si cambia la forma autorizada no se tenga que colocar a null o algo similiar, 
				//leyendo el modelo se tiene la forma autorizada actual en todo momento. 
				return authorityModel.getObject();
			}
		};
		// The label text comes from the resource key AuthoritySelectorPanel.useRelationlabel.
		parallelFormsField.getTargetField().setLabel(new ResourceModel("AuthoritySelectorPanel.useRelationlabel"));

		return parallelFormsField;
	}
	

}
