/*
 * Bundles one authorized form with the list of parallel forms to relate to it in a single save.
 */
package org.elbetor.authorities.service.dto;

import java.util.List;

public class SaveAuthorityUSERelationsRequestDTO {
	private AuthorityDTO authoritzedForm;
	/**
	 * The wildcard accepts a list of any AuthorityDTO subtype, but through this type nothing
	 * except null can be added, only read. The reference is stored without copying.
	 */
	private List<? extends AuthorityDTO> parallelFormList;
	
	public SaveAuthorityUSERelationsRequestDTO (AuthorityDTO authoritzedForm, List<? extends AuthorityDTO> parallelFormList) {
		this.authoritzedForm = authoritzedForm;
		this.parallelFormList = parallelFormList;
	}
	public AuthorityDTO getAuthoritzedForm() {
		return authoritzedForm;
	}
	public void setAuthoritzedForm(AuthorityDTO authoritzedForm) {
		this.authoritzedForm = authoritzedForm;
	}
	public List<? extends AuthorityDTO> getParallelFormList() {
		return parallelFormList;
	}
	public void setParallelFormList(List<? extends AuthorityDTO> parallelFormList) {
		this.parallelFormList = parallelFormList;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SaveAuthorityRelationListRequestDTO [authoritzedForm=");
		builder.append(authoritzedForm);
		builder.append(", parallelFormList=");
		builder.append(parallelFormList);
		builder.append("]");
		return builder.toString();
	}

}
