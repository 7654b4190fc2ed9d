// Stand-in for the platform class org.elbetor.commons.web.filter.model.QueryDefSearchTermModel, written from its callers.
package org.elbetor.commons.web.filter.model;

import java.util.Collection;

import org.apache.wicket.model.IModel;
import org.elbetor.commons.type.QueryDef;

/**
 * The value of one search term of a query model; setting null or an empty collection removes the
 * term.
 */
@SuppressWarnings("rawtypes")
public class QueryDefSearchTermModel<S, O> implements IModel {

    private static final long serialVersionUID = 1L;

    private final IModel<QueryDef<S, O>> queryDefModel;

    private final S key;

    public QueryDefSearchTermModel(IModel<QueryDef<S, O>> queryDefModel, S key) {
        this.queryDefModel = queryDefModel;
        this.key = key;
    }

    public Object getObject() {
        return queryDefModel.getObject().getSearchTerm(key);
    }

    public void setObject(Object value) {
        if (value == null || (value instanceof Collection && ((Collection) value).isEmpty())) {
            queryDefModel.getObject().removeSearchTerm(key);
        } else {
            queryDefModel.getObject().addSearchTerm(key, value);
        }
    }

    public void detach() {
        queryDefModel.detach();
    }
}
