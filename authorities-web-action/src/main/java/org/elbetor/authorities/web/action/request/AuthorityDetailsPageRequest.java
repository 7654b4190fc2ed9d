/*
 * Immutable request that passes an entity id and form mode to the superclass and adds the
 * authority's type and title plus the action and request to go back to afterwards. Every field is
 * set once in the constructor and only read through getters. toString joins the inherited id and
 * form mode with the local fields.
 */
package org.elbetor.authorities.web.action.request;

import es.aragon.web.wicket.template.FormMode;

import java.io.Serializable;

import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.IActionRequest;
import org.elbetor.commons.web.wicket.director.impl.AbstractEntityActionRequest;

public class AuthorityDetailsPageRequest extends AbstractEntityActionRequest
                                      implements Serializable {
    private static final long serialVersionUID = 1L; 

    private final AuthorityType authorityType;
    private final String authorityTitle;


    /**
     * Together with backToActionRequest this describes where to return afterwards; both are stored
     * exactly as passed, null included.
     */
    private final IAction backToAction;
    private final IActionRequest backToActionRequest;

    public AuthorityDetailsPageRequest(Integer idEntity,
                                    FormMode formMode,
                                    IAction backToAction,
                                    IActionRequest backToActionRequest,
                                    AuthorityType authorityType,
                                    String authorityTitle) {
        // The id and form mode live in the superclass and are read back in toString through
        // getIdEntity and getFormMode.
        super(idEntity, formMode);
        this.backToActionRequest = backToActionRequest;
        this.backToAction = backToAction;
        this.authorityType = authorityType;
        this.authorityTitle = authorityTitle;
    }

    public IActionRequest getBackToActionRequest() {
        return backToActionRequest;
    }

    public IAction getBackToAction() {
        return backToAction;
    }

    public String getAuthorityTitle() {
        return authorityTitle;
    }

    public AuthorityType getAuthorityType() {
        return authorityType;
    }

    /**
     * Prints backToActionRequest but not backToAction, so two requests that differ only in the
     * return action give the same text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AuthorityDetailsPageRequest [idEntity=");
        builder.append(this.getIdEntity());
        builder.append(", formMode=");
        builder.append(this.getFormMode());
        builder.append(", authorityType=");
        builder.append(authorityType);
        builder.append(", authorityTitle=");
        builder.append(authorityTitle);
        builder.append(", backToActionRequest=");
        builder.append(backToActionRequest);
        builder.append("]");
        return builder.toString();
    }
}
