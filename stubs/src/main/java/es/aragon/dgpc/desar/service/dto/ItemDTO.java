// Stand-in for the platform class es.aragon.dgpc.desar.service.dto.ItemDTO, written from its callers.
package es.aragon.dgpc.desar.service.dto;

import java.io.Serializable;

import org.marc4j.marc.Record;

/**
 * A catalogued item: its MARC record, whose 001 is the item id.
 */
public class ItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Record marcRecord;

    public ItemDTO(Record marcRecord) {
        this.marcRecord = marcRecord;
    }

    public Integer getIdEntity() {
        return Integer.valueOf(marcRecord.getControlNumber().trim());
    }

    public Record getMarcRecord() {
        return marcRecord;
    }
}
