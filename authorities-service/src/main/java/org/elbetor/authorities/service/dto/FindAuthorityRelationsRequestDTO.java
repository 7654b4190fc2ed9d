package org.elbetor.authorities.service.dto;

import org.elbetor.authorities.type.AuthorityType;

/**
 * Names the authority, by type and title, whose relations are listed. Unless set, all of them are
 * listed in the repository's default order: a null orderBy, and -1 for first and count.
 */
public class FindAuthorityRelationsRequestDTO {
	private final AuthorityType type;
	private final String title;
	private String orderBy;
	private boolean ascending = true;
	private int first = -1;
	private int count = -1;

	public FindAuthorityRelationsRequestDTO(AuthorityType type, String title) {
		this.type = type;
		this.title = title;
	}
	public AuthorityType getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public boolean isAscending() {
		return ascending;
	}
	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
	public int getFirst() {
		return first;
	}
	public void setFirst(int first) {
		this.first = first;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
