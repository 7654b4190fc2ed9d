// Stand-in for the platform interface org.elbetor.commons.cqrs.command.CommandType, written from its callers.
package org.elbetor.commons.cqrs.command;

/**
 * Marks the kinds of command.
 */
public interface CommandType {
}
