// Stand-in for the platform class es.aragon.web.wicket.components.table.BaseDataTable, written from its callers.
package es.aragon.web.wicket.components.table;

import java.util.Arrays;

import org.apache.wicket.extensions.ajax.markup.html.repeater.data.table.AjaxFallbackHeadersToolbar;
import org.apache.wicket.extensions.ajax.markup.html.repeater.data.table.AjaxNavigationToolbar;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.extensions.markup.html.repeater.data.table.NoRecordsToolbar;

/**
 * A data table with headers, Ajax paging and a "no records" row, of columns given as an array.
 */
public class BaseDataTable<T> extends DataTable<T> {

    private static final long serialVersionUID = 1L;

    public BaseDataTable(String id, IColumn<T>[] columns, ISortableDataProvider<T> dataProvider, int rowsPerPage) {
        super(id, Arrays.asList(columns), dataProvider, rowsPerPage);
        setOutputMarkupId(true);
        addTopToolbar(new AjaxNavigationToolbar(this));
        addTopToolbar(new AjaxFallbackHeadersToolbar(this, dataProvider));
        addBottomToolbar(new NoRecordsToolbar(this));
    }
}
