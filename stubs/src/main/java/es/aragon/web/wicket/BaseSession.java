// Stand-in for the platform class es.aragon.web.wicket.BaseSession (the sign-in service's session), written from its callers.
package es.aragon.web.wicket;

import es.aragon.auth.User;

import org.apache.wicket.Session;
import org.apache.wicket.protocol.http.WebSession;
import org.apache.wicket.request.Request;

/**
 * The web session of the signed-in user.
 */
public class BaseSession extends WebSession {

    private static final long serialVersionUID = 1L;

    private final User user;

    public BaseSession(Request request, User user) {
        super(request);
        this.user = user;
    }

    public static BaseSession get() {
        return (BaseSession) Session.get();
    }

    public User getUser() {
        return user;
    }
}
