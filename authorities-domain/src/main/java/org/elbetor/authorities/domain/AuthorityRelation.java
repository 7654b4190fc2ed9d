/*
 * Links two Authority instances through a Relation value, read as left, relation, right. All three
 * references are set independently through setters with no checks, so any of them may be null.
 * toString prints only the titles of the two sides rather than their full text.
 */
package org.elbetor.authorities.domain;

import es.aragon.dgpc.opac.type.Relation;
import es.aragon.domain.AbstractBaseEntity;

public class AuthorityRelation extends AbstractBaseEntity {

	private static final long serialVersionUID = 316697484939606460L;
	
	private Authority authorityLeft;
	
	private Relation relation;

	private Authority authorityRight;

	public AuthorityRelation() {
	}

	public Authority getAuthorityLeft() {
		return authorityLeft;
	}

	public void setAuthorityLeft(Authority authorityLeft) {
		this.authorityLeft = authorityLeft;
	}

	public Relation getRelation() {
		return relation;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public Authority getAuthorityRight() {
		return authorityRight;
	}

	public void setAuthorityRight(Authority authorityRight) {
		this.authorityRight = authorityRight;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuthorityRelation ['");
		// A missing side is appended as the text null between the quotes, giving for example
		// 'null' followed by the relation.
		builder.append(authorityLeft != null ? authorityLeft.getTitle() : null);
		builder.append("' ");
		builder.append(relation);
		builder.append(" '");
		builder.append(authorityRight != null ? authorityRight.getTitle() : null);
		builder.append("']");
		return builder.toString();
	}
}
