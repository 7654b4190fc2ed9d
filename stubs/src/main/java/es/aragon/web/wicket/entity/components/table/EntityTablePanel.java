// Stand-in for the platform class es.aragon.web.wicket.entity.components.table.EntityTablePanel, written from its callers.
package es.aragon.web.wicket.entity.components.table;

import es.aragon.auth.User;
import es.aragon.auth.utils.CRUDRoles;
import es.aragon.service.dto.IEntityDTO;
import es.aragon.web.wicket.template.FormMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DefaultDataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Fragment;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.ResourceModel;

/**
 * A paged, sortable table of entities ("table") with a "new" link and, per row, view, edit and
 * delete links. Each link shows when its function is among getCRUDFunctionsImplemented() and the
 * user has the role getRolesNeededforCRUD() asks for it; each opens newEditPage.
 */
public abstract class EntityTablePanel<T extends IEntityDTO> extends Panel {

    private static final long serialVersionUID = 1L;

    public static final int CREATE = 256;
    public static final int VIEW = 512;
    public static final int EDIT = 1024;
    public static final int DELETE = 2048;

    private static final int ROWS_PER_PAGE = 10;

    public static class EntityTablePanelSettings implements Serializable {

        private static final long serialVersionUID = 1L;

        private final User user;

        private boolean tableTitleHeaderVisible = true;

        public EntityTablePanelSettings(User user) {
            this.user = user;
        }

        public EntityTablePanelSettings setTableTitleHeaderVisible(boolean tableTitleHeaderVisible) {
            this.tableTitleHeaderVisible = tableTitleHeaderVisible;
            return this;
        }
    }

    private final EntityTablePanelSettings settings;

    private final int crudImplemented;

    private DefaultDataTable<T> table;

    private Integer currentPage;

    public EntityTablePanel(String id, User user) {
        this(id, new EntityTablePanelSettings(user));
    }

    public EntityTablePanel(String id, int crudImplemented) {
        super(id);
        this.settings = new EntityTablePanelSettings(null);
        this.crudImplemented = crudImplemented;
    }

    public EntityTablePanel(String id, EntityTablePanelSettings settings) {
        super(id);
        this.settings = settings;
        this.crudImplemented = CREATE | VIEW | EDIT | DELETE;
    }

    public EntityTablePanel(String id, IModel<?> model, EntityTablePanelSettings settings) {
        super(id, model);
        this.settings = settings;
        this.crudImplemented = CREATE | VIEW | EDIT | DELETE;
    }

    public abstract ISortableDataProvider<T> getDataProvider();

    protected abstract List<IColumn<T>> getColumnsList();

    public abstract Page newEditPage(Integer idEntity, FormMode formMode);

    public abstract String getPluralHumanEntityName();

    public abstract CRUDRoles getRolesNeededforCRUD();

    public int getCRUDFunctionsImplemented() {
        return crudImplemented;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        add(new Label("title", getPluralHumanEntityName()).setVisible(settings.tableTitleHeaderVisible));
        add(new Link<Void>("new") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(newEditPage(null, FormMode.NEW));
            }

            @Override
            public boolean isVisible() {
                return isAllowed(CREATE, getRolesNeededforCRUD().getCreateRole());
            }
        });
        List<IColumn<T>> columns = new ArrayList<IColumn<T>>(getColumnsList());
        columns.add(new AbstractColumn<T>(new ResourceModel("EntityTablePanel.actions")) {

            private static final long serialVersionUID = 1L;

            public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel) {
                Integer idEntity = rowModel.getObject().getIdEntity();
                Fragment links = new Fragment(componentId, "rowLinks", EntityTablePanel.this);
                links.add(newRowLink("view", idEntity, FormMode.VIEW, VIEW, getRolesNeededforCRUD().getReadRole()));
                links.add(newRowLink("edit", idEntity, FormMode.EDIT, EDIT, getRolesNeededforCRUD().getUpdateRole()));
                links.add(newRowLink("delete", idEntity, FormMode.DELETE, DELETE, getRolesNeededforCRUD().getDeleteRole()));
                cellItem.add(links);
            }
        });
        table = new DefaultDataTable<T>("table", columns, getDataProvider(), ROWS_PER_PAGE);
        table.setCurrentPage(currentPage == null ? 0 : currentPage);
        add(table);
    }

    public int getCurrentPage() {
        return table == null ? (currentPage == null ? 0 : currentPage) : table.getCurrentPage();
    }

    /**
     * Null means the first page.
     */
    public void setCurrentPage(Integer page) {
        currentPage = page;
        if (table != null) {
            table.setCurrentPage(page == null ? 0 : page);
        }
    }

    private Link<Void> newRowLink(String id, final Integer idEntity, final FormMode formMode, int function, String role) {
        Link<Void> link = new Link<Void>(id) {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                setResponsePage(newEditPage(idEntity, formMode));
            }
        };
        link.setVisible(isAllowed(function, role));
        return link;
    }

    private boolean isAllowed(int function, String role) {
        return (getCRUDFunctionsImplemented() & function) != 0 && settings.user != null && settings.user.hasRole(role);
    }
}
