/*
 * Empty result of saveAuthorityUSERelations that holds no fields.
 */
package org.elbetor.authorities.service.dto;

public class SaveAuthorityUSERelationsResponseDTO {

	public SaveAuthorityUSERelationsResponseDTO() {
		super();
	}

}
