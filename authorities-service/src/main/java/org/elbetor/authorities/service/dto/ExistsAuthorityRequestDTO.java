/*
 * Immutable request value: the constructor sets both fields once and the getters only read them
 * back. Nothing checks them, so either may be null.
 */
package org.elbetor.authorities.service.dto;

import org.elbetor.authorities.type.AuthorityType;

/**
 * Names the authority, by type and title, looked for.
 */
public class ExistsAuthorityRequestDTO {
	private final AuthorityType type;
	private final String authorityTitle;

	public ExistsAuthorityRequestDTO(AuthorityType type, String authorityTitle) {
		this.type = type;
		this.authorityTitle = authorityTitle;
	}
	public AuthorityType getType() {
		return type;
	}
	public String getAuthorityTitle() {
		return authorityTitle;
	}
}
