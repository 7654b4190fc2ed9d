/*
 * Looks up AuthorityRelation rows in which a given Authority appears on either side of the
 * relation. The three finder overloads chain down to the fullest one, the shorter ones filling in
 * ordering by authorityLeft ascending and -1 for both paging values. The finder and the counter
 * each build their criteria through the same private builder, so a count always describes the same
 * set of rows the finder pages through.
 */
package org.elbetor.authorities.repository.impl;

import es.aragon.repository.impl.BaseRepositorySpringImpl;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.domain.AuthorityRelation;
import org.elbetor.authorities.repository.IAuthorityRelationRepository;

public class AuthorityRelationRepositoryImpl extends BaseRepositorySpringImpl<AuthorityRelation> implements IAuthorityRelationRepository {        
    
    /**
     * Tells the generic base repository which mapped entity its inherited finders and counters
     * query.
     */
    public Class<AuthorityRelation> getPersistedClass()
    {
        return AuthorityRelation.class;
    }

    /**
     * Used as the ordering property when a caller gives none, so it must name a mapped property of
     * AuthorityRelation.
     */
    public String getDefaultOrderBy()
    {
        return "authorityLeft";
    }

    public List<AuthorityRelation> findAllRelationsWhereAuthorityTakePart(Authority authority)
    {
        // Passes -1 for both first and count and leaves their meaning to the inherited
        // findByCriteria.
        return findAllRelationsWhereAuthorityTakePart(-1, -1, authority);
    }

    public List<AuthorityRelation> findAllRelationsWhereAuthorityTakePart(int first, int count, Authority authority)
    {
        return findAllRelationsWhereAuthorityTakePart(getDefaultOrderBy(), true, first, count, authority);
    }
    
    public List<AuthorityRelation> findAllRelationsWhereAuthorityTakePart(String orderBy, boolean isAscending, int first, int count, Authority authority)
    {  
        // Fresh criteria are built on every call because a DetachedCriteria is mutable and each
        // query adds its own ordering and paging.
        DetachedCriteria criteria = buildAllAuthoritiesRelationCriteria(authority);
        
        return findByCriteria(criteria, orderBy, isAscending, first, count);
    }

    public int countAllRelationsWhereAuthorityTakePart(Authority authority)
    {
        // Uses the same criteria as the finder without paging, so the result equals the size of
        // the unpaged list.
        DetachedCriteria criteria = buildAllAuthoritiesRelationCriteria(authority);
        
        return countByCriteria(criteria);
    }
    
    private DetachedCriteria buildAllAuthoritiesRelationCriteria(Authority authority)
    {
        DetachedCriteria authorityRelations = DetachedCriteria.forClass(AuthorityRelation.class);
        
        Criterion authorityInOneRelationSide     = Restrictions.eq("authorityLeft", authority);
        Criterion authorityInAnotherRelationSide = Restrictions.eq("authorityRight", authority);
        
        // The OR means a relation linking the authority to itself is one row and is returned, and
        // counted, only once.
        authorityRelations.add(Restrictions.or(authorityInOneRelationSide, authorityInAnotherRelationSide));
        
        return authorityRelations;
    }
}
