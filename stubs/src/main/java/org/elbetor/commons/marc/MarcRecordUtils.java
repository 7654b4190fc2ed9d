// Stand-in for the platform class org.elbetor.commons.marc.MarcRecordUtils, written from its callers.
package org.elbetor.commons.marc;

import es.aragon.utils.Strings;

import java.util.ArrayList;
import java.util.List;

import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.marc4j.marc.VariableField;

/**
 * Reads values out of MARC records; "" or an empty list when nothing matches.
 */
public class MarcRecordUtils {

    private MarcRecordUtils() {
    }

    /**
     * The record's data fields with these tags, in record order; a tag may be written "tag$code".
     */
    public static List<DataField> getDataFieldsToTags(Record record, String[] tags) {
        String[] bareTags = new String[tags.length];
        for (int i = 0; i < tags.length; i++) {
            bareTags[i] = tags[i].split("\\$")[0];
        }
        List<DataField> fields = new ArrayList<DataField>();
        for (VariableField field : record.getVariableFields(bareTags)) {
            if (field instanceof DataField) {
                fields.add((DataField) field);
            }
        }
        return fields;
    }

    public static boolean anyDataFieldcontainsSubfield(List<DataField> fields, char code) {
        for (DataField field : fields) {
            if (field.getSubfield(code) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The values of the subfields with this code of the fields with this tag, joined by separator.
     */
    public static String getSubFieldValueByCode(Record record, String tag, char code, String separator) {
        List<String> values = new ArrayList<String>();
        for (DataField field : getDataFieldsToTags(record, new String[] { tag })) {
            values.addAll(getSubfieldValues(field, String.valueOf(code)));
        }
        return Strings.concatenate(separator, values.toArray(new String[0]));
    }

    /**
     * The values of the field's subfields whose code is one of codes, in field order.
     */
    public static List<String> getSubfieldValues(DataField field, String codes) {
        List<String> values = new ArrayList<String>();
        for (Subfield subfield : field.getSubfields()) {
            if (codes.indexOf(subfield.getCode()) >= 0) {
                values.add(subfield.getData());
            }
        }
        return values;
    }

    /**
     * The values of each "tag$code" in turn, joined by separator.
     */
    public static String getSubFieldsValueToTags(Record record, String[] tagsAndCodes, String separator) {
        List<String> values = new ArrayList<String>();
        for (String tagAndCode : tagsAndCodes) {
            String[] parts = tagAndCode.split("\\$");
            values.add(getSubFieldValueByCode(record, parts[0], parts[1].charAt(0), separator));
        }
        return Strings.concatenate(separator, values.toArray(new String[0]));
    }
}
