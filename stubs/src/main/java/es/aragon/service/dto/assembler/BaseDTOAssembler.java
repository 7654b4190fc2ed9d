// Stand-in for the platform class es.aragon.service.dto.assembler.BaseDTOAssembler, written from its callers.
package es.aragon.service.dto.assembler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Converts entities E into DTOs D.
 */
public abstract class BaseDTOAssembler<E, D> {

    public abstract D toDTO(E entity);

    public List<D> toDTOList(Collection<E> entities) {
        List<D> dtos = new ArrayList<D>(entities.size());
        for (E entity : entities) {
            dtos.add(toDTO(entity));
        }
        return dtos;
    }
}
