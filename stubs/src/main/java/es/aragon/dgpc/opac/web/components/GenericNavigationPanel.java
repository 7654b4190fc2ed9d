// Stand-in for the platform class es.aragon.dgpc.opac.web.components.GenericNavigationPanel, written from its callers.
package es.aragon.dgpc.opac.web.components;

import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.web.action.OPACAction;
import es.aragon.dgpc.opac.web.action.request.QueryDef;
import es.aragon.dgpc.opac.web.action.request.ResultsActionRequest;
import es.aragon.dgpc.opac.web.query.QueryBuilder;
import es.aragon.utils.Strings;

import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.AbstractLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.web.wicket.director.impl.Director;
import org.elbetor.opac.utils.converter.isad.ISADItem;

/**
 * The values of one kind of an item ("values"), each a link ("link", "value") to the catalogue
 * results for it; hidden when the item has none.
 */
public class GenericNavigationPanel extends Panel {

    private static final long serialVersionUID = 1L;

    public GenericNavigationPanel(String id, final SearchTermType searchTermType, IModel<ISADItem> model, final QueryDef terms,
            final int page, final Integer idItem) {
        super(id, model);
        final List<String> values = model.getObject().getValues(searchTermType);
        setVisible(!values.isEmpty());
        add(new ListView<String>("values", values) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<String> item) {
                onPopulateItem(searchTermType, terms, item, page, idItem);
            }
        });
    }

    protected void onPopulateItem(SearchTermType searchTermType, QueryDef terms, ListItem<String> item, int page, Integer idItem) {
        String value = item.getModelObject();
        onPopulateItem(searchTermType, terms, Strings.addQuotes(value), value, item, page, idItem);
    }

    /**
     * Adds the link to the results of the items whose value of this kind is quotedValue.
     */
    protected void onPopulateItem(SearchTermType searchTermType, QueryDef terms, String quotedValue, String value,
            ListItem<String> item, int page, Integer idItem) {
        QueryDef query = QueryBuilder.build().add(SearchTermFactory.createSearchTerm(searchTermType, quotedValue));
        AbstractLink link = Director.get().buildLink(OPACAction.SHOW_RESULTS, new ResultsActionRequest(query), "link");
        link.add(new Label("value", value));
        item.add(link);
    }
}
