// Stand-in for the platform class es.aragon.repository.EntityIterator, written from its callers.
package es.aragon.repository;

import es.aragon.domain.AbstractBaseEntity;
import es.aragon.repository.impl.BaseRepositorySpringImpl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * Walks all entities of a repository in batches, in id order, handing each batch to a callback.
 * Each batch starts after the last id of the one before, so deleting entities on the way makes it
 * skip none of the others.
 */
public class EntityIterator<E extends AbstractBaseEntity> {

    public interface IterateEntitiesCallback<E> {
        void onEntities(List<E> entities);
    }

    private final BaseRepositorySpringImpl<E> repository;

    private final int batchSize;

    public EntityIterator(BaseRepositorySpringImpl<E> repository, int batchSize) {
        this.repository = repository;
        this.batchSize = batchSize;
    }

    /**
     * @return how many entities were handed on
     */
    public int iterate(IterateEntitiesCallback<E> callback) {
        int handed = 0;
        Integer lastId = null;
        List<E> batch;
        do {
            DetachedCriteria criteria = DetachedCriteria.forClass(repository.getPersistedClass());
            if (lastId != null) {
                criteria.add(Restrictions.gt("idEntity", lastId));
            }
            batch = repository.findByCriteria(criteria, "idEntity", true, 0, batchSize);
            if (!batch.isEmpty()) {
                lastId = batch.get(batch.size() - 1).getIdEntity();
                handed += batch.size();
                callback.onEntities(batch);
            }
        } while (batch.size() == batchSize);
        return handed;
    }
}
