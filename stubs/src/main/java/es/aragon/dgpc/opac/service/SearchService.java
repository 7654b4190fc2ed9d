// Stand-in for the platform's catalogue search (es.aragon.dgpc.opac.service.SearchService), written from its callers.
package es.aragon.dgpc.opac.service;

import es.aragon.dgpc.desar.service.ItemService;
import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.sengine.SearchTermOrderBy;
import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.utils.Strings;

import java.util.ArrayList;
import java.util.List;

import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.marc4j.marc.VariableField;

/**
 * Searches the items of the ItemService: an item is found when it matches every term. A term
 * matches a field of its kind's tags whose subfield ($0 for the *_CODE kinds, else $a) equals the
 * value ($0, or an exact term) or contains it in any case; a value holding tabs matches any part.
 */
public class SearchService {

    private ItemService itemService;

    public void setItemService(ItemService itemService) {
        this.itemService = itemService;
    }

    /**
     * The ids of the items found, in id order, from first and at most count of them.
     */
    public List<Integer> searchItemIds(List<SearchTerm> terms, List<SearchTermOrderBy> orderBy, int first, int count) {
        List<Integer> found = search(terms);
        int from = Math.min(Math.max(first, 0), found.size());
        return new ArrayList<Integer>(found.subList(from, (int) Math.min((long) from + count, found.size())));
    }

    public Integer countSearchItems(List<SearchTerm> terms) {
        return search(terms).size();
    }

    /**
     * The exact form of the term.
     */
    public SearchTerm getFacetSearchTerm(SearchTerm term) {
        return SearchTermFactory.createSearchTerm(term.getKey(), Strings.addQuotes(term.getValue()));
    }

    private List<Integer> search(List<SearchTerm> terms) {
        List<Integer> found = new ArrayList<Integer>();
        for (Integer id : itemService.getItemIds()) {
            if (matchesAll(itemService.getItem(id).getMarcRecord(), terms)) {
                found.add(id);
            }
        }
        return found;
    }

    private static boolean matchesAll(Record record, List<SearchTerm> terms) {
        for (SearchTerm term : terms) {
            if (!matches(record, term)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(Record record, SearchTerm term) {
        SearchTermType key = term.getKey();
        for (VariableField field : record.getVariableFields(key.getTags())) {
            for (Subfield subfield : ((DataField) field).getSubfields(key.getSubfield())) {
                for (String value : term.getValue().split(SearchTerm.BT_SEPARATOR)) {
                    if (matches(subfield.getData(), value, key.getSubfield() == '0' || term.isExact())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean matches(String data, String value, boolean exact) {
        return exact ? data.equals(value) : data.toLowerCase().contains(value.toLowerCase());
    }
}
