package org.elbetor.authorities.service.dto;

import org.elbetor.authorities.type.AuthorityType;

/**
 * Names the authority, by type and title, whose authorized form is looked for.
 */
public class GetOfficialTermAuthorityRequestDTO {
	private final AuthorityType type;
	private final String authorityTitle;

	public GetOfficialTermAuthorityRequestDTO(AuthorityType type, String authorityTitle) {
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
