// Stand-in for the platform class es.aragon.web.wicket.components.modal.TitledModalPanel, written from its callers.
package es.aragon.web.wicket.components.modal;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

/**
 * The content of a modal window: a head title ("headTitle") over a body ("content").
 */
public abstract class TitledModalPanel<T> extends Panel {

    private static final long serialVersionUID = 1L;

    private final IModel<T> model;

    public TitledModalPanel(String id, IModel<T> model) {
        super(id, model);
        this.model = model;
    }

    public abstract String getHeadTitle(IModel<T> model);

    public abstract Panel getContentPanel(String id, IModel<T> model);

    @Override
    protected void onInitialize() {
        super.onInitialize();
        add(new Label("headTitle", getHeadTitle(model)));
        add(getContentPanel("content", model));
    }
}
