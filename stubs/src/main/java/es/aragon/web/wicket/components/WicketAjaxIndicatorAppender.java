// Stand-in for the platform class es.aragon.web.wicket.components.WicketAjaxIndicatorAppender, handing on to wicket-extensions' own.
package es.aragon.web.wicket.components;

/**
 * Appends the Ajax busy indicator to a component.
 */
public class WicketAjaxIndicatorAppender extends org.apache.wicket.extensions.ajax.markup.html.WicketAjaxIndicatorAppender {

    private static final long serialVersionUID = 1L;
}
