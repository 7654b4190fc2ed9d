/*
 * Command types of the authorities module; purge is the only one.
 */
package org.elbetor.authorities.service.impl.commands;

import org.elbetor.commons.cqrs.command.CommandType;

enum AuthorityCommandType implements CommandType {
    AUTHORITY_PURGE;
}
