/*
 * Builds the authority links for each entry of a navigation list. For an item that holds an
 * authority title, it maps the search term type to an authority type. It then asks the authority
 * service whether the authority exists and how many relations it takes part in. Finally it adds a
 * modal window with the found authority and an Ajax link that opens it. Items with an empty title
 * get a hidden placeholder link and an empty panel instead, so the ids "relations" and
 * "modalWindow" are filled either way. Every link carries the same busy indicator, whose markup id
 * is reported through IAjaxIndicatorAware.
 */
package org.elbetor.authorities.web.components;

import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.web.action.request.QueryDef;
import es.aragon.dgpc.opac.web.components.GenericNavigationPanel;
import es.aragon.utils.Strings;
import es.aragon.web.wicket.components.WicketAjaxIndicatorAppender;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.IAjaxIndicatorAware;
import org.apache.wicket.ajax.markup.html.AjaxFallbackLink;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.ExistAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.ExistsAuthorityRequestDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.web.Services;
import org.elbetor.authorities.web.modal.AuthorityModalPanel;
import org.elbetor.opac.utils.converter.isad.ISADItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <hr>
 * panel que implementa la navegación en forma de links modales desde un ItemDTO
 * hacia las autoridades que participan en el item <hr><br>
 */
public class AuthorityModalWindowNavigationPanel extends GenericNavigationPanel
        implements IAjaxIndicatorAware {

    // ------------ATRIBUTOS ESTATICOS-----------------------------------------
    /** Serial Version UI */
    private static final long serialVersionUID = 2073710040484295804L;

    /** logger de la clase */
    private static final Logger log = LoggerFactory.getLogger(AuthorityModalWindowNavigationPanel.class);

    /**
     * indicador ajax
     */
    private final WicketAjaxIndicatorAppender ajaxBusyIndicator = new WicketAjaxIndicatorAppender();

    /**
     * @param id
     *            identificador del panel
     * @param searchTermType
     *            tipo de término
     * @param model
     *            modelo que contiene la coordenada del item
     * @param terms
     *            términos de la búsqueda realizada
     * @param page
     *            página donde se encuentra el término
     */
    public AuthorityModalWindowNavigationPanel(String id,
            SearchTermType searchTermType, IModel<ISADItem> model,
            QueryDef terms, int page, Integer idItem) {

        super(id, searchTermType, model, terms, page, idItem);

    }

    /**
     * Passes the title to the longer overload twice, once wrapped by Strings.addQuotes and once as
     * it is. It then adds either a live authority link or the hidden placeholders.
     */
    protected void onPopulateItem(SearchTermType searchTermType, QueryDef terms,
            ListItem<String> item, int page, Integer idItem) {
        if (log.isDebugEnabled()) {
            log.debug("onPopulateItem(SearchTermType, QueryDef, ListItem) - start");
        }

        // The cast expects the item model to hold a String; any other object throws
        // ClassCastException here.
        String authorityTitle = (String) item.getDefaultModelObject();

        onPopulateItem(searchTermType, terms, Strings.addQuotes(authorityTitle),
                authorityTitle, item, page, idItem);

        // Titles that Strings.isEmpty accepts trigger no service calls and get only the hidden
        // placeholders.
        if (!Strings.isEmpty(authorityTitle)) {
            populateAuthorityLink(searchTermType, item, authorityTitle);
        }
        else {
            populateHiddenLink(item);
        }

        if (log.isDebugEnabled()) {
            log.debug("onPopulateItem(SearchTermType, QueryDef, ListItem) - end");
        }
    }

    private void populateAuthorityLink(SearchTermType searchTermType,
            ListItem<String> item, String authorityTitle) {
        // obtenemos el tipo de término a partir del tipo de búsqueda
        AuthorityType type = null;
        // Maps the search type by name, for example SearchTermType.PLACE to AuthorityType.PLACE.
        // Any other search type leaves type null, and that null goes into both request DTOs. A
        // null searchTermType throws NullPointerException here.
        if (searchTermType.equals(SearchTermType.PERSON)) {
            type = AuthorityType.PERSON;
        }
        else if (searchTermType.equals(SearchTermType.PLACE)) {
            type = AuthorityType.PLACE;
        }
        else if (searchTermType.equals(SearchTermType.DESCRIPTOR)) {
            type = AuthorityType.DESCRIPTOR;
        }
        else if (searchTermType.equals(SearchTermType.INSTITUTION)) {
            type = AuthorityType.INSTITUTION;
        }
        else if (searchTermType.equals(SearchTermType.MEETING)) {
            type = AuthorityType.MEETING;
        }
        // obtenemos la autoridad que representa el término
        final ExistsAuthorityRequestDTO request = new ExistsAuthorityRequestDTO(
                type, authorityTitle);
        final ExistAuthorityResponseDTO response = new ExistAuthorityResponseDTO();
        // Fills the response with the found authority, which becomes the content of the modal
        // window below. Each populated item costs two service calls.
        Services.get().getAuthorityService().existsAuthority(request, response);

        // obtenemos el número de relaciones donde la autoridad participa
        final CountAuthorityRelationsRequestDTO countRelationsRequest = new CountAuthorityRelationsRequestDTO(
                type, authorityTitle);
        final CountAuthorityRelationsResponseDTO countRelationsResponse = new CountAuthorityRelationsResponseDTO();
        // Fills the relation count that later decides whether the link is shown.
        Services.get()
                .getAuthorityService()
                .countRelationsWhereAuthorityTakePart(countRelationsRequest,
                        countRelationsResponse);

        // creamos el modal con la ficha de la autoridad con el número de
        // relaciones y resultado de la autoridad
        final ModalWindow relationsModalWindow = createAuthorityDetailsModalWindow(
                "content", response.getFoundAuthority());

        // On a non-Ajax fallback request the link still uses the id "relations" but receives a
        // null target.
        Link<String> linkToItemDetail = new AjaxFallbackLink<String>("relations") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {

                if (log.isDebugEnabled()) {
                    log.debug("$AjaxFallbackLink.onClick(AjaxRequestTarget) - start");
                }

                // Without an Ajax target the modal cannot be shown, so a fallback click opens
                // nothing.
                if (null != target) {
                    relationsModalWindow.show(target);
                }

                if (log.isDebugEnabled()) {
                    log.debug("$AjaxFallbackLink.onClick(AjaxRequestTarget) - end");
                }
            }

        };
        linkToItemDetail.setOutputMarkupId(true);
        // One indicator instance is shared by the links of all items in this panel.
        linkToItemDetail.add(ajaxBusyIndicator);
        // The modal is added even when the link ends up hidden, so the "modalWindow" id is always
        // filled.
        item.add(relationsModalWindow);
        item.add(linkToItemDetail);
        // A count of 0 hides the link, while a count of 3 leaves it visible. The modal stays
        // attached in both cases.
        if (countRelationsResponse.getNumOfRelations() == 0) {
            linkToItemDetail.setVisible(false);
        }
    }

    /**
     * Fills the same two ids as populateAuthorityLink, but with components that never render
     * anything.
     */
    private void populateHiddenLink(ListItem<String> item) {
        // siempre pinta el link oculto!!
        Link<String> linkToItemDetail = new Link<String>("relations") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // NOTHING TO DO!
            }

        };
        // The link is never visible, so its empty onClick cannot be reached from the rendered
        // page.
        linkToItemDetail.setVisible(false);
        item.add(linkToItemDetail);
        item.add(new EmptyPanel("modalWindow"));
    }

    /**
     * Crea la ventana modal para el panel correspondiente
     * 
     * @return ModalWindow ventana modal
     */
    private ModalWindow createAuthorityDetailsModalWindow(String id,
            final AuthorityDTO authority) {

        // The window id is fixed to "modalWindow" to match the placeholder slot. The id parameter
        // names only the content panel inside it.
        ModalWindow modalWindow = new ModalWindow("modalWindow");

        modalWindow.setContent(new AuthorityModalPanel(id, new Model(authority)));
        // The cookie name is the window id, so every window built here shares one cookie name.
        modalWindow.setCookieName(modalWindow.getId());

        return modalWindow;
    }

    /**
     * @see org.apache.wicket.ajax.IAjaxIndicatorAware#getAjaxIndicatorMarkupId()
     */
    @Override
    public String getAjaxIndicatorMarkupId() {
        // Gives Wicket the markup id of the shared indicator to show during Ajax calls from this
        // panel.
        return this.ajaxBusyIndicator.getMarkupId();
    }
}
