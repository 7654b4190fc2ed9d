// Stand-in for the platform class es.aragon.dgpc.opac.web.action.request.QueryDef, written from its callers.
package es.aragon.dgpc.opac.web.action.request;

import es.aragon.dgpc.opac.sengine.SearchTerm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue query: the search terms an item must all match.
 */
public class QueryDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<SearchTerm> terms = new ArrayList<SearchTerm>();

    public QueryDef add(SearchTerm term) {
        terms.add(term);
        return this;
    }

    public List<SearchTerm> getTerms() {
        return terms;
    }

    @Override
    public String toString() {
        return "QueryDef " + terms;
    }
}
