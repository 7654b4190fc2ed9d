// Stand-in for the platform interface es.aragon.service.IEntityService, written from its callers.
package es.aragon.service;

/**
 * Reads, saves and deletes the entities of one kind as DTOs.
 */
public interface IEntityService<D> {

    /**
     * Null when there is no entity with this id.
     */
    D getEntity(Integer idEntity);

    /**
     * A DTO of a new, unsaved entity.
     */
    D getNewEntityDTO();

    D saveEntity(D dto);

    void deleteEntity(D dto);
}
