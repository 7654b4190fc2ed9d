// Stand-in for the platform class es.aragon.repository.impl.BaseRepositorySpringImpl, written from its callers.
package es.aragon.repository.impl;

import es.aragon.repository.IEntityRepository;
import es.aragon.repository.IReadOnlyEntityRepository;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * Hibernate repository of one persisted class, on Spring's HibernateTemplate: it joins the current
 * transaction, or reads through a short-lived session when there is none.
 */
public abstract class BaseRepositorySpringImpl<E> extends HibernateDaoSupport
        implements IEntityRepository<E>, IReadOnlyEntityRepository<E> {

    public abstract Class<E> getPersistedClass();

    /**
     * The property that orders results when a caller gives none.
     */
    public abstract String getDefaultOrderBy();

    public E findEntityById(Integer id) {
        return id == null ? null : getHibernateTemplate().get(getPersistedClass(), id);
    }

    public void persist(E entity) {
        getHibernateTemplate().saveOrUpdate(entity);
    }

    public void delete(E entity) {
        getHibernateTemplate().delete(entity);
    }

    public int countAll() {
        return countByCriteria(DetachedCriteria.forClass(getPersistedClass()));
    }

    public List<E> findByCriteria(DetachedCriteria criteria) {
        return findByCriteria(criteria, null, true, -1, -1);
    }

    /**
     * A null orderBy means the default order; a first or count of -1 means no limit.
     */
    @SuppressWarnings("unchecked")
    public List<E> findByCriteria(DetachedCriteria criteria, String orderBy, boolean ascending, int first, int count) {
        String property = orderBy == null ? getDefaultOrderBy() : orderBy;
        criteria.addOrder(ascending ? Order.asc(property) : Order.desc(property));
        return (List<E>) getHibernateTemplate().findByCriteria(criteria, first, count);
    }

    public int countByCriteria(DetachedCriteria criteria) {
        criteria.setProjection(Projections.rowCount());
        List<?> result = getHibernateTemplate().findByCriteria(criteria);
        return ((Number) result.get(0)).intValue();
    }
}
