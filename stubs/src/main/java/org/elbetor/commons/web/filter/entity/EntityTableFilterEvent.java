// Stand-in for the platform class org.elbetor.commons.web.filter.entity.EntityTableFilterEvent, written from its callers.
package org.elbetor.commons.web.filter.entity;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.elbetor.commons.type.QueryDef;

/**
 * Sent by a table filter when it is submitted: the Ajax target (null without Ajax) and the query.
 */
public class EntityTableFilterEvent {

    private final AjaxRequestTarget target;

    private final QueryDef<?, ?> qryDef;

    public EntityTableFilterEvent(AjaxRequestTarget target, QueryDef<?, ?> qryDef) {
        this.target = target;
        this.qryDef = qryDef;
    }

    public AjaxRequestTarget getTarget() {
        return target;
    }

    @SuppressWarnings("rawtypes")
    public QueryDef getQryDef() {
        return qryDef;
    }
}
