// Stand-in for the platform class org.elbetor.commons.cqrs.command.handlers.TransactionalCommandHandler, written from its callers.
package org.elbetor.commons.cqrs.command.handlers;

import org.elbetor.commons.cqrs.command.Command;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Handles the commands of one class, each in a new transaction.
 */
public abstract class TransactionalCommandHandler<C extends Command> {

    private final TransactionTemplate transactionTemplate;

    public TransactionalCommandHandler(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
        this.transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
    }

    public abstract Class<C> commandHandled();

    protected abstract void handleCommandInTransaction(C command, TransactionStatus status);

    public void handleCommand(C command) {
        transactionTemplate.executeWithoutResult(status -> handleCommandInTransaction(command, status));
    }
}
