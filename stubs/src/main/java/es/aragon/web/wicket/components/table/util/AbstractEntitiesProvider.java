// Stand-in for the platform class es.aragon.web.wicket.components.table.util.AbstractEntitiesProvider, written from its callers.
package es.aragon.web.wicket.components.table.util;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.wicket.extensions.markup.html.repeater.util.SortParam;
import org.apache.wicket.extensions.markup.html.repeater.util.SortableDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * A sortable provider whose pages are asked for with the current sort property (null when
 * unsorted) and direction.
 */
public abstract class AbstractEntitiesProvider<T> extends SortableDataProvider<T> {

    private static final long serialVersionUID = 1L;

    public abstract Iterator<T> iterator(String orderBy, boolean isAscending, int first, int count);

    public Iterator<? extends T> iterator(int first, int count) {
        SortParam sort = getSort();
        return iterator(sort == null ? null : sort.getProperty(), sort == null || sort.isAscending(), first, count);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public IModel<T> model(T object) {
        return new Model((Serializable) object);
    }
}
