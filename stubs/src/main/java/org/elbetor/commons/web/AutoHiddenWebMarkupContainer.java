// Stand-in for the platform class org.elbetor.commons.web.AutoHiddenWebMarkupContainer, written from its callers.
package org.elbetor.commons.web;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;

/**
 * A container that hides itself when, once its children are prepared for rendering, none of them
 * is visible.
 */
public class AutoHiddenWebMarkupContainer extends WebMarkupContainer {

    private static final long serialVersionUID = 1L;

    public AutoHiddenWebMarkupContainer(String id) {
        super(id);
    }

    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();
        for (Component child : this) {
            if (child.isVisible()) {
                return;
            }
        }
        setVisible(false);
    }
}
