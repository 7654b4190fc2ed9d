// Stand-in for the platform class es.aragon.dgpc.desar.web.descriptions.editors.AbstractLabelEditor, written from its callers.
package es.aragon.dgpc.desar.web.descriptions.editors;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

/**
 * An editor of a description field, shown under its label ("label", marked when required); the
 * subclass' markup extends this one.
 */
public abstract class AbstractLabelEditor extends Panel {

    private static final long serialVersionUID = 1L;

    public AbstractLabelEditor(String id, IModel<?> model, String label, boolean required) {
        super(id, model);
        add(new Label("label", required ? label + " *" : label));
    }
}
