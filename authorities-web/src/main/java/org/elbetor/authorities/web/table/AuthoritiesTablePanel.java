/*
 * Pairs a filter form with the authorities table over one QueryDef model created from the search
 * request. Both children receive the same Model instance, so the filter writes into the QueryDef
 * that the table's data provider reads. When a filter event arrives, an Ajax request re-renders
 * only the table. A non-Ajax request asks the Director for a new SHOW_AUTHORITIES page built from
 * the event's QueryDef. Subclasses supply the CRUD roles, which the table forwards here.
 */
package org.elbetor.authorities.web.table;

import es.aragon.auth.User;
import es.aragon.auth.utils.CRUDRoles;
import es.aragon.web.wicket.BaseSession;

import org.apache.wicket.Page;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.event.IEvent;
import org.apache.wicket.event.IEventSink;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.web.action.AuthorityAction;
import org.elbetor.authorities.web.action.request.AuthoritySearchPageRequest;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.filter.entity.EntityTableFilterEvent;
import org.elbetor.commons.web.wicket.director.impl.Director;

public abstract class AuthoritiesTablePanel extends Panel implements IEventSink {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept so the table can be added to an Ajax target when a filter event arrives.
	 */
	private AuthoritiesEntityQueryDefTablePanel<AuthorityDTO> tablePanel;

	public AuthoritiesTablePanel(String id, AuthoritySearchPageRequest request) {

		super(id);

    	Model<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> model =
    		new Model<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>>(request.getAuthoritiesQryDef());

		// Crea el panel con los filtros
		add(new AuthoritiesEntityTableFilterPanel("filter", model));

		// Crea la tabla
		User user = BaseSession.get().getUser();
		// The anonymous subclass forwards the role lookup to this panel's abstract method.
		this.tablePanel = new AuthoritiesEntityTablePanel("table", model, user) {

			private static final long serialVersionUID = 1L;

			/** {@inheritDoc} */
			@Override
			public CRUDRoles getRolesNeededforCRUD() {
				return AuthoritiesTablePanel.this.getRolesNeededforCRUD();
				}

			};

		// A markup id is required for Ajax to replace the table in the page.
		tablePanel.setOutputMarkupId(true);
		// Restores the table page carried by the search request, such as when returning from a
		// detail page.
		tablePanel.setCurrentPage(request.getPage());
		add(tablePanel);
		}

	/** {@inheritDoc} */
	public void onEvent(IEvent<?> event) {
		// Events with any other payload are ignored.
		if (event.getPayload() instanceof EntityTableFilterEvent) {
			EntityTableFilterEvent filterEvent = (EntityTableFilterEvent) event.getPayload();
			handleEntityTableFilterEvent(filterEvent);
			}
		}

	@SuppressWarnings("unchecked")
	private void handleEntityTableFilterEvent(EntityTableFilterEvent filterEvent) {

		AjaxRequestTarget target = filterEvent.getTarget();
		// A non-null target means the filter was submitted by Ajax, so repainting the table is
		// enough.
		if (null != target) {
			target.addComponent(this.tablePanel);
			}
		else {
			// The new request is built from the event's QueryDef alone, without a page number.
			AuthoritySearchPageRequest request = new AuthoritySearchPageRequest(filterEvent.getQryDef());
			Page page = Director.get().getResponsePage(AuthorityAction.SHOW_AUTHORITIES, request);
			setResponsePage(page);
			}
		}

	public abstract CRUDRoles getRolesNeededforCRUD();

	}
