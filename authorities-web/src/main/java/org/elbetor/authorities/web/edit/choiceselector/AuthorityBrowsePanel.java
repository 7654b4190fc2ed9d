/*
 * Supplies the paged data for a browse of authority titles of one fixed type, optionally narrowed
 * by a title filter. Both countData and getDataList build their query through buildQueryDef, so
 * the count and the pages use the same search terms. getDataList asks the service for one page of
 * authorities and turns it into a list of titles, dropping the title passed in as
 * authorityTitleToExclude.
 */
package org.elbetor.authorities.web.edit.choiceselector;

import es.aragon.dgpc.opac.web.components.browse.AbstractBrowsePanel;
import es.aragon.utils.Strings;

import java.util.LinkedList;
import java.util.List;

import org.apache.wicket.model.IModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.type.QueryDef;

public class AuthorityBrowsePanel extends AbstractBrowsePanel<String> {

	private static final long serialVersionUID = 1L;	

	/**
	 * Filled in by Wicket's Spring injection, not by the constructor.
	 */
	@SpringBean
	private IAuthorityService authoritiesService;

	private final AuthorityType authorityType;

	/**
	 * May be null, and then no title is dropped from a page.
	 */
	private final String authorityTitleToExclude;

	public AuthorityBrowsePanel(String id, IModel<String> model,
					AuthorityType authorityType, String authorityTitleToExclude) {
		super(id, "Entidad", model);
		this.authorityType = authorityType;
		this.authorityTitleToExclude = authorityTitleToExclude;
	}

	@Override
	protected int countData(String filter) {
		QueryDef<AuthoritySearchTermType, AuthoritySortTermType> queryDef = buildQueryDef(filter);
		return authoritiesService.countByQueryDef(queryDef);
	}

	@Override
	protected List<String> getDataList(String filter, int first, int count) {
		QueryDef<AuthoritySearchTermType, AuthoritySortTermType> queryDef = buildQueryDef(filter);
		List<AuthorityDTO> authorities = authoritiesService.findByQueryDef(queryDef, first, count);		
		List<String> authoritiesTitles = new LinkedList<String>();
		for (AuthorityDTO authorityDTO : authorities) {
			String title = authorityDTO.getTitle();
			// Only exact, case-sensitive matches are removed, because equals returns false when
			// authorityTitleToExclude is null.
			if (!title.equals(authorityTitleToExclude))
				authoritiesTitles.add(title);
		}
		return authoritiesTitles;
	}

	 /**
	  * The type term is always added. The title term is added only when Strings.isEmpty reports
	  * that the filter is not empty, so an empty filter browses every authority of the type.
	  */
	 private QueryDef<AuthoritySearchTermType, AuthoritySortTermType> buildQueryDef(String filter) {
		 QueryDef<AuthoritySearchTermType, AuthoritySortTermType> queryDef = new QueryDef<AuthoritySearchTermType, AuthoritySortTermType>();
		 queryDef.addSearchTerm(AuthoritySearchTermType.TYPE, authorityType);
		 if(!Strings.isEmpty(filter))
			 queryDef.addSearchTerm(AuthoritySearchTermType.TITLE, filter);
		 return queryDef;
	 }

}
