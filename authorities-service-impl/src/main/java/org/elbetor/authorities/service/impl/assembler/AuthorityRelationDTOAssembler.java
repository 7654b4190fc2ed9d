/*
 * Fills the toDTO hook of the shared base assembler for authority relations, leaning on the
 * injected authority assembler for the two ends.
 */
package org.elbetor.authorities.service.impl.assembler;

import es.aragon.service.dto.assembler.BaseDTOAssembler;

import org.elbetor.authorities.domain.AuthorityRelation;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.AuthorityRelationDTO;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Builds a relation DTO by converting both ends with AuthorityDTOAssembler. The relation type is
 * passed through unchanged.
 */
public class AuthorityRelationDTOAssembler extends BaseDTOAssembler<AuthorityRelation, AuthorityRelationDTO> {

    /**
     * Injected by Spring; toDTO dereferences it for both ends.
     */
    @Autowired
    private AuthorityDTOAssembler authorityDTOAssembler;

    @Override
    public AuthorityRelationDTO toDTO(AuthorityRelation domainObject) {
        // Each end goes through the same assembler, so it matches a standalone authority DTO.
        AuthorityDTO authorityLeft = authorityDTOAssembler.toDTO(domainObject.getAuthorityLeft());
        AuthorityDTO authorityRight = authorityDTOAssembler.toDTO(domainObject.getAuthorityRight());

        // Arguments run left, relation, right; swapping the ends would reverse the relation's
        // direction.
        return new AuthorityRelationDTO(authorityLeft, domainObject.getRelation(), authorityRight);
    }
}
