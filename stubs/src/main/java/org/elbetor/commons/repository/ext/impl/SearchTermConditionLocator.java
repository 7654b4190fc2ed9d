// Stand-in for the platform class org.elbetor.commons.repository.ext.impl.SearchTermConditionLocator, written from its callers.
package org.elbetor.commons.repository.ext.impl;

import java.util.HashMap;
import java.util.Map;

import org.elbetor.commons.repository.ext.impl.termconditions.SearchTermCondition;

/**
 * The condition each search term key is turned into.
 */
public class SearchTermConditionLocator<S> {

    private final Map<Object, SearchTermCondition> conditions = new HashMap<Object, SearchTermCondition>();

    public void add(S key, SearchTermCondition condition) {
        conditions.put(key, condition);
    }

    public SearchTermCondition getCondition(Object key) {
        SearchTermCondition condition = conditions.get(key);
        if (condition == null) {
            throw new IllegalArgumentException("No condition for search term " + key);
        }
        return condition;
    }
}
