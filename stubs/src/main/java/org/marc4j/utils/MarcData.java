// Stand-in for the platform class org.marc4j.utils.MarcData, written from its callers.
package org.marc4j.utils;

import org.marc4j.marc.DataField;
import org.marc4j.marc.Subfield;
import org.marc4j.marc.impl.SubfieldImpl;

/**
 * Edits of MARC data fields.
 */
public class MarcData {

    private MarcData() {
    }

    /**
     * Sets the first subfield with this code to data, or adds one when there is none.
     */
    public static void addOrUpdateSubfield(DataField dataField, char code, String data) {
        Subfield subfield = dataField.getSubfield(code);
        if (subfield == null) {
            dataField.addSubfield(new SubfieldImpl(code, data));
        } else {
            subfield.setData(data);
        }
    }
}
