// Stand-in for the platform interface org.elbetor.commons.repository.ext.IEntityRepositoryExt, written from its callers.
package org.elbetor.commons.repository.ext;

import es.aragon.repository.IEntityRepository;

import java.util.List;

import org.elbetor.commons.type.QueryDef;

/**
 * A repository that also finds entities by id and by a QueryDef of search terms and sort.
 */
public interface IEntityRepositoryExt<E> extends IEntityRepository<E> {

    /**
     * Null when there is no entity with this id.
     */
    E findEntityById(Integer id);

    int countAll();

    <S, O> List<E> findByQueryDef(QueryDef<S, O> queryDef, int first, int count);

    <S, O> int countByQueryDef(QueryDef<S, O> queryDef);
}
