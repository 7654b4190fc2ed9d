/*
 * Immutable, serializable request that pairs an authorities query definition with an optional page
 * number. equals and hashCode both use exactly these two fields and treat two nulls as matching.
 * Two requests built from equal queries and the same page therefore compare equal and hash alike.
 */
package org.elbetor.authorities.web.action.request;

import java.io.Serializable;

import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.wicket.director.IActionRequest;

public class AuthoritySearchPageRequest implements IActionRequest,
                                          Serializable {

    private static final long serialVersionUID = 1L;
    
    private final QueryDef<AuthoritySearchTermType, AuthoritySortTermType> authoritiesQryDef;
    private final Integer page;

    public AuthoritySearchPageRequest(QueryDef<AuthoritySearchTermType, AuthoritySortTermType> authoritiesQryDef) {
        // Leaves the page null, which getPage then returns unchanged.
        this(authoritiesQryDef, null);
    }

    public AuthoritySearchPageRequest(QueryDef<AuthoritySearchTermType, AuthoritySortTermType> authoritiesQryDef,
            Integer page) {
        this.authoritiesQryDef = authoritiesQryDef;
        this.page = page;
    }

    public QueryDef<AuthoritySearchTermType, AuthoritySortTermType> getAuthoritiesQryDef() {
        return authoritiesQryDef;
    }

    public Integer getPage() {
        return page;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchPageRequest [authoritiesQryDef=");
        sb.append(authoritiesQryDef);
        sb.append(", page=");
        sb.append(page);
        sb.append("]");
        return sb.toString();
    }


    @Override
    public int hashCode() {
        // Example: page 2 with a null query gives 31*1+2 = 33, then 31*33+0 = 1023.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((page == null) ? 0 : page.hashCode());
        result = prime
                * result
                + ((authoritiesQryDef == null) ? 0
                        : authoritiesQryDef.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals an instance of this
        // class, even with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AuthoritySearchPageRequest other = (AuthoritySearchPageRequest) obj;
        if (page == null) {
            if (other.page != null) {
                return false;
            }
        } else if (!page.equals(other.page)) {
            return false;
        }
        if (authoritiesQryDef == null) {
            if (other.authoritiesQryDef != null) {
                return false;
            }
        } else if (!authoritiesQryDef.equals(other.authoritiesQryDef)) {
            return false;
        }
        return true;
    }


    
}
