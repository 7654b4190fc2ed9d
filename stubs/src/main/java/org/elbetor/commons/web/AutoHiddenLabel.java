// Stand-in for the platform class org.elbetor.commons.web.AutoHiddenLabel, written from its callers.
package org.elbetor.commons.web;

import es.aragon.utils.Strings;

import org.apache.wicket.markup.html.basic.Label;

/**
 * A label that hides itself while its text is empty.
 */
public class AutoHiddenLabel extends Label {

    private static final long serialVersionUID = 1L;

    public AutoHiddenLabel(String id, String value) {
        super(id, value);
    }

    @Override
    protected void onConfigure() {
        super.onConfigure();
        setVisible(!Strings.isEmpty(getDefaultModelObjectAsString()));
    }
}
