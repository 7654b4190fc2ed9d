/*
 * Holds one directed relation between two authorities: a left authority, a Relation value and a
 * right authority. The object has no identity of its own, so getIdEntity always returns null and
 * setIdEntity discards its argument. Equality and hashing use all three fields instead. Two
 * objects built from the same sides and type therefore count as one entry in a set or map.
 */
package org.elbetor.authorities.service.dto;

import es.aragon.dgpc.opac.type.Relation;
import es.aragon.service.dto.IEntityDTO;

public class AuthorityRelationDTO implements IEntityDTO {
	private static final long serialVersionUID = -3844456986733497098L;
	private AuthorityDTO authorityLeft;
	private AuthorityDTO authorityRight;
	private Relation relation;

	@Override
	public Integer getIdEntity() {
		return null;
	}

	@Override
	public void setIdEntity(Integer idEntity) {
		// Do nothing here
	}

	/**
	 * Arguments come in reading order: left, relation, right. Swapping left and right gives a
	 * relation that is unequal under equals unless both sides are equal.
	 */
	public AuthorityRelationDTO (AuthorityDTO authorityLeft,
			Relation authorityRelation,
			AuthorityDTO authorityRight)
	{
		this.authorityLeft = authorityLeft;
		this.authorityRight = authorityRight;
		this.relation = authorityRelation;
	}
	public AuthorityDTO getAuthorityLeft() {
		return authorityLeft;
	}
	public void setAuthorityLeft(AuthorityDTO authorityLeft) {
		this.authorityLeft = authorityLeft;
	}
	public AuthorityDTO getAuthorityRight() {
		return authorityRight;
	}
	public void setAuthorityRight(AuthorityDTO authorityRight) {
		this.authorityRight = authorityRight;
	}
	/**
	 * Named getAuthorityRelation although the field is relation; toString uses the same
	 * authorityRelation label.
	 */
	public Relation getAuthorityRelation() {
		return relation;
	}
	public void setAuthorityRelation(Relation authorityRelation) {
		this.relation = authorityRelation;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null side or relation hashes as 0, so hashCode and equals work on partly filled
		// relations without throwing.
		result = prime * result + ((authorityLeft == null) ? 0 : authorityLeft.hashCode());
		result = prime * result + ((relation == null) ? 0 : relation.hashCode());
		result = prime * result + ((authorityRight == null) ? 0 : authorityRight.hashCode());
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
		AuthorityRelationDTO other = (AuthorityRelationDTO) obj;
		if (authorityLeft == null) {
			if (other.authorityLeft != null)
				return false;
		} else if (!authorityLeft.equals(other.authorityLeft))
			return false;
		if (authorityRight == null) {
			if (other.authorityRight != null)
				return false;
		} else if (!authorityRight.equals(other.authorityRight))
			return false;
		if (relation == null) {
			if (other.relation != null)
				return false;
		} else if (!relation.equals(other.relation))
			return false;
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuthorityRelationDTO [authorityLeft=");
		builder.append(authorityLeft);
		builder.append(", authorityRight=");
		builder.append(authorityRight);
		builder.append(", authorityRelation=");
		builder.append(relation);
		builder.append("]");
		return builder.toString();
	}
}
