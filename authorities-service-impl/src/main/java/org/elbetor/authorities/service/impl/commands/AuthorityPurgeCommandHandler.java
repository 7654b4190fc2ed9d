/*
 * Handles the authority purge command inside a transaction managed by the base handler through the
 * injected transaction manager. It passes the command's authority list and progress listener
 * straight to the purge service. That service requires an already active transaction.
 */
package org.elbetor.authorities.service.impl.commands;

import java.util.List;

import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.service.impl.AuthoritiesPurge;
import org.elbetor.commons.cqrs.command.handlers.TransactionalCommandHandler;
import org.elbetor.commons.workstatus.service.UpdateProgress;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

@Component
public class AuthorityPurgeCommandHandler extends TransactionalCommandHandler<AuthorityPurgeCommand> {

    private final AuthoritiesPurge authoritiesPurge;

    public AuthorityPurgeCommandHandler(PlatformTransactionManager transactionManager, AuthoritiesPurge authoritiesPurge) {
        super(transactionManager);
        this.authoritiesPurge = authoritiesPurge;
    }

    @Override
    protected void handleCommandInTransaction(AuthorityPurgeCommand command, TransactionStatus status) {
        List<Authority> authorities = command.getAuthorities();
        UpdateProgress workListener = command.getWorkListener();
        // The deleted count returned by the purge is discarded, so progress reaches callers only
        // through the listener.
        authoritiesPurge.authorityPurgeNotUsed(
                authorities,
                workListener
        );
    }

    /**
     * Names the command class this handler accepts.
     */
    public Class<AuthorityPurgeCommand> commandHandled() {
        return AuthorityPurgeCommand.class;
    }
}
