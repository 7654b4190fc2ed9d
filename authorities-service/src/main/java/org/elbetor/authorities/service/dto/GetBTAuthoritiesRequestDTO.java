package org.elbetor.authorities.service.dto;

import org.elbetor.authorities.type.AuthorityType;

/**
 * Names the authority, by type and title, whose broader terms are looked for.
 */
public class GetBTAuthoritiesRequestDTO {
	private String title;
	private AuthorityType type;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public AuthorityType getType() {
		return type;
	}
	public void setType(AuthorityType type) {
		this.type = type;
	}
}
