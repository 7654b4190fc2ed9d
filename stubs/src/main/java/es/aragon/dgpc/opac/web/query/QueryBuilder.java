// Stand-in for the platform class es.aragon.dgpc.opac.web.query.QueryBuilder, written from its callers.
package es.aragon.dgpc.opac.web.query;

import es.aragon.dgpc.opac.web.action.request.QueryDef;

/**
 * Starts catalogue queries.
 */
public class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * An empty query, to add the terms to.
     */
    public static QueryDef build() {
        return new QueryDef();
    }
}
