/*
 * Runs the program in an embedded Jetty server. Each request passes through the Wicket filter in
 * deployment mode, and paths Wicket leaves alone fall to the default servlet. The main thread
 * blocks in join until the server stops.
 */
package org.elbetor.authorities.web;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.apache.wicket.protocol.http.WicketFilter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Serves the authorities program on http://localhost:8080/ (another port with -Dport=...).
 */
public class Main {

	public static void main(String[] args) throws Exception {
		// Integer.getInteger reads the system property port, so -Dport=9090 serves on 9090. When
		// the property is absent or not a number, the server uses 8080.
		Server server = new Server(Integer.getInteger("port", 8080));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		FilterHolder wicket = context.addFilter(WicketFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		wicket.setInitParameter("applicationClassName", AuthoritiesApplication.class.getName());
		wicket.setInitParameter(WicketFilter.FILTER_MAPPING_PARAM, "/*");
		wicket.setInitParameter("configuration", "deployment");
		context.addServlet(DefaultServlet.class, "/");
		server.setHandler(context);
		server.start();
		server.join();
	}
}
