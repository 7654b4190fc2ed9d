// Stand-in for the platform class es.aragon.service.ServiceException, written from its callers.
package es.aragon.service;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A service failure named by a resource key. The message is the key's text in the resource bundle
 * named after the exception's class (or one of its superclasses), formatted with the parameters.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String resourceKey;

    private final Object[] params;

    public ServiceException(String resourceKey, Object... params) {
        super(resourceKey);
        this.resourceKey = resourceKey;
        this.params = params;
    }

    public ServiceException(String resourceKey, Throwable cause, Object... params) {
        super(resourceKey, cause);
        this.resourceKey = resourceKey;
        this.params = params;
    }

    @Override
    public String getMessage() {
        for (Class<?> type = getClass(); type != RuntimeException.class; type = type.getSuperclass()) {
            try {
                String text = ResourceBundle.getBundle(type.getName()).getString(resourceKey);
                return MessageFormat.format(text, params);
            } catch (MissingResourceException e) {
                // try the superclass' bundle
            }
        }
        return resourceKey;
    }
}
