// Stand-in for the platform class es.aragon.dgpc.opac.sengine.SearchTermOrderBy, written from its callers.
package es.aragon.dgpc.opac.sengine;

import java.io.Serializable;

/**
 * The order of search results.
 */
public class SearchTermOrderBy implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SearchTermOrderByField field;

    public SearchTermOrderBy(SearchTermOrderByField field) {
        this.field = field;
    }
}
