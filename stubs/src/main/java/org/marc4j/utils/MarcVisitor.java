// Stand-in for the platform class org.marc4j.utils.MarcVisitor, written from its callers.
package org.marc4j.utils;

import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.VariableField;

/**
 * Hands a record's data fields with the given tags, in record order, to a visitor.
 */
public class MarcVisitor {

    public interface IDatafieldVisitor {
        void onDataField(DataField dataField);
    }

    private MarcVisitor() {
    }

    public static void visit(Record record, String[] tags, IDatafieldVisitor visitor) {
        for (VariableField field : record.getVariableFields(tags)) {
            if (field instanceof DataField) {
                visitor.onDataField((DataField) field);
            }
        }
    }
}
