/*
 * Empty result of saveAuthoritiesRelation that carries no data.
 */
package org.elbetor.authorities.service.dto;

public class SaveAuthoritiesRelationResponseDTO {

	public SaveAuthoritiesRelationResponseDTO() {
	}
}
