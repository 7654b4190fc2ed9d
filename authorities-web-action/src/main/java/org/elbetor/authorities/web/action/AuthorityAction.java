/*
 * Actions for listing, editing and viewing authorities, usable as IAction values.
 */
package org.elbetor.authorities.web.action;

import org.elbetor.commons.web.wicket.director.IAction;

public enum AuthorityAction implements IAction {
    SHOW_AUTHORITIES, EDIT_AUTHORITY, VIEW_AUTHORITY;
}
