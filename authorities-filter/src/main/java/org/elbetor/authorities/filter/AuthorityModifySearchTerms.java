/*
 * Replaces, in place, the value of each search term whose key is one of six mapped types with the
 * title of that value's official authority. The authority service's getOfficialTermAuthority
 * supplies that authority. resolveModifyActions(list) visits every term; for a mapped key,
 * getAuthorizedForm queries the service and the value is overwritten only when a form comes back
 * whose title differs. setAuthorityService must be called before any mapped term is resolved.
 */
package org.elbetor.authorities.filter;

import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityResponseDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.recordfilter.resolver.IModifyActionsResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Replaces the values of mapped search terms with their official authorized form.
 * 
 */
public class AuthorityModifySearchTerms implements IModifyActionsResolver<List<SearchTerm>>{

	/**
	 * Logger for this class
	 */
	private static final Logger log = LoggerFactory.getLogger(AuthorityModifySearchTerms.class);
	
	/**
	 * Must be injected before resolving mapped terms; getAuthorizedForm uses it unchecked.
	 */
	private IAuthorityService authorityService;
	
	/**
	 * Both HIERARCHICAL_PLACE and PLACE resolve against AuthorityType.PLACE; unmapped keys are
	 * never looked up.
	 */
	public AuthorityModifySearchTerms() {
		typeMapping.put(SearchTermType.PERSON, AuthorityType.PERSON);
		typeMapping.put(SearchTermType.HIERARCHICAL_PLACE, AuthorityType.PLACE);
		typeMapping.put(SearchTermType.PLACE, AuthorityType.PLACE);
		typeMapping.put(SearchTermType.DESCRIPTOR, AuthorityType.DESCRIPTOR);
		typeMapping.put(SearchTermType.INSTITUTION, AuthorityType.INSTITUTION);
		typeMapping.put(SearchTermType.MEETING, AuthorityType.MEETING);
	}
	
	private final Map<SearchTermType, AuthorityType> typeMapping = new HashMap<SearchTermType, AuthorityType>();

	/**
	 * Returns a fresh empty list without touching the service.
	 */
	@Override
	public List<SearchTerm> resolveModifyActions() {
		return new ArrayList<SearchTerm>();
	}

	public void setAuthorityService(IAuthorityService authorityService) {
		this.authorityService = authorityService;
	}
	
	
	/**
	 * Terms are changed in place and the same list is returned.
	 */
	@Override
	public List<SearchTerm> resolveModifyActions(List<SearchTerm> sourceConditions) {

		// Completamos las indexaciones
		resolveAuthorizedFormsFromSearchTerms(sourceConditions);

		return sourceConditions;
	}

	private void resolveAuthorizedFormsFromSearchTerms(List<SearchTerm> sourceConditions) {
		for (SearchTerm searchTerm : sourceConditions) {
			resolveAuthorizedFormIfIsDescriptor(searchTerm);
		}
	}

	/**
	 * Applies to any key in typeMapping, not only DESCRIPTOR.
	 */
	private void resolveAuthorizedFormIfIsDescriptor(SearchTerm searchTerm) {
		if (isDescriptor(searchTerm)) {
		    if (log.isDebugEnabled()) log.debug("resolveAuthorizedFormIfIsDescriptor - searchTerm.getValue()= " + searchTerm.getValue());
			AuthorityDTO authorizedForm = getAuthorizedForm(searchTerm);
			// A null result means no official form was found; an equal title skips the write and
			// the info log.
			if (authorizedForm != null && isSearchTermAuthorizedForm(searchTerm,authorizedForm)==false) {
				if (log.isInfoEnabled()) log.info("resolveAuthorizedFormIfIsDescriptor(Date, SearchTerm) - SearchTerm value old = '{}', SearchTerm value new= '{}'", searchTerm.getValue(), authorizedForm.getTitle());
				if (log.isDebugEnabled()) log.debug("resolveAuthorizedFormIfIsDescriptor - authorizedForm.getTitle()= " + authorizedForm.getTitle());
				searchTerm.setValue(authorizedForm.getTitle());
			}
		}
	}

	/**
	 * Exact, case-sensitive comparison, so "madrid" against an official "Madrid" still triggers a
	 * replacement.
	 */
	private boolean isSearchTermAuthorizedForm(SearchTerm searchTerm, AuthorityDTO authority) {
		return authority.getTitle().equals(searchTerm.getValue());
	}
	
	
	/**
	 * The service fills the response passed to it, and a new response is created for each call, so
	 * no result carries over between terms.
	 */
	private AuthorityDTO getAuthorizedForm(SearchTerm searchTerm) {
		GetOfficialTermAuthorityResponseDTO response = new GetOfficialTermAuthorityResponseDTO();
		GetOfficialTermAuthorityRequestDTO request = new GetOfficialTermAuthorityRequestDTO(typeMapping.get(searchTerm.getKey()), searchTerm.getValue());
		authorityService.getOfficialTermAuthority(request, response);
		return response.getOfficialAuthority();
	}

	/**
	 * Membership in typeMapping alone decides whether a term is resolved.
	 */
	private boolean isDescriptor(SearchTerm searchTerm) {
		return typeMapping.containsKey(searchTerm.getKey());
	}
}
