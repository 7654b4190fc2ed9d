// Stand-in for the platform class es.aragon.dgpc.desar.service.dto.FieldDTO, written from its callers.
package es.aragon.dgpc.desar.service.dto;

import java.io.Serializable;

/**
 * One field of a description form: a MARC tag and subfield shown under a label, or, when the field
 * names an editor class, that editor.
 */
public class FieldDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String tag;

    private final char subfield;

    private final String label;

    private final boolean required;

    private final String editor;

    public FieldDTO(String tag, char subfield, String label, boolean required, String editor) {
        this.tag = tag;
        this.subfield = subfield;
        this.label = label;
        this.required = required;
        this.editor = editor;
    }

    public String getTag() {
        return tag;
    }

    public char getSubfield() {
        return subfield;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * The editor's class name, or null for a plain text field.
     */
    public String getEditor() {
        return editor;
    }
}
