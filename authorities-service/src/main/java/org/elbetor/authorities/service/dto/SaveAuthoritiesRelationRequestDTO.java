/*
 * Requests a relation between two authorities named by id, with the Relation type between them.
 * The ids are Integer, so either side can be left null. The setters' parameters speak of one side
 * and another side, but they store into left and right respectively. This matches the left,
 * relation, right order of AuthorityRelationDTO.
 */
package org.elbetor.authorities.service.dto;

import es.aragon.dgpc.opac.type.Relation;

public class SaveAuthoritiesRelationRequestDTO {
	private Integer leftAuthority;
	private Relation relation;
	private Integer rightAuthority;
	
	public Integer getLeftAuthority() {
		return leftAuthority;
	}
	public void setLeftAuthority(Integer oneSideAuthority) {
		this.leftAuthority = oneSideAuthority;
	}
	public Relation getRelation() {
		return relation;
	}
	public void setRelation(Relation relation) {
		this.relation = relation;
	}
	public Integer getRightAuthority() {
		return rightAuthority;
	}
	public void setRightAuthority(Integer anotherSideAuthority) {
		this.rightAuthority = anotherSideAuthority;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CreateAuthoritiesRelationRequestDTO [leftAuthority=");
		builder.append(leftAuthority);
		builder.append(", relation=");
		builder.append(relation);
		builder.append(", rightAuthority=");
		builder.append(rightAuthority);
		builder.append("]");
		return builder.toString();
	}
}
