package org.elbetor.authorities.web.edit;

import es.aragon.dgpc.desar.service.FormService;
import es.aragon.dgpc.desar.service.dto.FieldDTO;
import es.aragon.dgpc.desar.service.dto.FormDTO;
import es.aragon.dgpc.desar.type.FormSubtype;
import es.aragon.dgpc.desar.type.FormType;
import es.aragon.web.wicket.template.FormMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SimpleFormComponentLabel;
import org.apache.wicket.markup.html.form.validation.FormComponentFeedbackBorder;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.util.visit.IVisit;
import org.apache.wicket.util.visit.IVisitor;
import org.elbetor.authorities.service.AuthorityServiceException;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsResponseDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.web.edit.choiceselector.AuthoritySelectorPanel;
import org.elbetor.web.widgets.DescriptionFieldsListView;
import org.elbetor.web.widgets.DescriptionFieldsListViewParameter;

/**
 * <p>
 * Panel that shows the available fields for an entity of type Form <br>
 * Panel que muestra los campos disponibles para un Form/Form Type
 * </p>
 * 
 */
public class AuthoritiesFieldsPanel extends Panel {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	@SpringBean
	private FormService formService;
	
	@SpringBean
	private IAuthorityService authorityService;
	
	private DescriptionFieldsListView<AuthorityDTO> fieldsListView;

	/**
	 * <p>
	 * Creates an object {@link AuthoritiesFieldsPanel}.<br>
	 * Crea un objeto {@link AuthoritiesFieldsPanel}.
	 * </p>
	 * 
	 * @param id
	 *            identificador de componente
	 * @param model
	 *            modelo de datos a monitorizar
	 * @param formMode
	 *            modo de funcionamiento del formulario
	 */
	public AuthoritiesFieldsPanel(String id,
            final IModel<AuthorityDTO> model, 
            final Form<AuthorityDTO> form,
            final FormMode formMode 
    ) {
		// The CompoundPropertyModel lets children bind by component id, so the "type" drop-down
		// reads and writes AuthorityDTO.type.
		super(id, new CompoundPropertyModel<AuthorityDTO>(model));
        
        // añadimos el radio grupo/dropdown con el tipo de autoridad y categoría
        final ChoiceRenderer<AuthorityType> choiceRenderer = new ChoiceRenderer<AuthorityType>() {

            /**
             * Serial version UID
             */
            private static final long serialVersionUID = 1L;

            /**
             * @see org.apache.wicket.markup.html.form.ChoiceRenderer#getDisplayValue(java.lang.Object)
             */
            @Override
            public Object getDisplayValue(AuthorityType object) {

                return getTypeDisplayValue(object);
            }
            
            /**
             * @see org.apache.wicket.markup.html.form.ChoiceRenderer#getIdValue(java.lang.Object,
             *      int)
             */
            @Override
            public String getIdValue(AuthorityType object, int index) {
                // Submitted values are type codes. A null choice would throw here.
                return object.getCode();
            }
        };
        
        // Every AuthorityType is offered, in enum declaration order.
        final List<? extends AuthorityType> authorityChoices = Arrays.asList(AuthorityType.values());        
                
        final DropDownChoice<AuthorityType> authorityTypeDropDown = new DropDownChoice<AuthorityType>(
                "type", authorityChoices, choiceRenderer);        
        // el tipo se define sólo en la creación
        authorityTypeDropDown.setEnabled(FormMode.NEW.equals(formMode));
        authorityTypeDropDown.setLabel(new ResourceModel("AuthoritiesFieldsPanel.type"));
        
        add(new FormComponentFeedbackBorder("typeBorder").add(authorityTypeDropDown));
        add(new SimpleFormComponentLabel("typeLabel", authorityTypeDropDown));
        
        // permite regenerar el bloque de los formularios en AJAX
        final WebMarkupContainer wmc = new WebMarkupContainer("wmc");
        // An output markup id is required so the Ajax update can repaint this container. The list
        // view inside is replaced rather than updated.
        wmc.setOutputMarkupId(true);
        add(wmc);
        
        // generamos el grupo de formularios para los datos dinámicos
        this.fieldsListView = getFormFields(model, formMode);
        fieldsListView.setOutputMarkupId(true);
        wmc.add(fieldsListView);
        
        // regenera los campos al cambiar el tipo de autoridad
        authorityTypeDropDown.add(new AjaxFormComponentUpdatingBehavior("onchange") {
            private static final long serialVersionUID = 1L;
            // Rebuilds the fields for the newly selected type and swaps them into the tree. The
            // field must then point at the new list view, because the next change has to replace
            // the component that is actually attached.
            protected void onUpdate(AjaxRequestTarget target) {
                final DescriptionFieldsListView<AuthorityDTO> fieldsListViewNew = 
                	AuthoritiesFieldsPanel.this.getFormFields(model, formMode);                
                AuthoritiesFieldsPanel.this.fieldsListView.replaceWith(fieldsListViewNew);
                AuthoritiesFieldsPanel.this.fieldsListView = fieldsListViewNew;                
                target.addComponent(wmc);
            }
        });
    }
    
