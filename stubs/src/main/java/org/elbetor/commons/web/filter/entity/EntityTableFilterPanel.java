// Stand-in for the platform class org.elbetor.commons.web.filter.entity.EntityTableFilterPanel, written from its callers.
package org.elbetor.commons.web.filter.entity;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxFallbackButton;
import org.apache.wicket.event.Broadcast;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.elbetor.commons.type.QueryDef;

/**
 * A filter form over a query model ("form", with the subclass' fields and a "submit" button); on
 * submit it sends an EntityTableFilterEvent up to its parents.
 */
public abstract class EntityTableFilterPanel<T> extends Panel {

    private static final long serialVersionUID = 1L;

    public EntityTableFilterPanel(String id, IModel<T> model) {
        super(id, model);
        final Form<T> form = new Form<T>("form", model);
        add(form);
        buildTitleFilterAndAddFilterFields(form);
        form.add(new AjaxFallbackButton("submit", form) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> submitted) {
                send(EntityTableFilterPanel.this, Broadcast.BUBBLE,
                        new EntityTableFilterEvent(target, (QueryDef<?, ?>) form.getModelObject()));
            }

            @Override
            protected void onError(AjaxRequestTarget target, Form<?> submitted) {
            }
        });
    }

    protected abstract void buildTitleFilterAndAddFilterFields(Form<T> form);
}
