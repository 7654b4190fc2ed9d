/*
 * Declares Authority lookups on top of the extended entity repository: a sorted, paged listing by
 * AuthorityType, a single match by type and title, and the authorities found on either side of a
 * Relation.
 */
package org.elbetor.authorities.repository;

import es.aragon.dgpc.opac.type.Relation;

import java.util.List;

import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.repository.ext.IEntityRepositoryExt;

public interface IAuthorityRepository extends IEntityRepositoryExt<Authority> {

	public List<Authority> findByType(AuthorityType type, String property,
			boolean ascending, int firstResult, int maxResults);

	public Authority findByTypeAndTitle(AuthorityType type, String title);
	
	/**
	 * Parameter order mirrors the relation's direction: the given authority is on the left, and
	 * the results come from the right.
	 */
	public List<Authority> findRightAuthoritiesWithRelation(Authority leftAuthority, Relation relation);

	public List<Authority> findLeftAuthoritiesWithRelation(Relation relation, Authority rightAuthority);
	

}
