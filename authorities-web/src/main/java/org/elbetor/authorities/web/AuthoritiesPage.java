/*
 * Builds the list screen from the search request the Director passed in. When the page is opened
 * with no request, as the home page is, it starts from a fresh empty query. The table it adds is
 * given the CRUD roles below.
 */
package org.elbetor.authorities.web;

import es.aragon.auth.utils.CRUDRoles;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.web.action.request.AuthoritySearchPageRequest;
import org.elbetor.authorities.web.table.AuthoritiesTablePanel;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.wicket.director.impl.Director;

/**
 * AuthorityAction.SHOW_AUTHORITIES: the list of authorities, for an AuthoritySearchPageRequest (an
 * empty query without one).
 */
public class AuthoritiesPage extends WebPage {

	private static final long serialVersionUID = 1L;

	/**
	 * The roles the signed-in user needs to create, view, edit and delete authorities.
	 */
	public static final CRUDRoles ROLES = new CRUDRoles("AUTHORITY_CREATE", "AUTHORITY_READ", "AUTHORITY_UPDATE", "AUTHORITY_DELETE");

	public AuthoritiesPage(PageParameters parameters) {
		super(parameters);
		AuthoritySearchPageRequest request = (AuthoritySearchPageRequest) Director.getRequest(parameters);
		if (request == null) {
			// With no request, the table starts from an empty QueryDef, with no search or sort
			// terms set.
			request = new AuthoritySearchPageRequest(new QueryDef<AuthoritySearchTermType, AuthoritySortTermType>());
		}
		add(new AuthoritiesTablePanel("authorities", request) {

			private static final long serialVersionUID = 1L;

			@Override
			public CRUDRoles getRolesNeededforCRUD() {
				return ROLES;
			}
		});
	}
}
