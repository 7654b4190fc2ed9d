// Stand-in for the platform interface org.elbetor.commons.service.ext.IEntityServiceExt, written from its callers.
package org.elbetor.commons.service.ext;

import es.aragon.service.IEntityService;
import es.aragon.service.dto.IEntityDTO;

import java.util.List;

import org.elbetor.commons.type.QueryDef;

/**
 * An entity service that also finds and counts DTOs by a QueryDef.
 */
public interface IEntityServiceExt<D extends IEntityDTO> extends IEntityService<D> {

    <S, O> int countByQueryDef(QueryDef<S, O> queryDef);

    <S, O> List<D> findByQueryDef(QueryDef<S, O> queryDef, int first, int count);
}
