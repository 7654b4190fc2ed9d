// Stand-in for the platform class org.elbetor.commons.cqrs.bus.CommandDispatcher, written from its callers.
package org.elbetor.commons.cqrs.bus;

import java.util.List;

import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.handlers.TransactionalCommandHandler;

/**
 * Hands each command to the handler whose commandHandled() is the command's class.
 */
public class CommandDispatcher {

    private final List<TransactionalCommandHandler<?>> handlers;

    public CommandDispatcher(List<TransactionalCommandHandler<?>> handlers) {
        this.handlers = handlers;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void dispatchCommand(Command command) {
        for (TransactionalCommandHandler handler : handlers) {
            if (handler.commandHandled().equals(command.getClass())) {
                handler.handleCommand(command);
                return;
            }
        }
        throw new IllegalArgumentException("No handler for " + command);
    }
}
