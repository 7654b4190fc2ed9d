/*
 * Declares the one accessor that web code uses to reach the authority service.
 */
package org.elbetor.authorities.web;

import org.elbetor.authorities.service.IAuthorityService;

public interface IAuthorityServiceLocator {
	
	public IAuthorityService getAuthorityService();
}
