// Stand-in for the platform class org.elbetor.commons.domain.Description, written from its callers.
package org.elbetor.commons.domain;

import es.aragon.domain.AbstractBaseEntity;

import org.marc4j.marc.Record;

/**
 * An entity described by a title and a MARC record.
 */
public class Description extends AbstractBaseEntity {

    private static final long serialVersionUID = 1L;

    private String title;

    private Record marcRecord;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Record getMarcRecord() {
        return marcRecord;
    }

    public void setMarcRecord(Record marcRecord) {
        this.marcRecord = marcRecord;
    }

    @Override
    public String toString() {
        return super.toString() + ", title=" + title;
    }
}
