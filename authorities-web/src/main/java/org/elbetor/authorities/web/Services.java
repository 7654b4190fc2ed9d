/*
 * Casts the current Wicket application to the locator, so the application class must implement it.
 */
package org.elbetor.authorities.web;

import org.apache.wicket.protocol.http.WebApplication;

public class Services {
	
	public static IAuthorityServiceLocator get() {
		return (IAuthorityServiceLocator) WebApplication.get();
	}
}
