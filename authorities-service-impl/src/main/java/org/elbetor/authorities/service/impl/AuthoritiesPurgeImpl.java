/*
 * Deletes authorized-form authorities from a given list when a search on the authority's type and
 * id returns no items, all within a transaction the caller must already have opened. For each such
 * authority it first collects the variant forms that point to it through USE. It then deletes
 * every relation the authority takes part in, then those variant forms, and finally the authority
 * itself. Entries that are not authorized forms are skipped but still counted toward progress. The
 * method returns how many authorities it deleted.
 */
package org.elbetor.authorities.service.impl;

import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.service.SearchService;
import es.aragon.dgpc.opac.type.Relation;
import es.aragon.service.utils.TransactionManagement;
import es.aragon.utils.Assert;

import java.util.ArrayList;
import java.util.List;

import org.elbetor.authorities.domain.Authority;
import org.elbetor.authorities.domain.AuthorityRelation;
import org.elbetor.authorities.repository.IAuthorityRelationRepository;
import org.elbetor.authorities.repository.IAuthorityRepository;
import org.elbetor.authorities.utils.AuthorityUtils;
import org.elbetor.commons.workstatus.service.UpdateProgress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only by default; the purge method overrides this with its own REQUIRED transaction, which
 * is writable because it deletes.
 */
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class AuthoritiesPurgeImpl implements AuthoritiesPurge {

    private static final Logger log = LoggerFactory.getLogger(AuthoritiesPurgeImpl.class);

    @Autowired
    private IAuthorityRepository authorityRepository;

    @Autowired
    private IAuthorityRelationRepository authorityRelationRepository;

    @Autowired
    private SearchService searchService;

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public int authorityPurgeNotUsed(List<Authority> authoritiesList, UpdateProgress updateProgress) {
        Assert.requireNonNull(authoritiesList, "authoritiesList");
        // Fails fast unless a transaction is already active, so every delete in the loop joins the
        // caller's single transaction and is rolled back together with it.
        TransactionManagement.assertTransactionIsActive();

        int deletedAuthorities = 0;

        for (final Authority authority : authoritiesList) {
            // Only authorized forms are candidates; variant forms are never checked on their own
            // and are removed only through their authorized form.
            if (authority.isAuthorizedform()) {
                final boolean hasDescriptionsAssociated = checkAuthorityHasAssociatedAnyDescription(authority);

                if (!hasDescriptionsAssociated) {
                    if (log.isDebugEnabled()) {
                        log.debug("authority #{} ,{} has not descriptions associated", authority.getIdEntity(), authority.getTitle());
                    }
                    deleteRelationsWithOtherAuthorities(authority);
                    authorityRepository.delete(authority);
                    deletedAuthorities++;
                    if (log.isInfoEnabled()) {
                        log.info("Authority deleted: {}", authority);
                    }
                }
            }
            // Runs for every entry, deleted or not, so progress ends at the list size; with an
            // empty list it is never called and 0 is returned.
            updateProgress.increment();
        }
        return deletedAuthorities;
    }

    /**
     * Builds one search term from the authority's type and id and asks the search service for the
     * match count. For example, a count of 3 keeps the authority, while 0 lets it be purged.
     */
    private boolean checkAuthorityHasAssociatedAnyDescription(final Authority authority) {
        final SearchTerm idAuthoritySearchTerm =
                SearchTermFactory.createSearchTerm(
                        AuthorityUtils.getSearchTermAuthorityType(authority.getType(), '0'),
                        authority.getIdEntity().toString());

        final List<SearchTerm> terms = new ArrayList<>();
        terms.add(idAuthoritySearchTerm);
        final Integer countSearchItems = searchService.countSearchItems(terms);
        boolean hasDescriptionsAssociated = false;

        if (countSearchItems > 0) {
            hasDescriptionsAssociated = true;
        }
        return hasDescriptionsAssociated;
    }

    /**
     * Removes every relation the authority takes part in, and the variant forms linked to it by
     * USE.
     */
    private void deleteRelationsWithOtherAuthorities(Authority authority) {
        List<AuthorityRelation> authorityRelations = authorityRelationRepository.findAllRelationsWhereAuthorityTakePart(
                authority);

        // Only when the authority takes part in at least one relation are the USE variants looked
        // up and anything deleted.
        if (authorityRelations.size() > 0) {
            if (log.isDebugEnabled()) {
                log.debug("authority {} has {} relations", authority.getTitle(), authorityRelations.size());
            }
            // Fetched before the relations are deleted, because this lookup goes through USE
            // relations that deleteRelations removes on the next line.
            List<Authority> notAuthorizedForms = authorityRepository.findLeftAuthoritiesWithRelation(Relation.USE,
                    authority);
            deleteRelations(authorityRelations);
            deleteNotAuthorizedForm(notAuthorizedForms);
        }
    }

    private void deleteRelations(List<AuthorityRelation> authorityRelations) {
        for (AuthorityRelation relation : authorityRelations) {
            if (log.isDebugEnabled()) {
                log.debug("Authority relation deleted: #{} {} #{}",
                        relation.getAuthorityLeft().getIdEntity(), relation.getRelation(), relation.getAuthorityRight().getIdEntity());
            }
            authorityRelationRepository.delete(relation);
        }
    }

    private void deleteNotAuthorizedForm(List<Authority> notAuthorizedForms) {
        for (Authority notAuthorizedForm : notAuthorizedForms) {
            if (log.isDebugEnabled()) {
                log.debug("Variant authority deleted #{}", notAuthorizedForm.getIdEntity());
            }
            authorityRepository.delete(notAuthorizedForm);
        }
    }
}
