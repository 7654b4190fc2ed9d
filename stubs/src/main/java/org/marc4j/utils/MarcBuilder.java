// Stand-in for the platform class org.marc4j.utils.MarcBuilder, written from its callers.
package org.marc4j.utils;

import org.marc4j.marc.DataField;
import org.marc4j.marc.MarcFactory;
import org.marc4j.marc.Record;

/**
 * Builds a MARC record step by step: subfields go to the last data field started.
 */
public class MarcBuilder {

    private static final MarcFactory factory = MarcFactory.newInstance();

    private final Record record = factory.newRecord();

    private DataField dataField;

    private MarcBuilder() {
    }

    public static MarcBuilder get() {
        return new MarcBuilder();
    }

    public MarcBuilder addLeader(String leader) {
        record.setLeader(factory.newLeader(leader));
        return this;
    }

    public MarcBuilder newDataField(String tag) {
        dataField = factory.newDataField(tag, ' ', ' ');
        record.addVariableField(dataField);
        return this;
    }

    public MarcBuilder addSubfield(char code, String data) {
        dataField.addSubfield(factory.newSubfield(code, data));
        return this;
    }

    public Record build() {
        return record;
    }
}
