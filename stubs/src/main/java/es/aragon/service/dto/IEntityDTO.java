// Stand-in for the platform interface es.aragon.service.dto.IEntityDTO, written from its callers.
package es.aragon.service.dto;

import java.io.Serializable;

/**
 * A DTO of a persistent entity, identified by the entity's id.
 */
public interface IEntityDTO extends Serializable {

    Integer getIdEntity();

    void setIdEntity(Integer idEntity);
}
