// Stand-in for the catalogue's results page (the OPAC's, opened by OPACAction.SHOW_RESULTS), written from its callers.
package es.aragon.dgpc.opac.web;

import es.aragon.dgpc.desar.service.ItemService;
import es.aragon.dgpc.opac.sengine.SearchTermOrderBy;
import es.aragon.dgpc.opac.sengine.SearchTermOrderByField;
import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.service.SearchService;
import es.aragon.dgpc.opac.web.action.request.QueryDef;
import es.aragon.dgpc.opac.web.action.request.ResultsActionRequest;
import es.aragon.dgpc.opac.web.item.GenericNavigationPanelCreator;
import es.aragon.dgpc.opac.web.query.QueryBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.elbetor.commons.marc.MarcRecordUtils;
import org.elbetor.commons.web.wicket.director.impl.Director;
import org.elbetor.opac.utils.converter.isad.ISADItem;
import org.marc4j.marc.Record;

/**
 * The catalogue items a query finds, each with its title (245$a) and, for each kind of authority,
 * the navigation panel the configured GenericNavigationPanelCreator makes.
 */
public class ResultsPage extends WebPage {

    private static final long serialVersionUID = 1L;

    private static final List<SearchTermType> NAVIGATION_TYPES = Arrays.asList(SearchTermType.PERSON, SearchTermType.PLACE,
            SearchTermType.DESCRIPTOR, SearchTermType.INSTITUTION, SearchTermType.MEETING);

    @SpringBean
    private SearchService searchService;

    @SpringBean
    private ItemService itemService;

    @SpringBean
    private GenericNavigationPanelCreator navigationPanelCreator;

    public ResultsPage(PageParameters parameters) {
        super(parameters);
        ResultsActionRequest request = (ResultsActionRequest) Director.getRequest(parameters);
        final QueryDef queryDef = request == null ? QueryBuilder.build() : request.getQueryDef();
        List<Integer> ids = searchService.searchItemIds(queryDef.getTerms(),
                Collections.singletonList(new SearchTermOrderBy(SearchTermOrderByField.ID_ITEM)), 0, Integer.MAX_VALUE);
        add(new Label("count", String.valueOf(ids.size())));
        add(new ListView<Integer>("items", ids) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Integer> item) {
                final Integer idItem = item.getModelObject();
                Record record = itemService.getItem(idItem).getMarcRecord();
                item.add(new Label("title", MarcRecordUtils.getSubFieldValueByCode(record, "245", 'a', " ")));
                final IModel<ISADItem> isadItem = new Model<ISADItem>(new ISADItem(record));
                item.add(new ListView<SearchTermType>("navigation", NAVIGATION_TYPES) {

                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void populateItem(ListItem<SearchTermType> navigation) {
                        SearchTermType type = navigation.getModelObject();
                        navigation.add(new Label("type", getString("ResultsPage." + type.name())));
                        navigation.add(navigationPanelCreator.createGenericNavigationPanel("panel", type, queryDef, isadItem, 0, idItem));
                        navigation.setVisible(!isadItem.getObject().getValues(type).isEmpty());
                    }
                });
            }
        });
    }
}
