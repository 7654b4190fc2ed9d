// Stand-in for the platform interface es.aragon.dgpc.opac.web.item.GenericNavigationPanelCreator, written from its callers.
package es.aragon.dgpc.opac.web.item;

import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.web.action.request.QueryDef;
import es.aragon.dgpc.opac.web.components.GenericNavigationPanel;

import org.apache.wicket.model.IModel;

/**
 * Makes the navigation panel the catalogue shows for one kind of an item's values.
 */
public interface GenericNavigationPanelCreator {

    @SuppressWarnings("rawtypes")
    GenericNavigationPanel createGenericNavigationPanel(String id, SearchTermType searchTermType, QueryDef terms, IModel model,
            int page, Integer idItem);
}
