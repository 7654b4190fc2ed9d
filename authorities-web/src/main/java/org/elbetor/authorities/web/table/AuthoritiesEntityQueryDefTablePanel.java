/*
 * Abstract base for entity tables whose rows are selected by a QueryDef held as the panel's
 * default model. getDataProvider returns a provider that reads the current QueryDef on every
 * size() and iterator() call. It hands that QueryDef, along with the paging bounds, to the service
 * supplied by the subclass through getService(). The provider's sort state is a
 * QueryDefSingleSortState built over the same QueryDef model and the converter from
 * getSortPropertyConverter(). Subclasses must implement both abstract methods, and the panel must
 * be given a QueryDef model before its table is read.
 */
package org.elbetor.authorities.web.table;

import es.aragon.auth.User;
import es.aragon.service.dto.IEntityDTO;
import es.aragon.web.wicket.entity.components.table.EntityTablePanel;

import java.util.Iterator;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.commons.service.ext.IEntityServiceExt;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.filter.model.QueryDefSingleSortState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase base para las tablas de los crud básicos con funcionalidades avanzadas
 * de filtro y ordenación (QueryDef).
 * Contiene funcionalidad básica para las tablas
 */
public abstract class AuthoritiesEntityQueryDefTablePanel<T extends IEntityDTO> extends EntityTablePanel<T> {

    private static final Logger log = LoggerFactory.getLogger( AuthoritiesEntityQueryDefTablePanel.class );

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param id
     * @param user
     */
    public AuthoritiesEntityQueryDefTablePanel(final String id, User user) {
        super(id, user);
    }

    /**
     * Constructor
     * @param id
     * @param crudImplemented
     */
    public AuthoritiesEntityQueryDefTablePanel(final String id, int crudImplemented) {
        super(id, crudImplemented);
    }

    /**
     * Constructor
     * @param id
     * @param settings
     */
    public AuthoritiesEntityQueryDefTablePanel(final String id, final EntityTablePanelSettings settings) {
        super(id, settings);
    }

    /**
     * Constructor
     * @param id
     * @param model
     * @param settings
     */
    public AuthoritiesEntityQueryDefTablePanel(final String id,
                                       final IModel<?> model,
                                       final EntityTablePanelSettings settings) {
        // Any model is accepted, but getCurrentQueryDefModel later casts it to a QueryDef model.
        // Passing anything else fails when the table is first read.
        super(id, model, settings);
    }

    /** {@inheritDoc} */
    public ISortableDataProvider<T> getDataProvider() {
        // Each call creates a new provider with its own sort state, so two calls give two
        // independent sort states.
        return new ISortableDataProvider<T>() {

            private static final long serialVersionUID = 1L;

            // This initializer runs when the provider is created, so the subclass's
            // getSortPropertyConverter() and a QueryDef model must already be available at that
            // point.
            private ISortState sortState = 
                    new QueryDefSingleSortState(getCurrentQueryDefModel(), getSortPropertyConverter());

            // Delegates to the enclosing panel's abstract getService(), resolved on every call.
            protected IEntityServiceExt<T> getService() {
            	return AuthoritiesEntityQueryDefTablePanel.this.getService();
            }

            /** {@inheritDoc} */
            public Iterator<? extends T> iterator(final int first,
                                                  final int count) {
                
                // The guard keeps the default model object from being fetched for the log call
                // when debug logging is off.
                if (log.isDebugEnabled()) {
                    log.debug("iterator() - Refreshing entity table.  " +
                            "qrydef={}", AuthoritiesEntityQueryDefTablePanel.this.getDefaultModelObject());
                }

                // The QueryDef is read from the model at call time, so filter changes written into
                // that model apply on the next render. The values of first and count are passed
                // through unchanged.
                return getService()
                        .findByQueryDef(
                                AuthoritiesEntityQueryDefTablePanel.this.getCurrentQueryDefModel().getObject(),
                                first,
                                count).iterator();                
            }

            /** {@inheritDoc} */
            public int size() {
                
                if (log.isDebugEnabled()) {
                    log.debug("size() - Refreshing entity table.  " +
                            "qrydef={}", AuthoritiesEntityQueryDefTablePanel.this.getDefaultModelObject());
                }

                // The count must match the rows that findByQueryDef can return for the same
                // QueryDef, or the table's paging will be off.
                return getService().countByQueryDef(
                        AuthoritiesEntityQueryDefTablePanel.this.getCurrentQueryDefModel().getObject());
            }

            /** {@inheritDoc} */
            @Override
            public IModel<T> model(final T dto) {
                // A plain Model keeps the whole DTO in the row model instead of reloading it from
                // the service.
                return new Model<T>(dto);
            }

            /** @see org.apache.wicket.model.IDetachable#detach() */
            public void detach() {
            }

            /** @see org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator#getSortState() */
            public ISortState getSortState() {
                return sortState;
            }

            /** @see org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator#setSortState(org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState) */
            public void setSortState(final ISortState state) {
                // Replaces the QueryDefSingleSortState built at creation with the given state.
                sortState = state;
            }

        };
    }

    /***********************
     ** Métodos abstractos
     **********************/
    protected abstract IEntityServiceExt<T> getService();
    
    /**
     * Devuelve el delegado que convierte entre las propiedades de ordenación
     * @return ISortPropertyEnumConverter
     */
    protected abstract QueryDefSingleSortState.ISortPropertyEnumConverter<?> getSortPropertyConverter();

    
    /*******************
     ** Métodos protegidos
     ********************/

    /**
     * Devuelve el QueryDef Actual como modelo
     * @return QueryDef
     */
    @SuppressWarnings("unchecked")
	protected IModel<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> getCurrentQueryDefModel() {
        // The unchecked cast only holds when the default model's object is a QueryDef. Callers
        // that store anything else fail when they read the object.
        return (IModel<QueryDef<AuthoritySearchTermType, AuthoritySortTermType>>) getDefaultModel();
    }

}
