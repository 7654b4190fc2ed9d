/*
 * Returns the list of relations found for an authority. The no-argument constructor starts with an
 * empty ArrayList, so results can be added straight away. The other constructor and the setter
 * store the given list reference as is. Later changes to that list therefore show through here,
 * and a null argument leaves the list null.
 */
package org.elbetor.authorities.service.dto;

import java.util.ArrayList;
import java.util.List;

public class FindAuthorityRelationsResponseDTO {
	private List <AuthorityRelationDTO> authorityRelationList;
	public FindAuthorityRelationsResponseDTO () {
		this.authorityRelationList = new ArrayList<AuthorityRelationDTO>();
	}
	public FindAuthorityRelationsResponseDTO (List <AuthorityRelationDTO> authorityrelationList) {
		this.authorityRelationList = authorityrelationList;
	}

	public List<AuthorityRelationDTO> getAuthorityRelationList() {
		return authorityRelationList;
	}

	public void setAuthorityRelationList(
			List<AuthorityRelationDTO> authorityrelationList) {
		this.authorityRelationList = authorityrelationList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetAuthorityRelationsResponseDTO [authorityrelationList=");
		builder.append(authorityRelationList);
		builder.append("]");
		return builder.toString();
	}
	

}
