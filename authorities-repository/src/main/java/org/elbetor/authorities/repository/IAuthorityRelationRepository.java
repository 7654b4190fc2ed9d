/*
 * Declares the AuthorityRelation repository. It joins the writable and read-only entity repository
 * contracts and adds lookups filtered by one Authority: a count, an unpaged list, a paged list and
 * a paged, sorted list.
 */
package org.elbetor.authorities.repository;

import es.aragon.repository.IEntityRepository;
import es.aragon.repository.IReadOnlyEntityRepository;

import java.util.List;

import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.domain.AuthorityRelation;

public interface IAuthorityRelationRepository extends
		IEntityRepository<AuthorityRelation>,
		IReadOnlyEntityRepository<AuthorityRelation> {

	public int countAllRelationsWhereAuthorityTakePart(Authority authority);

	public List<AuthorityRelation> findAllRelationsWhereAuthorityTakePart(
			Authority authority);

	public List<AuthorityRelation> findAllRelationsWhereAuthorityTakePart(
			int firstResult, int maxResults, Authority authority);

	/**
	 * The sort is given as a property name plus a direction flag, ahead of the paging window.
	 */
	public List<AuthorityRelation> findAllRelationsWhereAuthorityTakePart(
			String property, boolean ascending, int firstResult,
			int maxResults, Authority authority);

}
