// Stand-in for the platform class es.aragon.dgpc.opac.service.dto.SearchResultDTO, written from its callers.
package es.aragon.dgpc.opac.service.dto;

import java.io.Serializable;

/**
 * One item found by a search.
 */
public class SearchResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer idEntity;

    public SearchResultDTO(Integer idEntity) {
        this.idEntity = idEntity;
    }

    public Integer getIdEntity() {
        return idEntity;
    }

    @Override
    public String toString() {
        return "SearchResultDTO [idEntity=" + idEntity + "]";
    }
}
