// Stand-in for the platform class org.elbetor.commons.repository.ext.impl.termconditions.InSearchTermCondition, written from its callers.
package org.elbetor.commons.repository.ext.impl.termconditions;

import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * The property is one of the values: a collection, or a single value.
 */
public class InSearchTermCondition extends SearchTermCondition {

    public InSearchTermCondition(String property) {
        super(property);
    }

    @Override
    public Criterion toCriterion(Object value) {
        if (value instanceof Collection) {
            return Restrictions.in(getProperty(), (Collection<?>) value);
        }
        return Restrictions.eq(getProperty(), value);
    }
}
