/*
 * Opens the public view panel for the request's entity id and form mode. It also passes the whole
 * request, so the panel also has the title and type, which the tests use when the id is null, and
 * the page to return to.
 */
package org.elbetor.authorities.web;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.elbetor.authorities.web.action.request.AuthorityDetailsPageRequest;
import org.elbetor.authorities.web.edit.AuthoritiesPublicViewPanel;
import org.elbetor.commons.web.wicket.director.impl.Director;

/**
 * AuthorityAction.VIEW_AUTHORITY: the public view of an authority, for an AuthorityDetailsPageRequest.
 */
public class AuthorityViewPage extends WebPage {

	private static final long serialVersionUID = 1L;

	public AuthorityViewPage(PageParameters parameters) {
		super(parameters);
		AuthorityDetailsPageRequest request = (AuthorityDetailsPageRequest) Director.getRequest(parameters);
		add(new AuthoritiesPublicViewPanel("authority", request.getIdEntity(), request.getFormMode(), request));
	}
}
