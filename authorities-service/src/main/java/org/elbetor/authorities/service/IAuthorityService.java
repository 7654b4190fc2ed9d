/*
 * Declares the authority service contract on top of the generic entity operations that
 * IEntityServiceExt provides for AuthorityDTO. Lookups by type, by title or through
 * getBTAuthorities return values directly. Most relation and existence operations take a response
 * object created by the caller next to the request and return nothing, so their results can only
 * come back through that object. A further group ties authorities to catalogue items, given either
 * as an ItemDTO or as a marc4j Record, and the bulk operations report progress through a
 * WorkInProgressListener.
 */
package org.elbetor.authorities.service;

import es.aragon.dgpc.desar.service.dto.ItemDTO;
import es.aragon.dgpc.opac.sengine.SearchTerm;

import java.util.List;

import org.marc4j.marc.Record;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.ExistAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.ExistsAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.GetAuthoritiesByTypeRequestDTO;
import org.elbetor.authorities.service.dto.GetBTAuthoritiesRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.SaveAuthoritiesRelationRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthoritiesRelationResponseDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsResponseDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.service.ext.IEntityServiceExt;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;

public interface IAuthorityService extends IEntityServiceExt<AuthorityDTO> {
	List<AuthorityDTO> getAuthoritiesByType(GetAuthoritiesByTypeRequestDTO getAuthoritiesByTypeRequest);
	/**
	 * The request names both sides by id together with the Relation type; the response type has no
	 * fields, so the call reports nothing beyond returning or throwing.
	 */
	void saveAuthoritiesRelation(SaveAuthoritiesRelationRequestDTO createAuthorityRelationRequest, SaveAuthoritiesRelationResponseDTO createAuthorityRelationResponse);
	/**
	 * The request pairs one authorized form with a list of parallel forms; the response type is
	 * empty, as with saveAuthoritiesRelation.
	 */
	void saveAuthorityUSERelations(SaveAuthorityUSERelationsRequestDTO saveAuthorityRelationListRequest, SaveAuthorityUSERelationsResponseDTO saveAuthorityUSERelationsResponseDTO);
	/**
	 * The response starts with existAuthority false and no found authority, so a lookup that finds
	 * nothing can leave it untouched.
	 */
	void existsAuthority (ExistsAuthorityRequestDTO existsAuthorityRequest, ExistAuthorityResponseDTO existAuthorityResponse);
	AuthorityDTO findAuthorityByTitle(String title, AuthorityType authorityType);
	/**
	 * This variant writes into the response object, while the overload on the next line returns
	 * the AuthorityDTO directly.
	 */
	void getOfficialTermAuthority(GetOfficialTermAuthorityRequestDTO requestDTO, GetOfficialTermAuthorityResponseDTO responseDTO);
	AuthorityDTO getOfficialTermAuthority(GetOfficialTermAuthorityRequestDTO requestDTO);
	void findRelationsWhereAuthorityTakePart(FindAuthorityRelationsRequestDTO getAuthorityRelationsRequest, FindAuthorityRelationsResponseDTO getAuthorityRelationsResponse);
	/**
	 * The count arrives in the response's numOfRelations, which reads 0 if it is never set.
	 */
	void countRelationsWhereAuthorityTakePart(CountAuthorityRelationsRequestDTO countAuthorityRelationsRequest, CountAuthorityRelationsResponseDTO countAuthorityRelationsResponse);
    List<AuthorityDTO> getBTAuthorities(GetBTAuthoritiesRequestDTO getBTAuthoritiesRequest);
	/**
	 * Overloaded so that an item can be given either as a service ItemDTO or as a marc4j Record.
	 */
	void bindRelatedAuthoritiesToItem (ItemDTO item);
	void bindRelatedAuthoritiesToItem (Record record);
	/**
	 * This variant takes no search terms and starts at the first item. It shares the
	 * work-in-progress listener parameter with the overload below.
	 */
	int bindRelatedAuthoritiesToAllItems (WorkInProgressListener workInProgressListener);
	/**
	 * Same operation, limited by the given search terms and skipping the first firstResult items.
	 */
	int bindRelatedAuthoritiesToAllItems (List<SearchTerm> searchTermList, int firstResult, WorkInProgressListener workInProgressListener);
	/**
	 * Returns nothing, so any progress is visible only through the listener.
	 */
	void purgeAllAuthoritiesNotUsed(WorkInProgressListener workInProgressListener);
}
