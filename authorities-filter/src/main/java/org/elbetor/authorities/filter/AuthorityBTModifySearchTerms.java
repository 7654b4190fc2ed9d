/*
 * Rewrites, in place, the value of each PLACE-keyed search term into the tab-joined titles of the
 * authorities that the authority service's getBTAuthorities returns for that value.
 * resolveModifyActions(list) walks the list and sends each term through
 * resolveBTAuthorizedFormIfIsHierarchical. That method builds a request in getBTAuthorizedForms
 * and merges the result with joinBTAuthorizedFormsInString. Terms whose value already holds a tab
 * are left alone, so a second pass does not expand them again. setAuthorityService must be called
 * before any PLACE term is resolved.
 */
package org.elbetor.authorities.filter;

import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.GetBTAuthoritiesRequestDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.recordfilter.resolver.IModifyActionsResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorityBTModifySearchTerms implements IModifyActionsResolver<List<SearchTerm>>{

	/**
	 * Logger for this class
	 */
	private static final Logger log = LoggerFactory.getLogger(AuthorityBTModifySearchTerms.class);
	
	/**
	 * Injected through setAuthorityService; getBTAuthorizedForms dereferences it without a check,
	 * so it must be set before a PLACE term is processed.
	 */
	private IAuthorityService authorityService;
	
	/**
	 * The typeMapping initializer runs before this body even though it is declared below, so the
	 * put lands in an existing map.
	 */
	public AuthorityBTModifySearchTerms() {
		typeMapping.put(SearchTermType.PLACE, AuthorityType.PLACE);
	}
	
	private final Map<SearchTermType, AuthorityType> typeMapping = new HashMap<SearchTermType, AuthorityType>();

	/**
	 * The no-argument variant never calls the service and hands back a new empty list.
	 */
	@Override
	public List<SearchTerm> resolveModifyActions() {
		return new ArrayList<SearchTerm>();
	}

	public void setAuthorityService(IAuthorityService authorityService) {
		this.authorityService = authorityService;
	}
	
	
	/**
	 * Mutates the given terms and returns the same list instance; an empty list comes back
	 * unchanged.
	 */
	@Override
	public List<SearchTerm> resolveModifyActions(List<SearchTerm> sourceConditions) {
		if (log.isDebugEnabled()) log.debug("AuthorityBTModifySearchTerms - resolveFilterCondition() - starting");

		// Completamos las indexaciones
		if (log.isDebugEnabled()) log.debug("AuthorityBTModifySearchTerms - resolveFilterCondition() - going to execute resolveBTAuthorizedFormsFromSearchTerms");
		resolveBTAuthorizedFormsFromSearchTerms(sourceConditions);

		return sourceConditions;
	}

	private void resolveBTAuthorizedFormsFromSearchTerms(List<SearchTerm> sourceConditions) {
		if (log.isDebugEnabled()) log.debug("AuthorityBTModifySearchTerms - resolveBTAuthorizedFormsFromSearchTerms() - start");
		for (SearchTerm searchTerm : sourceConditions) {
			resolveBTAuthorizedFormIfIsHierarchical(searchTerm);
		}
	}

	private void resolveBTAuthorizedFormIfIsHierarchical(SearchTerm searchTerm) {
		if (log.isDebugEnabled()) log.debug("AuthorityBTModifySearchTerms - resolveBTAuthorizedFormIfIsHierarchical() - start");
		if (log.isDebugEnabled()) log.debug("AuthorityBTModifySearchTerms - resolveBTAuthorizedFormIfIsHierarchical() - " + ((searchTerm.getValue().contains("\t")) ? "El termino contiene SearchTerm.BT_SEPARATOR" : "El termino NO contiene SearchTerm.BT_SEPARATOR"));
		// A tab means the value is already a joined list, for example "X\tY" from an earlier pass,
		// so it is not sent to the service again.
		if (isHierarchical(searchTerm) && !searchTerm.getValue().contains("\t")) {
			if (log.isDebugEnabled()) log.debug("AuthorityBTModifySearchTerms - resolveBTAuthorizedFormIfIsHierarchical() - searchTerm is Hierarchical");
			List<AuthorityDTO> authorizedForms = getBTAuthorizedForms(searchTerm);
			if(log.isDebugEnabled()) {
			    log.debug("resolveBTAuthorizedFormIfIsHierarchical - authorizedForms is:: " + (authorizedForms != null ? "not null" : "null"));
			    if(authorizedForms != null) {
			        for(AuthorityDTO dto : authorizedForms) {
			            log.debug("resolveBTAuthorizedFormIfIsHierarchical - dto = " + dto.getTitle());
			        }
			    } 
			}
			// A null or empty result leaves the original value untouched.
			if (authorizedForms != null && !authorizedForms.isEmpty()) {
				String stringWithBTAuthorizedForms = joinBTAuthorizedFormsInString(authorizedForms);
				if (log.isInfoEnabled()) log.info("resolveBTAuthorizedFormIfIsHierarchical(Date, SearchTerm) - SearchTerm value old = '{}', SearchTerm value new= '{}'", searchTerm.getValue(), stringWithBTAuthorizedForms);
				searchTerm.setValue(stringWithBTAuthorizedForms);
			}
		}
	}

	private String joinBTAuthorizedFormsInString(List<AuthorityDTO> authorizedForms) {
		ArrayList<String> titles = new ArrayList<String>();
		for (AuthorityDTO dto : authorizedForms) {
			titles.add(dto.getTitle());
		}
		// Titles are joined in the order the service returned them, e.g. [A, B, C] gives
		// "A\tB\tC", which the tab check above later recognises.
		return StringUtils.join(titles, "\t");
	}

	private List<AuthorityDTO> getBTAuthorizedForms(SearchTerm searchTerm) {
		if (log.isDebugEnabled()) log.debug("getBTAuthorizedForms - start");
		GetBTAuthoritiesRequestDTO request = new GetBTAuthoritiesRequestDTO();
		request.setTitle(searchTerm.getValue());
		// Only PLACE is mapped, so any term that reaches here is requested as AuthorityType.PLACE.
		request.setType(typeMapping.get(searchTerm.getKey()));
		if (log.isDebugEnabled()) log.debug("getBTAuthorizedForms - authorityService.getClass().getCanonicalName() : " + authorityService.getClass().getCanonicalName());
		return authorityService.getBTAuthorities(request);
	}

	/**
	 * True only for keys present in typeMapping, which holds PLACE alone.
	 */
	private boolean isHierarchical(SearchTerm searchTerm) {
		return typeMapping.containsKey(searchTerm.getKey());
	}
}
