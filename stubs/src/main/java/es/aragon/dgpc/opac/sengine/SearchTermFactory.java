// Stand-in for the platform class es.aragon.dgpc.opac.sengine.SearchTermFactory, written from its callers.
package es.aragon.dgpc.opac.sengine;

/**
 * Builds search terms: a value in double quotes makes an exact term of the text inside them.
 */
public class SearchTermFactory {

    private SearchTermFactory() {
    }

    public static SearchTerm createSearchTerm(SearchTermType key, String value) {
        if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
            return new SearchTerm(key, value.substring(1, value.length() - 1), true);
        }
        return new SearchTerm(key, value, false);
    }
}
