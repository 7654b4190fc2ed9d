// Stand-in for the platform enum es.aragon.dgpc.opac.sengine.SearchTermType, written from its callers.
package es.aragon.dgpc.opac.sengine;

/**
 * What a search term looks for in the catalogue's MARC records: the fields with these tags, by
 * name in $a, or by authority id in $0 for the *_CODE kinds.
 */
public enum SearchTermType {
    PERSON('a', "100", "600", "700"),
    PERSON_CODE('0', "100", "600", "700"),
    INSTITUTION('a', "110", "610", "710"),
    INSTITUTION_CODE('0', "110", "610", "710"),
    MEETING('a', "111", "611", "711"),
    MEETING_CODE('0', "111", "611", "711"),
    DESCRIPTOR('a', "650"),
    DESCRIPTOR_CODE('0', "650"),
    PLACE('a', "651"),
    PLACE_CODE('0', "651"),
    HIERARCHICAL_PLACE('a', "651");

    private final char subfield;

    private final String[] tags;

    private SearchTermType(char subfield, String... tags) {
        this.subfield = subfield;
        this.tags = tags;
    }

    public char getSubfield() {
        return subfield;
    }

    public String[] getTags() {
        return tags.clone();
    }
}
