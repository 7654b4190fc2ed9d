// Stand-in for the platform class es.aragon.dgpc.opac.web.action.request.ResultsActionRequest, written from its callers.
package es.aragon.dgpc.opac.web.action.request;

import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Opens the catalogue results of a query.
 */
public class ResultsActionRequest implements IActionRequest {

    private static final long serialVersionUID = 1L;

    private final QueryDef queryDef;

    public ResultsActionRequest(QueryDef queryDef) {
        this.queryDef = queryDef;
    }

    public QueryDef getQueryDef() {
        return queryDef;
    }
}
