// Stand-in for the platform enum es.aragon.dgpc.opac.sengine.SearchTermOrderByField, written from its callers.
package es.aragon.dgpc.opac.sengine;

/**
 * Fields search results can be ordered by.
 */
public enum SearchTermOrderByField {
    ID_ITEM
}
