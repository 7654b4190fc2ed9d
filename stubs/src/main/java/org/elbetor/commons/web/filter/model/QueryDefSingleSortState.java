// Stand-in for the platform class org.elbetor.commons.web.filter.model.QueryDefSingleSortState, written from its callers.
package org.elbetor.commons.web.filter.model;

import java.io.Serializable;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.type.QueryDef;

/**
 * The sort of a table, kept as the sort term of a query model: a column's sort property is turned
 * into the query's sort enum by a converter.
 */
public class QueryDefSingleSortState implements ISortState {

    private static final long serialVersionUID = 1L;

    public interface ISortPropertyEnumConverter<E> extends Serializable {
        E asEnum(String sortProperty);
    }

    @SuppressWarnings("rawtypes")
    private final IModel<? extends QueryDef> queryDefModel;

    private final ISortPropertyEnumConverter<?> converter;

    @SuppressWarnings("rawtypes")
    public QueryDefSingleSortState(IModel<? extends QueryDef> queryDefModel, ISortPropertyEnumConverter<?> converter) {
        this.queryDefModel = queryDefModel;
        this.converter = converter;
    }

    @SuppressWarnings("unchecked")
    public void setPropertySortOrder(String property, SortOrder order) {
        QueryDef<Object, Object> queryDef = queryDefModel.getObject();
        if (order == SortOrder.NONE) {
            queryDef.setSortTerm(null);
        } else {
            queryDef.setSortTerm(converter.asEnum(property));
            queryDef.setAscending(order == SortOrder.ASCENDING);
        }
    }

    public SortOrder getPropertySortOrder(String property) {
        QueryDef<?, ?> queryDef = queryDefModel.getObject();
        if (queryDef.getSortTerm() == null || !queryDef.getSortTerm().equals(converter.asEnum(property))) {
            return SortOrder.NONE;
        }
        return queryDef.isAscending() ? SortOrder.ASCENDING : SortOrder.DESCENDING;
    }
}
