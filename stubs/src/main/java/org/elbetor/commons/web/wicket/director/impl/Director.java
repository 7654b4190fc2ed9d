// Stand-in for the platform class org.elbetor.commons.web.wicket.director.impl.Director, written from its callers.
package org.elbetor.commons.web.wicket.director.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.wicket.MetaDataKey;
import org.apache.wicket.Page;
import org.apache.wicket.Session;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.IActionRequest;

/**
 * Turns an action and its request into the page registered for the action, or a link to it. The
 * page class has a PageParameters constructor and reads its request with getRequest; the request
 * is kept in the session under the key the parameters carry.
 */
public class Director {

    private static final Director INSTANCE = new Director();

    private static final String REQUEST_PARAMETER = "request";

    private static final MetaDataKey<HashMap<String, IActionRequest>> REQUESTS = new MetaDataKey<HashMap<String, IActionRequest>>() {
        private static final long serialVersionUID = 1L;
    };

    private final Map<IAction, Class<? extends Page>> pages = new ConcurrentHashMap<IAction, Class<? extends Page>>();

    public static Director get() {
        return INSTANCE;
    }

    public void register(IAction action, Class<? extends Page> pageClass) {
        pages.put(action, pageClass);
    }

    public Page getResponsePage(IAction action, IActionRequest request) {
        try {
            return getPageClass(action).getConstructor(PageParameters.class).newInstance(toParameters(request));
        } catch (ReflectiveOperationException e) {
            throw new WicketRuntimeException("Can't open the page of " + action, e);
        }
    }

    @SuppressWarnings("rawtypes")
    public BookmarkablePageLink buildLink(IAction action, IActionRequest request, String id) {
        return new BookmarkablePageLink<Void>(id, getPageClass(action), toParameters(request));
    }

    /**
     * The request a page was opened with, or null.
     */
    public static IActionRequest getRequest(PageParameters parameters) {
        HashMap<String, IActionRequest> requests = Session.get().getMetaData(REQUESTS);
        String key = parameters.get(REQUEST_PARAMETER).toOptionalString();
        return requests == null || key == null ? null : requests.get(key);
    }

    private Class<? extends Page> getPageClass(IAction action) {
        Class<? extends Page> pageClass = pages.get(action);
        if (pageClass == null) {
            throw new WicketRuntimeException("No page for " + action);
        }
        return pageClass;
    }

    private static PageParameters toParameters(IActionRequest request) {
        PageParameters parameters = new PageParameters();
        if (request != null) {
            Session session = Session.get();
            session.bind();
            HashMap<String, IActionRequest> requests = session.getMetaData(REQUESTS);
            if (requests == null) {
                requests = new HashMap<String, IActionRequest>();
            }
            String key = String.valueOf(requests.size() + 1);
            requests.put(key, request);
            session.setMetaData(REQUESTS, requests);
            parameters.add(REQUEST_PARAMETER, key);
        }
        return parameters;
    }
}
