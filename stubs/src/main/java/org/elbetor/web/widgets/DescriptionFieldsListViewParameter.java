// Stand-in for the platform class org.elbetor.web.widgets.DescriptionFieldsListViewParameter, written from its callers.
package org.elbetor.web.widgets;

import es.aragon.dgpc.desar.service.dto.FieldDTO;
import es.aragon.web.wicket.template.FormMode;

import java.io.Serializable;
import java.util.List;

/**
 * The fields a DescriptionFieldsListView shows, and the form mode it shows them in.
 */
public class DescriptionFieldsListViewParameter<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<FieldDTO> fields;

    private final FormMode formMode;

    public DescriptionFieldsListViewParameter(List<FieldDTO> fields, FormMode formMode) {
        this.fields = fields;
        this.formMode = formMode;
    }

    public List<FieldDTO> getFields() {
        return fields;
    }

    public FormMode getFormMode() {
        return formMode;
    }
}
