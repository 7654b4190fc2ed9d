/*
 * Signals authority-service rule violations by pairing a ServiceException with one constant from
 * the nested key enum. Each constructor passes the constant's resource key and any parameters up
 * to ServiceException and also keeps the constant. Callers can therefore branch on the enum
 * instead of comparing key strings. The second constructor also forwards an underlying cause.
 */
package org.elbetor.authorities.service;

import es.aragon.service.ServiceException;

public class AuthorityServiceException extends ServiceException {
	private static final long serialVersionUID = 1L;
    /**
     * Each constant pairs a resource key, prefixed "AuthorityService.", with a Spanish
     * description; the key is what reaches the superclass.
     */
    public enum AuthorityServiceExceptionKey
    {
      AUTHORITY_IS_ALREADY_NOT_AUTHORIZED ("AuthorityService.IsAlreadyNotAuthorized","La autoridad ya es forma no autorizada."),
      AUTHORITY_SERVICE_MUST_HAVE_A_TITLE ("AuthorityService.MustHaveATitle","La autoridad debe tener un t\u00edtulo."),
      AUTHORITY_SERVICE_ENTITY_EXISTS ("AuthorityService.EntityExists","La autoridad no puede crearse porque ya existe una con el mismo nombre y mismo tipo."),
      AUTHORITY_TYPE_CANNOT_BE_CHANGED ("AuthorityService.TypeCannotBeChanged","El tipo de una autoridad no se puede modificar."),
      AUTHORITY_CANNOT_BE_DELETED ("AuthorityService.AuthorityCannotBeDeleted","No se permite el borrado de autoridades con relaciones existentes."),
      NO_AUTHORITATIVE_CANNOT_BE_EDITED ("AuthorityService.NoAuthoritativeCannotBeEdited","No se permite la edici\u00f3n de formas no autorizadas."),
      AUTHORITY_RELATION_WITH_ITSELF_NOT_ALLOWED ("AuthorityService.RelationWithItselfNotAllowed","No se permiten relaciones de una autoridad con sigo misma (relaci\u00f3n c\u00edclica).");

      private final String resourceKey;
      AuthorityServiceExceptionKey(String resourceKey, String description)
      {
        this.resourceKey = resourceKey;
      }
      public String getResourceKey()
      {
        return resourceKey;
      }
    }
    /**
     * Set by both constructors and final, so it always matches the resource key given to the
     * superclass.
     */
    private final AuthorityServiceExceptionKey authorityServiceExceptionEnum;
    /**
     * The key must not be null, because its resource key is read before anything else; the
     * parameters pass through unchanged.
     */
    public AuthorityServiceException (AuthorityServiceExceptionKey authorityServiceExceptionEnum, Object... parameters)
    {
    	    super(authorityServiceExceptionEnum.getResourceKey(), parameters);
    		this.authorityServiceExceptionEnum = authorityServiceExceptionEnum;
    }
    public AuthorityServiceException (AuthorityServiceExceptionKey authorityServiceExceptionEnum, Throwable cause, Object... parameters)
    {
	    super(authorityServiceExceptionEnum.getResourceKey(), cause, parameters);
		this.authorityServiceExceptionEnum = authorityServiceExceptionEnum;
    }
    public AuthorityServiceExceptionKey getAuthorityServiceExceptionEnum() {
      return authorityServiceExceptionEnum;
    }
}
