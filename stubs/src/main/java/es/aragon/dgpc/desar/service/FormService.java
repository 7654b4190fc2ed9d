// Stand-in for the platform's description form definitions (es.aragon.dgpc.desar.service.FormService), written from its callers.
package es.aragon.dgpc.desar.service;

import es.aragon.dgpc.desar.service.dto.FieldDTO;
import es.aragon.dgpc.desar.service.dto.FormDTO;
import es.aragon.dgpc.desar.type.FormSubtype;
import es.aragon.dgpc.desar.type.FormType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The description forms of forms.txt, beside this class: one line a field, "type|subtype|tag|subfield|
 * label|required|editor", in form order; the fields of one type and subtype make one form.
 */
public class FormService {

    private Map<Integer, FormDTO> forms;

    public List<FormDTO> getFormsListByTypeAndSubtype(FormType type, FormSubtype subtype) {
        List<FormDTO> found = new ArrayList<FormDTO>();
        for (FormDTO form : getForms().values()) {
            if (form.getType() == type && form.getSubtype() == subtype) {
                found.add(form);
            }
        }
        return found;
    }

    /**
     * Null for an unknown id.
     */
    public FormDTO getFormDefinition(Integer idForm) {
        return getForms().get(idForm);
    }

    private synchronized Map<Integer, FormDTO> getForms() {
        if (forms == null) {
            Map<String, FormDTO> byKind = new LinkedHashMap<String, FormDTO>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    FormService.class.getResourceAsStream("forms.txt"), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] column = line.split("\\|", -1);
                    String kind = column[0] + "|" + column[1];
                    FormDTO form = byKind.get(kind);
                    if (form == null) {
                        form = new FormDTO(byKind.size() + 1, FormType.valueOf(column[0]), FormSubtype.getFormSubtypeByCode(column[1]));
                        byKind.put(kind, form);
                    }
                    form.getFields().add(new FieldDTO(column[2], column[3].isEmpty() ? ' ' : column[3].charAt(0), column[4],
                            Boolean.parseBoolean(column[5]), column[6].isEmpty() ? null : column[6]));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            forms = new LinkedHashMap<Integer, FormDTO>();
            for (FormDTO form : byKind.values()) {
                forms.put(form.getIdForm(), form);
            }
        }
        return forms;
    }
}
