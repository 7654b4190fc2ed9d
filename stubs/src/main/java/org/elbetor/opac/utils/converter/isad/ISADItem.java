// Stand-in for the platform class org.elbetor.opac.utils.converter.isad.ISADItem, written from its callers.
package org.elbetor.opac.utils.converter.isad;

import es.aragon.dgpc.opac.sengine.SearchTermType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.elbetor.commons.marc.MarcRecordUtils;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;

/**
 * An item as the catalogue shows it, built from its MARC record.
 */
public class ISADItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Record record;

    public ISADItem(Record record) {
        this.record = record;
    }

    /**
     * The item's values of one kind: the $a of its fields with the kind's tags.
     */
    public List<String> getValues(SearchTermType type) {
        List<String> values = new ArrayList<String>();
        for (DataField field : MarcRecordUtils.getDataFieldsToTags(record, type.getTags())) {
            values.addAll(MarcRecordUtils.getSubfieldValues(field, "a"));
        }
        return values;
    }
}
