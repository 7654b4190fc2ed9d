// Stand-in for the platform's common type of the search term conditions, written from their callers.
package org.elbetor.commons.repository.ext.impl.termconditions;

import org.hibernate.criterion.Criterion;

/**
 * Turns a search term's value into a Hibernate criterion on one property.
 */
public abstract class SearchTermCondition {

    private final String property;

    protected SearchTermCondition(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

    public abstract Criterion toCriterion(Object value);
}
