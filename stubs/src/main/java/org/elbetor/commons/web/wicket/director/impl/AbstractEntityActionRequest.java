// Stand-in for the platform class org.elbetor.commons.web.wicket.director.impl.AbstractEntityActionRequest, written from its callers.
package org.elbetor.commons.web.wicket.director.impl;

import es.aragon.web.wicket.template.FormMode;

import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Opens a screen on one entity, in a form mode.
 */
public abstract class AbstractEntityActionRequest implements IActionRequest {

    private static final long serialVersionUID = 1L;

    private final Integer idEntity;

    private final FormMode formMode;

    public AbstractEntityActionRequest(Integer idEntity, FormMode formMode) {
        this.idEntity = idEntity;
        this.formMode = formMode;
    }

    public Integer getIdEntity() {
        return idEntity;
    }

    public FormMode getFormMode() {
        return formMode;
    }
}
