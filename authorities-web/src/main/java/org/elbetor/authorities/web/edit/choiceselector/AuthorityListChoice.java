/*
 * Offers a list of an authorized form's parallel forms, which the user can extend by picking a
 * title from an authority browse. The choices are loaded lazily from the authorized form's
 * relations and cached in a field. Choosing a title in the browse panel looks the authority up,
 * puts it first among the cached choices without duplicates, and selects the first choice.
 * Subclasses supply the current authorized form.
 */
package org.elbetor.authorities.web.edit.choiceselector;

import es.aragon.dgpc.opac.web.components.browse.AbstractBrowseListChoice;
import es.aragon.utils.Strings;
import es.aragon.web.wicket.components.modal.ModalSelectContentPanel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.AuthorityRelationDTO;
import org.elbetor.authorities.service.dto.ExistAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.ExistsAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsResponseDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.web.Services;

/**
 * Lista de selección con las formas paralelas de la forma autorizada, ampliable mediante un browse
 * de autoridades.
 */
public abstract class AuthorityListChoice extends AbstractBrowseListChoice<AuthorityDTO> {

	private static final long serialVersionUID = 1L;
	
	private AuthorityType authorityType;
	/**
	 * Lazily filled cache of the choices. It is never reset, so later changes to the authorized
	 * form do not reload it.
	 */
	private ArrayList<AuthorityDTO> parallelFormsAuthorities;
	
	public AuthorityListChoice(String id, AuthorityType authorityType) {
		super(id);
		this.authorityType = authorityType;
	}

	@Override
	public String getChoiceDisplayValue(AuthorityDTO authority) {
		return authority.getTitle();
	}

	public List<AuthorityDTO> getSelectorChoices() {
		// The first call fixes the list from whatever getAuthorizedForm returns at that moment.
		if(parallelFormsAuthorities == null){
			parallelFormsAuthorities = getAuthorityParallelForms(getAuthorizedForm());
		}
		return parallelFormsAuthorities;
	}

	
	@SuppressWarnings("unchecked")
	public ModalSelectContentPanel getBrowsePanel(String id, IModel model, final IModel resultModel) {
		// With no authorized form the title is null, so the browse panel drops no title.
		String authorityTitle = (getAuthorizedForm() == null)? null : getAuthorizedForm().getTitle();
		return new AuthorityBrowsePanel(id, model, authorityType,authorityTitle) {
			
			private static final long serialVersionUID = 1L;
			
			@Override
			protected void onSelect(AjaxRequestTarget target) {
				// The browse panel's own handling runs first, so resultModel is expected to hold
				// the picked title when it is read.
				super.onSelect(target);
				String title = resultModel.getObject().toString();
				setChoicesForAuthorityAndSelectFirstChoiceInList(authorityType, title, target);
				// Without an Ajax target the choices are still updated, but no component is
				// re-rendered.
				if (null != target) {
					target.addComponent(getTargetField());
				}
			}
		};
	}

	public abstract AuthorityDTO getAuthorizedForm();
	
	/**
	 * Returns an empty list when the authority's entity id is null. Otherwise it returns the
	 * left-hand authority of each relation the authority takes part in, in the order the service
	 * returns them.
	 */
	private ArrayList<AuthorityDTO> getAuthorityParallelForms(AuthorityDTO authority) {
		ArrayList<AuthorityDTO> parallelFormsAuthorities = new ArrayList<AuthorityDTO>();
		if (authority.getIdEntity() != null) {
			FindAuthorityRelationsRequestDTO request = new FindAuthorityRelationsRequestDTO(authority.getType(),	authority.getTitle());
			FindAuthorityRelationsResponseDTO response = new FindAuthorityRelationsResponseDTO();
			Services.get().getAuthorityService().findRelationsWhereAuthorityTakePart(request, response);

			List<AuthorityRelationDTO> relations = response.getAuthorityRelationList();
			for (Iterator<AuthorityRelationDTO> iterator = relations.iterator(); iterator.hasNext();) {
				AuthorityRelationDTO authorityRelationDTO = iterator.next();
				parallelFormsAuthorities.add(authorityRelationDTO.getAuthorityLeft());
			}
		}
		return parallelFormsAuthorities;
	}

	public IModel<AuthorityDTO> getInitModel() {
		Model<AuthorityDTO> initModel = new Model<AuthorityDTO>();
		// Starts with the first cached choice selected, or with an empty model when there are no
		// choices.
		if (!getSelectorChoices().isEmpty())
			initModel.setObject(getSelectorChoices().get(0));
		return initModel;
	}

	/**
	 * An empty title, or one for which no authority exists, leaves the choices unchanged, but the
	 * first choice is still selected.
	 */
	protected void setChoicesForAuthorityAndSelectFirstChoiceInList(AuthorityType type, String title, AjaxRequestTarget target) {
		if (!Strings.isEmpty(title)) {
			ExistsAuthorityRequestDTO request = new ExistsAuthorityRequestDTO(type, title);
			ExistAuthorityResponseDTO response = new ExistAuthorityResponseDTO();
			getAuthorityService().existsAuthority(request, response);
			if (response.existsAuthority()) {
				removeDuplicatedChoicesAndAddToChoicesList(response.getFoundAuthority());
			} 
		}
		selectFirstChoiceInList(target);
	}

	private void removeDuplicatedChoicesAndAddToChoicesList(AuthorityDTO foundAuthority) {
		// The LinkedHashSet drops duplicates by AuthorityDTO equality and keeps the found authority
		// first, then the current choices in their order, so the found one is the first choice.
		Set<AuthorityDTO> setOfAuthorities = new LinkedHashSet<AuthorityDTO>(Collections.singletonList(foundAuthority));
		// For example, with choices [A, B] and B found, the set becomes [B, A].
		setOfAuthorities.addAll(getSelectorChoices());
		// The list is cleared and refilled in place, so the cached list object stays the same. The
		// set is built first because it copies the choices before they are cleared.
		getSelectorChoices().clear();
		getSelectorChoices().addAll(setOfAuthorities);
	}

	private IAuthorityService getAuthorityService() {
		return Services.get().getAuthorityService();
	}
	
}
