// Stand-in for the platform class es.aragon.dgpc.opac.web.components.browse.AbstractBrowseListChoice, written from its callers.
package es.aragon.dgpc.opac.web.components.browse;

import es.aragon.web.wicket.components.modal.ModalSelectContentPanel;

import java.io.Serializable;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.ListChoice;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * A list of choices ("choices", getSelectorChoices() shown by getChoiceDisplayValue, starting from
 * getInitModel()) that grows through a browse panel opened in a modal window ("browse",
 * "browseWindow"); the browse panel puts its pick into the result model it is given.
 */
public abstract class AbstractBrowseListChoice<T> extends Panel {

    private static final long serialVersionUID = 1L;

    private final ListChoice<T> targetField;

    public AbstractBrowseListChoice(String id) {
        super(id);
        targetField = new ListChoice<T>("choices", getInitModel(), new AbstractReadOnlyModel<List<? extends T>>() {

            private static final long serialVersionUID = 1L;

            @Override
            public List<? extends T> getObject() {
                return getSelectorChoices();
            }
        }, new IChoiceRenderer<T>() {

            private static final long serialVersionUID = 1L;

            public Object getDisplayValue(T object) {
                return getChoiceDisplayValue(object);
            }

            public String getIdValue(T object, int index) {
                return String.valueOf(index);
            }
        });
        targetField.setOutputMarkupId(true);
        add(targetField);

        final ModalWindow browseWindow = new ModalWindow("browseWindow");
        add(browseWindow);
        add(new AjaxLink<Void>("browse") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                IModel<Serializable> resultModel = new Model<Serializable>();
                browseWindow.setContent(getBrowsePanel(browseWindow.getContentId(), resultModel, resultModel));
                browseWindow.show(target);
            }
        });
    }

    public abstract String getChoiceDisplayValue(T choice);

    public abstract List<T> getSelectorChoices();

    @SuppressWarnings("rawtypes")
    public abstract ModalSelectContentPanel getBrowsePanel(String id, IModel model, IModel resultModel);

    public abstract IModel<T> getInitModel();

    public FormComponent<T> getTargetField() {
        return targetField;
    }

    protected void selectFirstChoiceInList(AjaxRequestTarget target) {
        List<T> choices = getSelectorChoices();
        targetField.setModelObject(choices.isEmpty() ? null : choices.get(0));
        if (target != null) {
            target.add(targetField);
        }
    }
}
