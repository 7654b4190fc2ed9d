/*
 * Creates navigation panels for authorities that open the authority in a modal window. Both
 * factory methods lead to an AuthorityModalWindowNavigationPanel; the shorter one starts at page
 * 0.
 */
package org.elbetor.authorities.web.item;

import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.web.action.request.QueryDef;
import es.aragon.dgpc.opac.web.components.GenericNavigationPanel;
import es.aragon.dgpc.opac.web.item.GenericNavigationPanelCreator;

import java.io.Serializable;

import org.apache.wicket.model.IModel;
import org.elbetor.authorities.web.components.AuthorityModalWindowNavigationPanel;
import org.elbetor.opac.utils.converter.isad.ISADItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Construye una versión especial del panel GenericNavigationPanel para autoridads, que muestra
 * la autoridad en una ventana modal.
 */
public class NavigationPanelAuthorityModalCreatorImpl implements GenericNavigationPanelCreator,Serializable{

	private static final long serialVersionUID = -328616788162212043L;

	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(NavigationPanelAuthorityModalCreatorImpl.class);


	public GenericNavigationPanel createGenericNavigationPanel(String id,
			SearchTermType searchTermType, QueryDef terms, IModel model,Integer idItem) {
		// Delegates with page 0 as the starting page.
		return createGenericNavigationPanel(id, searchTermType, terms, model, 0,idItem);
	}

	@SuppressWarnings("unchecked")
	public GenericNavigationPanel createGenericNavigationPanel(String id,
			SearchTermType searchTermType, QueryDef terms, IModel model,
			int page,Integer idItem) {
		// An unchecked assignment: the model passed in is treated as holding an ISADItem for the
		// modal navigation panel.
		IModel<ISADItem> isadModel = model;
		return new AuthorityModalWindowNavigationPanel(id, searchTermType, isadModel, terms, page,idItem);
	}



}
