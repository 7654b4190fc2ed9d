// Stand-in for the platform class es.aragon.dgpc.opac.sengine.SearchTerm, written from its callers.
package es.aragon.dgpc.opac.sengine;

import java.io.Serializable;

/**
 * One search condition: a kind and a value. An exact term matches the whole value; otherwise the
 * value is looked for inside the field, and a value holding BT_SEPARATOR matches any of its parts.
 */
public class SearchTerm implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String BT_SEPARATOR = "\t";

    private final SearchTermType key;

    private String value;

    private final boolean exact;

    public SearchTerm(SearchTermType key, String value, boolean exact) {
        this.key = key;
        this.value = value;
        this.exact = exact;
    }

    public SearchTermType getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isExact() {
        return exact;
    }

    @Override
    public String toString() {
        return "SearchTerm [key=" + key + ", value=" + value + ", exact=" + exact + "]";
    }
}
