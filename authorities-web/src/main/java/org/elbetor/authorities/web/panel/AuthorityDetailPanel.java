/*
 * Shows a paged table of the relations in which one authority takes part. The constructor makes
 * sure the model holds an AuthorityDTO, then builds two columns and a data provider that all read
 * the same model. Both size() and iterator() take the type and title of the model's current
 * authority and query the authority service obtained from Services.get(). size() asks for a count,
 * and iterator() asks for one sorted page. The number of rows per page comes from the injected
 * OPAC settings.
 */
package org.elbetor.authorities.web.panel;

import es.aragon.dgpc.opac.type.Relation;
import es.aragon.dgpc.opac.web.settings.OPACSettings;
import es.aragon.web.wicket.components.table.BaseDataTable;
import es.aragon.web.wicket.components.table.util.AbstractEntitiesProvider;

import java.util.Iterator;

import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.AuthorityRelationDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsResponseDTO;
import org.elbetor.authorities.web.Services;

public class AuthorityDetailPanel extends Panel {

    private static final long serialVersionUID = 1L;

    /**
     * Injected by Wicket's Spring integration when the component is instantiated, so it is already
     * set when the constructor body reads it.
     */
    @SpringBean
    private OPACSettings opacSettings;
    
    public AuthorityDetailPanel(String id, 
                                final IModel<AuthorityDTO> authorityDTOModel) {
        super(id, authorityDTOModel);
        // A null model object becomes an empty AuthorityDTO, with both constructor arguments null.
        // Later code calls getObject() and dereferences the result without a null check, so this
        // keeps it from meeting null. In that case the provider queries with a null type and a
        // null title.
        if (authorityDTOModel.getObject() == null) {
            authorityDTOModel.setObject(new AuthorityDTO(null, null));
        }
        // The model is passed on rather than its object, so the columns and the provider see
        // whatever authority the model holds at render time.
        createItemsTableAndAddToPanel(authorityDTOModel);
    }

    private void createItemsTableAndAddToPanel(final IModel<AuthorityDTO> authorityDTOModel) {
        
        // Java cannot create a generic array, so a raw IColumn array is built and the unchecked
        // assignment is suppressed.
        @SuppressWarnings("unchecked")
        IColumn<AuthorityRelationDTO>[] columns = new IColumn[] {
        	new AbstractColumn<AuthorityRelationDTO>(new ResourceModel("authorities.relation.header.label")) {

				private static final long serialVersionUID = 1L;

				@Override
				public void populateItem(Item<ICellPopulator<AuthorityRelationDTO>> cellItem, String componentId,
										 IModel<AuthorityRelationDTO> rowModel) {
					AuthorityRelationDTO authRelationDTO = rowModel.getObject();
					Relation relation = authRelationDTO.getAuthorityRelation();
					// The resource key is built from the relation's toString. For example, a
					// relation whose toString is X looks up "authorities.relations.X.label". A
					// null relation gives the key "authorities.relations.null.label".
					cellItem.add(new Label(componentId, new ResourceModel("authorities.relations." + relation + ".label")));
				}
        	},        	
      		new AbstractColumn<AuthorityRelationDTO>(new ResourceModel("authorities.anotherSide.header.label")) {

				private static final long serialVersionUID = 1L;

				@Override
				public void populateItem(Item<ICellPopulator<AuthorityRelationDTO>> cellItem, String componentId,
										 IModel<AuthorityRelationDTO> rowModel) {
					AuthorityRelationDTO authRelationDTO = rowModel.getObject();
					String authorityLeftTitle = authRelationDTO.getAuthorityLeft().getTitle();
					String authorityRightTitle = authRelationDTO.getAuthorityRight().getTitle();
					// Shows whichever side is not the panel's authority. With the panel authority
					// titled "A": left "A" and right "B" shows "B", and left "B" and right "A"
					// also shows "B". When both sides carry the same title, the right one is
					// shown.
					String titleToShow = authorityLeftTitle;
					if (titleToShow.equals(authorityDTOModel.getObject().getTitle())) {
						titleToShow = authorityRightTitle;
					}
					cellItem.add(new Label(componentId, new Model<String>(titleToShow)));
				}
        	}
        };             		
        
        
        // The provider caches nothing, so every size() and iterator() call goes to the service
        // again.
        final ISortableDataProvider<AuthorityRelationDTO> dataProvider =
                new AbstractEntitiesProvider<AuthorityRelationDTO>() {

            @Override
            public int size() {
                AuthorityDTO authorityModalObject = authorityDTOModel.getObject();
                CountAuthorityRelationsRequestDTO request = new CountAuthorityRelationsRequestDTO(authorityModalObject.getType(), authorityModalObject.getTitle());
                CountAuthorityRelationsResponseDTO response = new CountAuthorityRelationsResponseDTO();
                // The service fills the response object it is given instead of returning a new
                // one, so the response must be created before the call.
                Services.get().getAuthorityService().countRelationsWhereAuthorityTakePart(request, response);
                return response.getNumOfRelations();
            }

            @Override
            public Iterator<AuthorityRelationDTO> iterator(final String orderBy,
                                                           final boolean isAscending,
                                                           final int first,
                                                           final int count) {
            	AuthorityDTO authorityModalObject = authorityDTOModel.getObject();
            	FindAuthorityRelationsRequestDTO request = new FindAuthorityRelationsRequestDTO(authorityModalObject.getType(), authorityModalObject.getTitle());
                // Sort property, direction and the paging window come straight from the table.
                // Here first is the row offset and count is the page length.
                request.setOrderBy(orderBy);
                request.setAscending(isAscending);
                request.setCount(count);
                request.setFirst(first);
                FindAuthorityRelationsResponseDTO response = new FindAuthorityRelationsResponseDTO();
                Services.get().getAuthorityService().findRelationsWhereAuthorityTakePart(request, response);
            	
                return response.getAuthorityRelationList().iterator();
            }

        };

        //Agrego la tabla.
        final int rowsPerPage = opacSettings.getRowsPerPage();
        // The "table" id must match the wicket:id in the panel's markup.
        add(new BaseDataTable("table", columns, dataProvider, rowsPerPage));
        
    }

}
