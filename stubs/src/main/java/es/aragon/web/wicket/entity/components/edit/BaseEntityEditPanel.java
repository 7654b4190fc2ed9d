// Stand-in for the platform class es.aragon.web.wicket.entity.components.edit.BaseEntityEditPanel, written from its callers.
package es.aragon.web.wicket.entity.components.edit;

import es.aragon.service.IEntityService;
import es.aragon.service.ServiceException;
import es.aragon.service.dto.IEntityDTO;
import es.aragon.web.wicket.template.FormMode;

import org.apache.wicket.Page;
import org.apache.wicket.feedback.ContainerFeedbackMessageFilter;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;

/**
 * Edits one entity in a form ("form": "feedback", "fields" from newFieldsPanel, "submit" and
 * "cancel"). Submitting runs onHandleEntity and shows newTablePage(); a ServiceException, or an
 * error reported inside the form, keeps the user on the form with the message.
 */
public abstract class BaseEntityEditPanel<T extends IEntityDTO> extends Panel {

    private static final long serialVersionUID = 1L;

    private final FormMode formMode;

    private final Form<T> form;

    public BaseEntityEditPanel(String id, Integer idEntity, FormMode formMode) {
        super(id);
        this.formMode = formMode;
        T dto = formMode == FormMode.NEW ? getEntityService().getNewEntityDTO() : getEntityService().getEntity(idEntity);
        this.form = new Form<T>("form", new Model<T>(dto));
        add(form);
    }

    public abstract IEntityService<T> getEntityService();

    public abstract Panel newFieldsPanel(String id, IModel<T> model);

    public abstract Page newTablePage();

    public abstract String getHumanEntityName();

    public Form<T> getForm() {
        return form;
    }

    public FormMode getFormMode() {
        return formMode;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        form.add(new Label("entityName", getHumanEntityName()));
        form.add(new FeedbackPanel("feedback"));
        form.add(newFieldsPanel("fields", form.getModel()).setEnabled(formMode != FormMode.DELETE));
        form.add(new Button("submit", new ResourceModel("BaseEntityEditPanel." + formMode.name())) {

            private static final long serialVersionUID = 1L;

            @Override
            public void onSubmit() {
                try {
                    onHandleEntity(form.getModelObject(), formMode);
                } catch (ServiceException e) {
                    form.error(e.getMessage());
                }
                if (!getSession().getFeedbackMessages().hasMessage(new ContainerFeedbackMessageFilter(form))) {
                    setResponsePage(newTablePage());
                }
            }
        });
        form.add(new Link<Void>("cancel") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(newTablePage());
            }
        });
    }

    /**
     * NEW and EDIT save the entity, DELETE deletes it.
     */
    protected T onHandleEntity(T dto, FormMode formMode) {
        if (formMode == FormMode.DELETE) {
            getEntityService().deleteEntity(dto);
            return dto;
        }
        return getEntityService().saveEntity(dto);
    }
}
