// Stand-in for the platform interface org.elbetor.commons.recordfilter.resolver.IModifyActionsResolver, written from its callers.
package org.elbetor.commons.recordfilter.resolver;

/**
 * A filter hook that rewrites search conditions.
 */
public interface IModifyActionsResolver<T> {

    T resolveModifyActions();

    T resolveModifyActions(T source);
}
