/*
 * Returns the outcome of an existence check: a flag and, optionally, the authority that was found.
 * Both start empty (false and null), and equals, hashCode and toString cover both fields.
 */
package org.elbetor.authorities.service.dto;

import java.io.Serializable;

public class ExistAuthorityResponseDTO implements Serializable {
	private static final long serialVersionUID = -783474732089949282L;
	/**
	 * Defaults to false, so an untouched response reads as not found.
	 */
	private boolean existAuthority = false;
	private AuthorityDTO foundAuthority;

	/**
	 * The boolean getter is named existsAuthority rather than following the isExistAuthority
	 * pattern, so callers must use this exact name.
	 */
	public boolean existsAuthority() {
		return existAuthority;
	}

	public void setExistAuthority(boolean existsAuthority) {
		this.existAuthority = existsAuthority;
	}

	public AuthorityDTO getFoundAuthority() {
		return foundAuthority;
	}

	public void setFoundAuthority(AuthorityDTO foundAuthority) {
		this.foundAuthority = foundAuthority;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (existAuthority ? 1231 : 1237);
		result = prime * result
				+ ((foundAuthority == null) ? 0 : foundAuthority.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExistAuthorityResponseDTO other = (ExistAuthorityResponseDTO) obj;
		if (existAuthority != other.existAuthority)
			return false;
		if (foundAuthority == null) {
			if (other.foundAuthority != null)
				return false;
		} else if (!foundAuthority.equals(other.foundAuthority))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExistAuthorityResponseDTO [existAuthority=");
		builder.append(existAuthority);
		builder.append(", foundAuthority=");
		builder.append(foundAuthority);
		builder.append("]");
		return builder.toString();
	}

}
