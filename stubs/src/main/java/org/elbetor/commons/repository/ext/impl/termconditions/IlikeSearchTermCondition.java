// Stand-in for the platform class org.elbetor.commons.repository.ext.impl.termconditions.IlikeSearchTermCondition, written from its callers.
package org.elbetor.commons.repository.ext.impl.termconditions;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * The property contains the value, in any case.
 */
public class IlikeSearchTermCondition extends SearchTermCondition {

    public IlikeSearchTermCondition(String property) {
        super(property);
    }

    @Override
    public Criterion toCriterion(Object value) {
        return Restrictions.ilike(getProperty(), value.toString(), MatchMode.ANYWHERE);
    }
}
