package org.elbetor.authorities.web.descriptions.editors;

import es.aragon.dgpc.desar.web.descriptions.editors.AbstractLabelEditor;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.web.edit.choiceselector.AuthoritySelectorPanel;

/**
 * <hr>
 * Editor básico de etiquetas de texto<hr>
 * <br>
 */
public class ParallelFormsOfNameEditor extends AbstractLabelEditor {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * 
     * Constructor
     * 
     * @param id
     *            identificador del editor
     * @param model
     *            descriptor al que enlaza
     */
    public ParallelFormsOfNameEditor(String id, IModel<AuthorityDTO> model,
            String label, boolean required) {
        // The selector gets the same model, so the "parallelForms" component edits the same
        // AuthorityDTO as the label editor.
        super(id, model, label, required);

        // automata AJAX para las autoridades relacionadas
        add(new AuthoritySelectorPanel("parallelForms", model));
    }
}
