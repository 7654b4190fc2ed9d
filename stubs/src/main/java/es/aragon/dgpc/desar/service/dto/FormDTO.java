// Stand-in for the platform class es.aragon.dgpc.desar.service.dto.FormDTO, written from its callers.
package es.aragon.dgpc.desar.service.dto;

import es.aragon.dgpc.desar.type.FormSubtype;
import es.aragon.dgpc.desar.type.FormType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A description form: its id, kind and fields.
 */
public class FormDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer idForm;

    private final FormType type;

    private final FormSubtype subtype;

    private final List<FieldDTO> fields = new ArrayList<FieldDTO>();

    public FormDTO(Integer idForm, FormType type, FormSubtype subtype) {
        this.idForm = idForm;
        this.type = type;
        this.subtype = subtype;
    }

    public Integer getIdForm() {
        return idForm;
    }

    public FormType getType() {
        return type;
    }

    public FormSubtype getSubtype() {
        return subtype;
    }

    public List<FieldDTO> getFields() {
        return fields;
    }
}
