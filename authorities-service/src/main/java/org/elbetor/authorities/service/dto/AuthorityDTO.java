/*
 * Carries one authority between the service and its callers: its id, heading title, type, whether
 * it is the authorized form, and its MARC record. The id stays null until it is set, which is how
 * an authority not yet saved is represented; saveEntity returns a DTO carrying the new id.
 */
package org.elbetor.authorities.service.dto;

import es.aragon.service.dto.IEntityDTO;

import org.elbetor.authorities.type.AuthorityType;
import org.marc4j.marc.Record;

/**
 * Equality and hash are based on id, title, type and authorized-form flag; the MARC record is left
 * out, so DTOs built separately from the same authority compare equal.
 */
public class AuthorityDTO implements IEntityDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * Two DTOs with null ids and the same title, type and flag compare equal.
	 */
	private Integer idEntity;
	private String title;
	private AuthorityType type;
	/**
	 * Defaults to true, as in Authority.
	 */
	private boolean authorizedForm = true;
	/**
	 * Null when built with the constructor alone. The service then refuses to save it for lacking
	 * a title, even if a title is set.
	 */
	private Record marcRecord;

	/**
	 * Leaves the id and the record null and the flag true.
	 */
	public AuthorityDTO(String title, AuthorityType type) {
		this.title = title;
		this.type = type;
	}
	@Override
	public Integer getIdEntity() {
		return idEntity;
	}
	@Override
	public void setIdEntity(Integer idEntity) {
		this.idEntity = idEntity;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public AuthorityType getType() {
		return type;
	}
	public void setType(AuthorityType type) {
		this.type = type;
	}
	public boolean isAuthorizedForm() {
		return authorizedForm;
	}
	public void setAuthorizedForm(boolean authorizedForm) {
		this.authorizedForm = authorizedForm;
	}
	public Record getMarcRecord() {
		return marcRecord;
	}
	public void setMarcRecord(Record marcRecord) {
		this.marcRecord = marcRecord;
	}
	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal DTOs always hash alike. A null contributes
		// 0, and the flag contributes 1231 or 1237, the values Boolean.hashCode uses.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idEntity == null) ? 0 : idEntity.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + (authorizedForm ? 1231 : 1237);
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals an AuthorityDTO.
		if (getClass() != obj.getClass())
			return false;
		AuthorityDTO other = (AuthorityDTO) obj;
		if (idEntity == null) {
			if (other.idEntity != null)
				return false;
		} else if (!idEntity.equals(other.idEntity))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		// The type is an enum, so == is enough.
		return type == other.type && authorizedForm == other.authorizedForm;
	}
	@Override
	public String toString() {
		// The MARC record is left out, so two DTOs that print the same may still hold different
		// records.
		StringBuilder builder = new StringBuilder();
		builder.append("AuthorityDTO [idEntity=");
		builder.append(idEntity);
		builder.append(", title=");
		builder.append(title);
		builder.append(", type=");
		builder.append(type);
		builder.append(", authorizedForm=");
		builder.append(authorizedForm);
		builder.append("]");
		return builder.toString();
	}
}