    /**
     * Visits every AuthoritySelectorPanel below this panel and saves the USE relations between
     * entityDTO and that selector's choices. Service failures become error feedback on this panel
     * and are not rethrown. The DTO is returned unchanged.
     */
    protected AuthorityDTO onHandleEntity(final AuthorityDTO entityDTO, FormMode formMode) {
    	
        // almacenamos las relaciones Autoridad/USE of Autoridad
        this.visitChildren(AuthoritySelectorPanel.class, new IVisitor<AuthoritySelectorPanel, Void>() {
            public void component(AuthoritySelectorPanel authoritySelectorPanel, IVisit<Void> visit) {
                
                List<? extends AuthorityDTO> choices = authoritySelectorPanel.getChoices();
                
                SaveAuthorityUSERelationsRequestDTO request = new SaveAuthorityUSERelationsRequestDTO(entityDTO, choices);
                SaveAuthorityUSERelationsResponseDTO response = new SaveAuthorityUSERelationsResponseDTO();
                
                try {
                	authorityService.saveAuthorityUSERelations(request, response);
                }
                catch (AuthorityServiceException e) {
                    AuthoritiesFieldsPanel.this.error(e.getMessage());
                }
                
                // The traversal is never stopped, so every selector is saved even after one fails.
            }
        });
    	
    	return entityDTO;
    }    

    @SuppressWarnings("unchecked")
	private DescriptionFieldsListView<AuthorityDTO> getFormFields(final IModel<AuthorityDTO> model,
            final FormMode formMode) {
        // generamos el grupo de formularios para los datos dinámicos
        // tipo(s) de formularios para los que se filtrarán los datos
        List<FieldDTO> fieldsList = Collections.emptyList();

        // el tipo es nulo cuando aún no se ha seleccionado un tipo de autoridad
        final AuthorityType authorityType = model.getObject().getType();
        if (authorityType != null) {
        	// The form subtype is looked up by the authority type's code, so the two enums must
        	// share codes.
        	FormSubtype formSubtype = FormSubtype.getFormSubtypeByCode(authorityType.getCode());
            List<FormDTO> formsList = this.formService.getFormsListByTypeAndSubtype(
                    FormType.AUTHORITY, formSubtype);
            // mostramos por defecto el primer form nada más (sin paginar)
            if (formsList.size() > 0) {
                FormDTO formDTO = formsList.get(0);
                fieldsList = this.formService.getFormDefinition(
                        formDTO.getIdForm()).getFields();
            }
        }

        final DescriptionFieldsListViewParameter<AuthorityDTO> listViewParameters =
        	new DescriptionFieldsListViewParameter<AuthorityDTO>(
			    fieldsList, formMode);
        
        return new DescriptionFieldsListView<AuthorityDTO>("dynamicAuthorityFormFields", model,
                listViewParameters);
    }
    
    /**
     * <hr>
     * Obtiene el valor de visualización para un tipo de autoridad
     * <hr><br>
     * @param object tipo de autoridad
     * @return String valor a mostrar
     */
    private String getTypeDisplayValue(AuthorityType object) {        
        // The resource key is the class prefix plus the enum constant name. For example, PERSON
        // reads "AuthoritiesFieldsPanel.PERSON". A null type would throw here.
        return new StringResourceModel("AuthoritiesFieldsPanel." + object.name(), this, new Model<String>()).getObject();    
    }

}
