// Stand-in for the platform interface org.elbetor.commons.web.wicket.director.IAction, written from its callers.
package org.elbetor.commons.web.wicket.director;

/**
 * Marks a screen the Director can open.
 */
public interface IAction {
}
