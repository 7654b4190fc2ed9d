package org.elbetor.authorities.service.dto;

/**
 * The authorized form found, or null when there is none.
 */
public class GetOfficialTermAuthorityResponseDTO {
	private AuthorityDTO officialAuthority;

	public AuthorityDTO getOfficialAuthority() {
		return officialAuthority;
	}
	public void setOfficialAuthority(AuthorityDTO officialAuthority) {
		this.officialAuthority = officialAuthority;
	}
}
