/*
 * Carries back the number of relations an authority takes part in; the int stays 0 until it is
 * set.
 */
package org.elbetor.authorities.service.dto;

public class CountAuthorityRelationsResponseDTO {
	private int numOfRelations;

	public int getNumOfRelations() {
		return numOfRelations;
	}

	public void setNumOfRelations(int numOfRelations) {
		this.numOfRelations = numOfRelations;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CountAuthorityRelationsResponseDTO [numOfRelations=");
		builder.append(numOfRelations);
		builder.append("]");
		return builder.toString();
	}
	

}
