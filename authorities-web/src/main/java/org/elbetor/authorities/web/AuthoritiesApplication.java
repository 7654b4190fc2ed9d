/*
 * Starts the Wicket program over a Spring context read from the classpath, lets Spring inject page
 * components from that context, and maps the Director's actions to the pages that answer them. The
 * context lives from init to onDestroy. Sessions and the authority service are both drawn from it,
 * so neither works before init has run.
 */
package org.elbetor.authorities.web;

import es.aragon.auth.User;
import es.aragon.dgpc.opac.web.ResultsPage;
import es.aragon.dgpc.opac.web.action.OPACAction;
import es.aragon.web.wicket.BaseSession;

import java.util.Locale;

import org.apache.wicket.Session;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.request.Request;
import org.apache.wicket.request.Response;
import org.apache.wicket.spring.injection.annot.SpringComponentInjector;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.web.action.AuthorityAction;
import org.elbetor.commons.web.wicket.director.impl.Director;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The authorities web program: its pages over the Spring context of authorities-web-context.xml.
 * The home page lists the authorities.
 */
public class AuthoritiesApplication extends WebApplication implements IAuthorityServiceLocator {

	private ClassPathXmlApplicationContext context;

	@Override
	protected void init() {
		super.init();
		getMarkupSettings().setDefaultMarkupEncoding("UTF-8");
		getRequestCycleSettings().setResponseRequestEncoding("UTF-8");
		// Kept in a field because newSession and getAuthorityService read beans from it after init
		// returns, and onDestroy closes it.
		context = new ClassPathXmlApplicationContext("authorities-web-context.xml");
		// The true flag asks for injected beans to be wrapped in proxies, so pages that hold them
		// can still be serialized with the page.
		getComponentInstantiationListeners().add(new SpringComponentInjector(this, context, true));

		// Each action constant is tied to the page class that answers it; the pages and the tests
		// reach the screens through these actions.
		Director director = Director.get();
		director.register(AuthorityAction.SHOW_AUTHORITIES, AuthoritiesPage.class);
		director.register(AuthorityAction.EDIT_AUTHORITY, AuthorityEditPage.class);
		director.register(AuthorityAction.VIEW_AUTHORITY, AuthorityViewPage.class);
		director.register(OPACAction.SHOW_RESULTS, ResultsPage.class);
	}

	@Override
	protected void onDestroy() {
		context.close();
		super.onDestroy();
	}

	@Override
	public Class<AuthoritiesPage> getHomePage() {
		return AuthoritiesPage.class;
	}

	/**
	 * The session of the user the settings file names.
	 */
	@Override
	public Session newSession(Request request, Response response) {
		// The user is a bean of the context rather than the result of a login, and the locale is
		// fixed to Spanish (Spain) whatever the browser asks for.
		BaseSession session = new BaseSession(request, context.getBean(User.class));
		session.setLocale(new Locale("es", "ES"));
		return session;
	}

	public IAuthorityService getAuthorityService() {
		return context.getBean(IAuthorityService.class);
	}
}
