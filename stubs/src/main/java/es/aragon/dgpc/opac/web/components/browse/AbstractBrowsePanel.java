// Stand-in for the platform class es.aragon.dgpc.opac.web.components.browse.AbstractBrowsePanel, written from its callers.
package es.aragon.dgpc.opac.web.components.browse;

import es.aragon.web.wicket.components.modal.ModalSelectContentPanel;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxButton;
import org.apache.wicket.ajax.markup.html.navigation.paging.AjaxPagingNavigator;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * A filter field and a paged list of entries ("filter", "search", "entries" with "select"/"value",
 * "navigator"); picking an entry puts it into the model and calls onSelect.
 */
public abstract class AbstractBrowsePanel<T> extends ModalSelectContentPanel {

    private static final long serialVersionUID = 1L;

    private static final int ROWS_PER_PAGE = 10;

    private final IModel<String> filter = new Model<String>();

    public AbstractBrowsePanel(String id, String label, final IModel<T> model) {
        super(id, model);
        add(new Label("label", label));
        Form<Void> form = new Form<Void>("form");
        add(form);
        form.add(new TextField<String>("filter", filter));

        final WebMarkupContainer list = new WebMarkupContainer("list");
        list.setOutputMarkupId(true);
        add(list);
        final DataView<T> entries = new DataView<T>("entries", new IDataProvider<T>() {

            private static final long serialVersionUID = 1L;

            public Iterator<? extends T> iterator(int first, int count) {
                return getDataList(filter.getObject(), first, count).iterator();
            }

            public int size() {
                return countData(filter.getObject());
            }

            @SuppressWarnings({ "unchecked", "rawtypes" })
            public IModel<T> model(T object) {
                return new Model((Serializable) object);
            }

            public void detach() {
            }
        }, ROWS_PER_PAGE) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(final Item<T> item) {
                AjaxLink<Void> select = new AjaxLink<Void>("select") {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick(AjaxRequestTarget target) {
                        model.setObject(item.getModelObject());
                        onSelect(target);
                    }
                };
                select.add(new Label("value", String.valueOf(item.getModelObject())));
                item.add(select);
            }
        };
        list.add(entries);
        list.add(new AjaxPagingNavigator("navigator", entries));
        form.add(new AjaxButton("search", form) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> submitted) {
                entries.setCurrentPage(0);
                target.add(list);
            }

            @Override
            protected void onError(AjaxRequestTarget target, Form<?> submitted) {
            }
        });
    }

    protected abstract int countData(String filter);

    protected abstract java.util.List<T> getDataList(String filter, int first, int count);
}
