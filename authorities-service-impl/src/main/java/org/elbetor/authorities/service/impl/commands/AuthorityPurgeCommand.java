/*
 * Immutable command that carries the authorities to purge and the progress listener. The purge
 * handler reads both and hands them to the purge service.
 */
package org.elbetor.authorities.service.impl.commands;

import es.aragon.domain.AbstractBaseEntity;
import es.aragon.utils.Args;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.elbetor.authorities.domain.Authority;
import org.elbetor.commons.cqrs.command.Command;
import org.elbetor.commons.cqrs.command.CommandType;
import org.elbetor.commons.workstatus.service.UpdateProgress;

public class AuthorityPurgeCommand implements Command {

    private final List<Authority> authorities;
    private final UpdateProgress workListener;

    public AuthorityPurgeCommand(List<Authority> authorities, UpdateProgress workListener) {
        // Args.requireNonNull rejects a null list or listener here, so the handler can read both
        // without checks.
        this.authorities = Args.requireNonNull(authorities);
        this.workListener = Args.requireNonNull(workListener);
    }

    public List<Authority> getAuthorities() {
        return authorities;
    }

    public UpdateProgress getWorkListener() {
        return workListener;
    }

    /**
     * Always reports AUTHORITY_PURGE, tying this command to that type.
     */
    public Optional<CommandType> getCommandType() {
        return Optional.of(AuthorityCommandType.AUTHORITY_PURGE);
    }

    @Override
    public String toString() {
        // Prints only entity ids, for example authorities=[12, 40], instead of the full authority
        // objects.
        return "AuthorityPurgeCommand{" +
                "authorities=" + authorities.stream().map(AbstractBaseEntity::getIdEntity).collect(Collectors.toList()) +
                '}';
    }
}
