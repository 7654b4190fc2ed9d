/*
 * Opens the edit panel for the entity id and form mode carried by the Director's request. The
 * back-to request is cast to a search request, so the edit screen can only return to the list
 * screen.
 */
package org.elbetor.authorities.web;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.elbetor.authorities.web.action.request.AuthorityDetailsPageRequest;
import org.elbetor.authorities.web.action.request.AuthoritySearchPageRequest;
import org.elbetor.authorities.web.edit.AuthoritiesEditPanel;
import org.elbetor.commons.web.wicket.director.impl.Director;

/**
 * AuthorityAction.EDIT_AUTHORITY: the edit form of an authority, for an AuthorityDetailsPageRequest.
 */
public class AuthorityEditPage extends WebPage {

	private static final long serialVersionUID = 1L;

	public AuthorityEditPage(PageParameters parameters) {
		super(parameters);
		// The page needs a request: opened without one, request is null and the next line fails.
		AuthorityDetailsPageRequest request = (AuthorityDetailsPageRequest) Director.getRequest(parameters);
		add(new AuthoritiesEditPanel("authority", request.getIdEntity(), request.getFormMode(),
				(AuthoritySearchPageRequest) request.getBackToActionRequest()));
	}
}
