// Stand-in for the platform enum es.aragon.dgpc.opac.web.action.OPACAction, written from its callers.
package es.aragon.dgpc.opac.web.action;

import org.elbetor.commons.web.wicket.director.IAction;

/**
 * The catalogue's screens.
 */
public enum OPACAction implements IAction {
    SHOW_RESULTS
}
