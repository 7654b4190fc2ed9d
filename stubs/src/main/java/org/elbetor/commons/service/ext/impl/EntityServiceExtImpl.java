// Stand-in for the platform class org.elbetor.commons.service.ext.impl.EntityServiceExtImpl, written from its callers.
package org.elbetor.commons.service.ext.impl;

import es.aragon.service.dto.IEntityDTO;

import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.repository.ext.IEntityRepositoryExt;
import org.elbetor.commons.service.ext.IEntityServiceExt;
import org.elbetor.commons.type.QueryDef;

/**
 * Entity service over an IEntityRepositoryExt; subclasses convert between entities E and DTOs D.
 */
public abstract class EntityServiceExtImpl<E, D extends IEntityDTO> implements IEntityServiceExt<D> {

    public abstract E getNewEntity();

    public abstract IEntityRepositoryExt<E> getRepository();

    public abstract E mergeDTO(E entity, D dto);

    public abstract D toDTO(E entity);

    public D getEntity(Integer idEntity) {
        E entity = getRepository().findEntityById(idEntity);
        return entity == null ? null : toDTO(entity);
    }

    public D getNewEntityDTO() {
        return toDTO(getNewEntity());
    }

    /**
     * Merges the DTO into its stored entity (a new one when the DTO has no id), persists it and
     * returns it as a DTO, with the id it was given.
     */
    public D saveEntity(D dto) {
        E entity = dto.getIdEntity() == null ? getNewEntity() : getRepository().findEntityById(dto.getIdEntity());
        entity = mergeDTO(entity, dto);
        getRepository().persist(entity);
        return toDTO(entity);
    }

    public void deleteEntity(D dto) {
        checkDeletableEntity(dto);
        getRepository().delete(getRepository().findEntityById(dto.getIdEntity()));
    }

    /**
     * Throws to refuse the deletion; by default every entity may be deleted.
     */
    public void checkDeletableEntity(D dto) {
    }

    public <S, O> int countByQueryDef(QueryDef<S, O> queryDef) {
        return getRepository().countByQueryDef(queryDef);
    }

    public <S, O> List<D> findByQueryDef(QueryDef<S, O> queryDef, int first, int count) {
        List<D> dtos = new ArrayList<D>();
        for (E entity : getRepository().findByQueryDef(queryDef, first, count)) {
            dtos.add(toDTO(entity));
        }
        return dtos;
    }
}
