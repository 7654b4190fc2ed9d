// Stand-in for the platform class org.elbetor.commons.repository.ext.impl.BaseRepositorySpringImplExt, written from its callers.
package org.elbetor.commons.repository.ext.impl;

import es.aragon.repository.impl.BaseRepositorySpringImpl;

import java.util.List;
import java.util.Map;

import org.elbetor.commons.repository.ext.IEntityRepositoryExt;
import org.elbetor.commons.type.QueryDef;
import org.hibernate.criterion.DetachedCriteria;

/**
 * Adds QueryDef searches: each search term becomes the condition its SearchTermConditionLocator
 * holds for that key, and the sort term names the property by its lower-cased name.
 */
public abstract class BaseRepositorySpringImplExt<E> extends BaseRepositorySpringImpl<E> implements IEntityRepositoryExt<E> {

    private SearchTermConditionLocator<?> searchTermConditionLocator;

    public void setSearchTermConditionLocator(SearchTermConditionLocator<?> searchTermConditionLocator) {
        this.searchTermConditionLocator = searchTermConditionLocator;
    }

    public <S, O> List<E> findByQueryDef(QueryDef<S, O> queryDef, int first, int count) {
        O sortTerm = queryDef.getSortTerm();
        String orderBy = sortTerm == null ? null : sortTerm.toString().toLowerCase();
        return findByCriteria(buildCriteria(queryDef), orderBy, queryDef.isAscending(), first, count);
    }

    public <S, O> int countByQueryDef(QueryDef<S, O> queryDef) {
        return countByCriteria(buildCriteria(queryDef));
    }

    private DetachedCriteria buildCriteria(QueryDef<?, ?> queryDef) {
        DetachedCriteria criteria = DetachedCriteria.forClass(getPersistedClass());
        for (Map.Entry<?, Object> term : queryDef.getSearchTerms().entrySet()) {
            criteria.add(searchTermConditionLocator.getCondition(term.getKey()).toCriterion(term.getValue()));
        }
        return criteria;
    }
}
