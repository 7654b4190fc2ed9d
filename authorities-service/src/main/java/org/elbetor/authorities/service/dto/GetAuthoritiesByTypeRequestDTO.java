package org.elbetor.authorities.service.dto;

import org.elbetor.authorities.type.AuthorityType;

/**
 * Asks for the authorities of one type. Unless set, all of them in the repository's default order:
 * a null orderBy, and -1 for first and count.
 */
public class GetAuthoritiesByTypeRequestDTO {
	private AuthorityType authorityType;
	private String orderBy;
	private boolean ascending = true;
	private int first = -1;
	private int count = -1;

	public AuthorityType getAuthorityType() {
		return authorityType;
	}
	public void setAuthorityType(AuthorityType authorityType) {
		this.authorityType = authorityType;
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
