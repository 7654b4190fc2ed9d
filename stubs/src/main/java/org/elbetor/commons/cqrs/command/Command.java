// Stand-in for the platform interface org.elbetor.commons.cqrs.command.Command, written from its callers.
package org.elbetor.commons.cqrs.command;

import java.util.Optional;

/**
 * A request for work, carried to its handler by the CommandDispatcher.
 */
public interface Command {

    Optional<CommandType> getCommandType();
}
