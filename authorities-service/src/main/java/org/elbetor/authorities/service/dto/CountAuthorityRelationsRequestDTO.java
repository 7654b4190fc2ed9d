package org.elbetor.authorities.service.dto;

import org.elbetor.authorities.type.AuthorityType;

/**
 * Names the authority, by type and title, whose relations are counted.
 */
public class CountAuthorityRelationsRequestDTO {
	private final AuthorityType type;
	private final String title;

	public CountAuthorityRelationsRequestDTO(AuthorityType type, String title) {
		this.type = type;
		this.title = title;
	}
	public AuthorityType getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
}
