// Stand-in for the platform class es.aragon.web.wicket.components.modal.ModalSelectContentPanel, written from its callers.
package es.aragon.web.wicket.components.modal;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

/**
 * The content of a modal window in which the user picks something; picking closes the window.
 */
public abstract class ModalSelectContentPanel extends Panel {

    private static final long serialVersionUID = 1L;

    public ModalSelectContentPanel(String id, IModel<?> model) {
        super(id, model);
    }

    protected void onSelect(AjaxRequestTarget target) {
        ModalWindow.closeCurrent(target);
    }
}
