// Stand-in for the platform enum es.aragon.web.wicket.template.FormMode, written from its callers.
package es.aragon.web.wicket.template;

/**
 * What a form is opened for. NEW, EDIT and DELETE open the edit form; VIEW only shows the entity.
 */
public enum FormMode {
    NEW(true), EDIT(true), DELETE(true), VIEW(false);

    private final boolean editable;

    private FormMode(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }
}
