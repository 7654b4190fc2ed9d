/*
 * Queries Authority entities by type, by type plus title, and through AuthorityRelation rows that
 * link them to another authority. Criteria builders are layered: the type criterion is reused and
 * narrowed with a title equality, while relation lookups wrap an id subquery on AuthorityRelation
 * inside an Authority query. Arguments are checked before any criteria are built, and persist only
 * adds debug logging around the inherited save.
 */
package org.elbetor.authorities.repository.impl;

import es.aragon.dgpc.opac.type.Relation;
import es.aragon.utils.Assert;
import es.aragon.utils.Strings;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.domain.AuthorityRelation;
import org.elbetor.authorities.repository.IAuthorityRepository;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.repository.ext.impl.BaseRepositorySpringImplExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorityRepositoryImpl extends BaseRepositorySpringImplExt<Authority> implements IAuthorityRepository
{
    private static final Logger log = LoggerFactory.getLogger(AuthorityRepositoryImpl.class);
    
    public Class<Authority> getPersistedClass()
    {
        return Authority.class;
    }
    
    public String getDefaultOrderBy()
    {
        return "title";
    }
    
    public List<Authority> findByType(AuthorityType authorityType, String orderBy, boolean ascending, int first, int count)
    {
        // Ordering and paging are handed straight to the inherited finder; only the type is
        // checked here.
        Assert.argumentNotNull(authorityType, "authorityType");
        
        DetachedCriteria criteria = buildGetAuthorityByTypeCriteria(authorityType);
        
        return findByCriteria(criteria, orderBy, ascending, first, count);
    }
    
    @Override
    public void persist(Authority authority)
    {
        if (log.isDebugEnabled())
        {
            log.debug("persist: {}", authority);
        }
        
        super.persist(authority);
    }
    
    /**
     * Returns the one authority with this type and title, or null when no row or more than one row
     * matches, so a caller cannot tell a missing title from a duplicated one by the result alone.
     */
    public Authority findByTypeAndTitle(AuthorityType type, String title)
    {
        checkIllegalArguments(type, title);
        
        // The equality below compares the truncated value, so a title longer than 240 bytes
        // matches a stored title equal to its first 240 bytes.
        String truncatedTitle = Strings.truncateBytes(title, 240);
        
        // Logs only when truncation actually changed the title.
        if (log.isDebugEnabled() && !title.equals(truncatedTitle))
        {
            log.debug("findByTypeAndTitle: title too long, truncated to: '{}'", truncatedTitle);
        }
        
        DetachedCriteria criteria = buildGetAuthorityByTypeAndTitleCriteria(type, truncatedTitle);
        
        List<Authority> findedAuthorities = findByCriteria(criteria);
        
        Authority authority;
        // A list of two duplicates yields null exactly as an empty list does.
        if (findedAuthorities.size() == 1)
        {
            authority = findedAuthorities.get(0);
        }
        else
        {
            authority = null;
        }
        
        if (log.isDebugEnabled())
        {
            // Logs the original, untruncated title next to the result.
            log.debug("findByTypeAndTitle: type: '{}', title: '{}', authority: {}", type, title, authority);
        }
        
        return authority;
    }
    
    /**
     * Rejects a null or empty title as well as a null type, through the Assert utility.
     */
    private void checkIllegalArguments(AuthorityType type, String title)
    {
        Assert.argumentNotNull(type, "type");
        Assert.argumentNotNull(title, "title");
        Assert.argumentNotEmpty(title, "title");
    }
    
    private DetachedCriteria buildGetAuthorityByTypeAndTitleCriteria(AuthorityType type, String title)
    {
        // Starts from the type-only criteria so both the type and the title must match.
        DetachedCriteria criteria = buildGetAuthorityByTypeCriteria(type);
        
        criteria.add(Restrictions.eq("title", title));
        
        return criteria;
    }
    
    private DetachedCriteria buildGetAuthorityByTypeCriteria(AuthorityType type)
    {
        DetachedCriteria criteria = DetachedCriteria.forClass(Authority.class);
        
        criteria.add(Restrictions.eq("type", type));
        
        return criteria;
    }
    
    /**
     * Finds authorities on the right side of relations of the given kind whose left side is
     * leftAuthority; for rows (A, R, B) and (A, R, C), asking for A and R yields B and C.
     */
    public List<Authority> findRightAuthoritiesWithRelation(Authority leftAuthority, Relation relation)
    {
        checkIllegalArguments(leftAuthority, relation);
        
        DetachedCriteria criteria = buildRelationCriteria(leftAuthority, "authorityRight.idEntity", relation, "authorityLeft.idEntity");
        
        return findByCriteria(criteria);
    }
    
    /**
     * Mirror of the right-side finder: the two property paths swap, so given R and C, rows (A, R,
     * C) and (B, R, C) yield A and B.
     */
    public List<Authority> findLeftAuthoritiesWithRelation(Relation relation, Authority rightAuthority)
    {
        checkIllegalArguments(rightAuthority, relation);
        
        DetachedCriteria criteria = buildRelationCriteria(rightAuthority, "authorityLeft.idEntity", relation, "authorityRight.idEntity");
        
        return findByCriteria(criteria);
    }
    
    /**
     * Unlike the type and title overload, this one throws IllegalArgumentException directly
     * instead of going through Assert.
     */
    private void checkIllegalArguments(Authority authority, Relation relation)
    {
        if (authority == null)
        {
            throw new IllegalArgumentException("authority argument can't be null");
        }
        if (relation == null)
        {
            throw new IllegalArgumentException("relation argument can't be null");
        }
    }
    
    /**
     * propInRelation is the side whose ids the subquery returns and propWhereRelation is the side
     * pinned to the given authority's id; the outer query then loads Authority rows whose id is in
     * that set, so an authority reached by several matching relation rows still appears once.
     */
    private DetachedCriteria buildRelationCriteria(Authority authority, String propInRelation, Relation relation, String propWhereRelation)
    {
        DetachedCriteria relationCriteria = DetachedCriteria.forClass(AuthorityRelation.class)
                .setProjection(Projections.property(propInRelation))
                .add(Restrictions.eq("relation", relation))
                .add(Restrictions.eq(propWhereRelation, authority.getIdEntity()));
        
        return DetachedCriteria.forClass(Authority.class)
                .add(Subqueries.propertyIn("id", relationCriteria));
    }
}
