/*
 * Defines the authorities table over AuthorityDTO rows. It has three sortable columns (title, type
 * and authorized form), each keyed by an AuthoritySortTermType name. It supplies the authority
 * service and a converter from a sort property string back to that enum. Opening a row for editing
 * or viewing goes through the Director, with a request that carries the current QueryDef and table
 * page. The class stays abstract: the anonymous subclass in AuthoritiesTablePanel supplies
 * getRolesNeededforCRUD.
 */
package org.elbetor.authorities.web.table;

import es.aragon.auth.User;
import es.aragon.web.wicket.entity.components.table.EntityTablePanel;
import es.aragon.web.wicket.template.FormMode;

import java.util.LinkedList;
import java.util.List;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.model.StringResourceModel;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.web.Services;
import org.elbetor.authorities.web.action.AuthorityAction;
import org.elbetor.authorities.web.action.request.AuthorityDetailsPageRequest;
import org.elbetor.authorities.web.action.request.AuthoritySearchPageRequest;
import org.elbetor.commons.service.ext.IEntityServiceExt;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.filter.model.QueryDefSingleSortState;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.impl.Director;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AuthoritiesEntityTablePanel extends AuthoritiesEntityQueryDefTablePanel<AuthorityDTO> {

	private static final long serialVersionUID = -1L;

	private static final Logger log = LoggerFactory.getLogger( AuthoritiesEntityTablePanel.class );

	/** {@inheritDoc} */
    public AuthoritiesEntityTablePanel(final String id, IModel<QueryDef<AuthoritySearchTermType,AuthoritySortTermType>> model, User user) {
        // The settings are built for the given user with the table title header hidden. The
        // QueryDef model becomes the panel's default model.
        super(id, model, new EntityTablePanel.EntityTablePanelSettings(user).setTableTitleHeaderVisible(false));
    }

	/** {@inheritDoc} */
	protected List<IColumn<AuthorityDTO>> getColumnsList() {

		List<IColumn<AuthorityDTO>> columns = new LinkedList<IColumn<AuthorityDTO>>();

		// The sort property is the enum constant's toString. asEnum below turns it back with
		// valueOf, so this relies on toString returning the constant name, as enums do by default.
		columns.add(newPropertyColumn("title", AuthoritySortTermType.TITLE));

		// Tipo descriptor
		ResourceModel displayModel = new ResourceModel("authority.type");
		// The arguments are the header model, the sort property and the property expression read
		// from each row ("type").
		columns.add(new PropertyColumn<AuthorityDTO>(displayModel, AuthoritySortTermType.TYPE.toString(), "type") {

    		private static final long serialVersionUID = 1L;

			@Override
			protected IModel<?> createLabelModel(final IModel<AuthorityDTO> rowModel) {
				// createLabelModel is overridden so the cell shows localized text instead of the
				// raw enum value.
				return new Model<String>(getTypeDisplayValue(rowModel.getObject().getType()));
			}
		});

		columns.add(newPropertyColumn("authorizedForm", AuthoritySortTermType.AUTHORIZEDFORM));
		return columns;
	}

    /**
     * Crea una columna con las propiedades básicas.
     * @param property
     * @param sort
     * @return
     */
    protected PropertyColumn<AuthorityDTO> newPropertyColumn(String property, AuthoritySortTermType sort) {
		// The header key is "authority." plus the property. For example, "title" looks up
		// "authority.title".
		ResourceModel displayModel = new ResourceModel("authority." + property);
		return new PropertyColumn<AuthorityDTO>(displayModel, sort.toString(), property);
    }

    private String getTypeDisplayValue(AuthorityType object) {
    	// The key uses the constant's name, for example "AuthoritiesEntityTablePanel.X" for a
    	// constant X. It is resolved relative to this component, with an empty Model as the
    	// substitution model.
    	return new StringResourceModel("AuthoritiesEntityTablePanel." + object.name(), this, new Model<String>()).getObject();
	}

	/** {@inheritDoc} */
    @Override
    public Page newEditPage(final Integer idEntity, final FormMode formMode) {
		// Captures the current QueryDef and table page so the detail request carries the search to
		// return to.
		final AuthoritySearchPageRequest searchPageRequest = new AuthoritySearchPageRequest(getCurrentQueryDefModel().getObject(), getCurrentPage());
		IActionRequest request = new AuthorityDetailsPageRequest(idEntity, formMode, AuthorityAction.SHOW_AUTHORITIES, searchPageRequest, null, null);
		Page responsePage;
    	// Editable modes go to EDIT_AUTHORITY and all others go to VIEW_AUTHORITY. Both use the
    	// same request.
    	if (formMode.isEditable()) {
			responsePage = Director.get().getResponsePage(AuthorityAction.EDIT_AUTHORITY, request);
		} else {
			responsePage = Director.get().getResponsePage(AuthorityAction.VIEW_AUTHORITY, request);
    	}

		if (log.isDebugEnabled()) {
			log.debug("newEditPage() - request={}", request);
			log.debug("newEditPage() - responsePage={}, {}", responsePage, responsePage.getPageParameters());
		}
		return	responsePage;
    }

	@Override
	protected QueryDefSingleSortState.ISortPropertyEnumConverter<?> getSortPropertyConverter() {
		return new QueryDefSingleSortState.ISortPropertyEnumConverter<AuthoritySortTermType>() {
    		
			private static final long serialVersionUID = 1L;

			@Override
    		public AuthoritySortTermType asEnum(String sortProperty) {
    			// valueOf throws IllegalArgumentException for a property that names no constant.
    			return AuthoritySortTermType.valueOf(sortProperty);
			}
    	};
	}


    /** {@inheritDoc} */
	@Override
	protected IEntityServiceExt<AuthorityDTO> getService() {
		// Looked up through Services.get() on every call instead of being held in a field.
		return Services.get().getAuthorityService();
	}

    /** {@inheritDoc} */
	@Override
    public String getPluralHumanEntityName() {
	    return "Autoridades";
    }

    @Override
    public int getCRUDFunctionsImplemented() {
        // A sum of flag values. Adding acts as a union of flags only while each value is a
        // distinct single bit.
        return CREATE + VIEW + EDIT + DELETE + 4096;
    }
}
