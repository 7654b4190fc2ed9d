package org.elbetor.authorities.web.edit;

import es.aragon.service.IEntityService;
import es.aragon.web.wicket.entity.components.edit.BaseEntityEditPanel;
import es.aragon.web.wicket.template.FormMode;

import org.apache.wicket.Page;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityResponseDTO;
import org.elbetor.authorities.web.Services;
import org.elbetor.authorities.web.action.AuthorityAction;
import org.elbetor.authorities.web.action.request.AuthoritySearchPageRequest;
import org.elbetor.commons.web.wicket.director.impl.Director;

public class AuthoritiesEditPanel extends BaseEntityEditPanel<AuthorityDTO> {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	private final AuthoritySearchPageRequest tablePageRequest; 
	private AuthoritiesFieldsPanel authoritiesFieldsPanel;
	
	@SpringBean
	private IAuthorityService authorityService;

	/**
	 * <p>
	 * Creates a new {@link AuthoritiesEditPanel} <br>
	 * Crea un nuevo {@link AuthoritiesEditPanel}
	 * </P>
	 * 
	 * @param id
	 *            identificador de componente
	 * @param idEntity
	 *            identificador de entidad a mostrar
	 * @param formMode
	 *            modo de trabajo del formulario
	 */
	public AuthoritiesEditPanel(String id, Integer idEntity, FormMode formMode, AuthoritySearchPageRequest tablePageRequest) {
		// The id passed to the base panel is replaced by the id of the official-term authority
		// with the same type and title. Opening a non-official form therefore edits the official
		// one. A null id (new entity) passes through unchanged.
		super(id, getAuthorizedFormIdEntity(idEntity), formMode);		
	
		this.tablePageRequest=tablePageRequest;
	}
	
	/**
	 * This must be static because it runs as an argument to super(), before instance fields such
	 * as the injected authorityService exist.
	 */
	private static Integer getAuthorizedFormIdEntity(Integer idEntity){
		// if is not a NEW operation
		if (idEntity != null) {
			return getAuthorizedFormExistingIdEntity(idEntity);
		}  
	    // nothing to override..
		return null;
	}
	
	/**
	 * Two service calls: one loads the current authority, and the other looks up the official term
	 * for its type and title. The returned id is unboxed to int.
	 */
	private static int getAuthorizedFormExistingIdEntity(Integer idEntity) {
		AuthorityDTO currentAuthority = getAuthorityService().getEntity(idEntity);
		GetOfficialTermAuthorityRequestDTO request = 
			new GetOfficialTermAuthorityRequestDTO(
					currentAuthority.getType(), 
					currentAuthority.getTitle());
		GetOfficialTermAuthorityResponseDTO response = new GetOfficialTermAuthorityResponseDTO();
		
		getAuthorityService().getOfficialTermAuthority(request, response);
		
		return response.getOfficialAuthority().getIdEntity();
	}

	/**
	 * <p>
	 * Refers to the page that will be returned when this panel cancels it's
	 * state <br>
	 * Se refiere a la página que se devuelve cuando el panel cancela su estado
	 * </P>
	 * 
	 * @return {@link Page} return page; null if no return page
	 */
	public Page newTablePage() {
		// Builds the authorities table from the request given at construction, so cancelling
		// returns to that listing.
		return Director.get().getResponsePage(AuthorityAction.SHOW_AUTHORITIES, tablePageRequest);
	}

	/**
	 * @see es.aragon.web.wicket.entity.components.edit.BaseEntityEditPanel#newEditHelpPage()
	 */
	public Page newEditHelpPage() {
		// Null means there is no help page.
		return null;
	}

	/**
	 * Define el panel de la parte intermedia, donde se muestran los edit fields
	 * 
	 * @param id
	 *            identificador del componente contenedor
	 * @param model
	 *            modelo de la autoridad
	 * @return {@link Panel} panel de fields con modelos ligados
	 */
	@Override
	public Panel newFieldsPanel(String id,
			IModel<AuthorityDTO> model) {
		
		// The reference is kept because onHandleEntity delegates to it. newFieldsPanel must
		// therefore have run before onHandleEntity is called.
		this.authoritiesFieldsPanel = new AuthoritiesFieldsPanel(id, model, this.getForm(), getFormMode());
		return this.authoritiesFieldsPanel;
	}
	
	/**
	 * @see es.aragon.web.wicket.entity.components.edit.BaseEntityEditPanel#onHandleEntity(es.aragon.service.entity.EntityDTO, es.aragon.web.wicket.template.FormMode)
	 */
	@Override
	protected AuthorityDTO onHandleEntity(AuthorityDTO entityDTO, FormMode formMode) {
		entityDTO = super.onHandleEntity(entityDTO, formMode);
		// Base handling runs first. The fields panel then saves the USE relations for the DTO that
		// results.
		entityDTO = authoritiesFieldsPanel.onHandleEntity(entityDTO, formMode);
		
		return entityDTO;
	}
	
	/**
	 * @return servicio de autoridades
	 */	
	protected static IAuthorityService getAuthorityService() {
		return Services.get().getAuthorityService();
	}
	
	/**
	 * @see es.aragon.web.wicket.entity.components.BaseEntityPanel#getEntityService()
	 */
	@Override
	public IEntityService<AuthorityDTO> getEntityService() {
		return getAuthorityService();
	}
	
	/**
	 * @see es.aragon.web.wicket.entity.components.BaseEntityPanel#getHumanEntityName()
	 */
	@Override
	public String getHumanEntityName() {
		return "Autoridad";
	}	

}
