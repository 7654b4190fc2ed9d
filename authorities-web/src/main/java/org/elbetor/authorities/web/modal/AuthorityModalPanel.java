/*
 * Modal panel for one authority. Its title is a localized string built from the authority's title,
 * and its body is the authority's detail panel.
 */
package org.elbetor.authorities.web.modal;

import es.aragon.web.wicket.components.modal.TitledModalPanel;

import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.StringResourceModel;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.web.panel.AuthorityDetailPanel;

public class AuthorityModalPanel extends TitledModalPanel<AuthorityDTO> {

    private static final long serialVersionUID = 1338190874101785566L;

    public AuthorityModalPanel(String id, IModel<AuthorityDTO> model) {
        super(id, model);
    }

    public String getHeadTitle(IModel<AuthorityDTO> model) {
        AuthorityDTO authority = model.getObject();
        // A model with no authority gives an empty heading instead of a resource lookup.
        if(authority == null) return "";
        String title = authority.getTitle();
        // The authority's title fills the parameter of the authority.thesaurus.title resource
        // string, which is resolved relative to this component.
        return new StringResourceModel("authority.thesaurus.title", this, null, new String[] { title }).getObject();
    }

    public Panel getContentPanel(String id, IModel<AuthorityDTO> model) {
        return new AuthorityDetailPanel(id, model);
    }

}
