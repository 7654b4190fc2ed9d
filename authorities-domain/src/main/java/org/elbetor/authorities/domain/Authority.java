/*
 * Holds an AuthorityType and an authorized-form flag on top of everything inherited from
 * Description. Both are plain mutable properties, and toString prints them ahead of the inherited
 * text.
 */
package org.elbetor.authorities.domain;

import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.domain.Description;

public class Authority extends Description {

	private static final long serialVersionUID = -8001353577133068272L;

	private AuthorityType type;

	/**
	 * Defaults to true, so a new instance counts as authorized form until setAuthorizedform(false)
	 * is called.
	 */
	private boolean authorizedform = true;

	public Authority() {
	}

	public AuthorityType getType() {
		return type;
	}

	public void setType(AuthorityType type) {
		this.type = type;
	}

	public boolean isAuthorizedform() {
		return authorizedform;
	}

	public void setAuthorizedform(boolean authorizedform) {
		this.authorizedform = authorizedform;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Authority [type=");
		builder.append(type);
		builder.append(", authorizedform=");
		builder.append(authorizedform);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
