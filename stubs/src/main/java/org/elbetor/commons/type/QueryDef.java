// Stand-in for the platform class org.elbetor.commons.type.QueryDef, written from its callers.
package org.elbetor.commons.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A query: search term values keyed by the search term enum S, and one sort term O with its
 * direction.
 */
public class QueryDef<S, O> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<S, Object> searchTerms = new LinkedHashMap<S, Object>();

    private O sortTerm;

    private boolean ascending = true;

    public void addSearchTerm(S key, Object value) {
        searchTerms.put(key, value);
    }

    public Object getSearchTerm(S key) {
        return searchTerms.get(key);
    }

    public void removeSearchTerm(S key) {
        searchTerms.remove(key);
    }

    public Map<S, Object> getSearchTerms() {
        return searchTerms;
    }

    public O getSortTerm() {
        return sortTerm;
    }

    public void setSortTerm(O sortTerm) {
        this.sortTerm = sortTerm;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int hashCode() {
        return searchTerms.hashCode() * 31 + (sortTerm == null ? 0 : sortTerm.hashCode()) * 2 + (ascending ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QueryDef)) {
            return false;
        }
        QueryDef<?, ?> other = (QueryDef<?, ?>) obj;
        return searchTerms.equals(other.searchTerms) && ascending == other.ascending
                && (sortTerm == null ? other.sortTerm == null : sortTerm.equals(other.sortTerm));
    }

    @Override
    public String toString() {
        return "QueryDef [searchTerms=" + searchTerms + ", sortTerm=" + sortTerm + ", ascending=" + ascending + "]";
    }
}
