// Stand-in for the platform class es.aragon.dgpc.desar.service.dto.ItemDTOIterator, written from its callers.
package es.aragon.dgpc.desar.service.dto;

import es.aragon.dgpc.desar.service.ItemService;
import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermOrderBy;
import es.aragon.dgpc.opac.sengine.SearchTermOrderByField;
import es.aragon.dgpc.opac.service.SearchService;
import es.aragon.dgpc.opac.service.dto.SearchResultDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Hands the catalogue's items, or the results of a search, to a callback in batches, from a first
 * result on; each batch's callback runs in a transaction of its own.
 */
public class ItemDTOIterator {

    private ItemService itemService;

    private SearchService searchService;

    private TransactionTemplate transactionTemplate;

    private static final int BATCH_SIZE = 50;

    public void setItemService(ItemService itemService) {
        this.itemService = itemService;
    }

    public void setSearchService(SearchService searchService) {
        this.searchService = searchService;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    /**
     * @return how many items were handed on
     */
    public int iterate(int firstResult, Consumer<List<ItemDTO>> callback) {
        return iterate(searchItemIds(Collections.<SearchTerm>emptyList(), firstResult), batchIds -> {
            List<ItemDTO> items = new ArrayList<ItemDTO>();
            for (Integer id : batchIds) {
                items.add(itemService.getItem(id));
            }
            callback.accept(items);
        });
    }

    /**
     * @return how many search results were handed on
     */
    public int iterate(List<SearchTerm> terms, int firstResult, Consumer<List<SearchResultDTO>> callback) {
        List<SearchResultDTO> results = new ArrayList<SearchResultDTO>();
        for (Integer id : searchItemIds(terms, firstResult)) {
            results.add(new SearchResultDTO(id));
        }
        return iterate(results, callback);
    }

    /**
     * The ids of the items the terms find (all items for none), in id order, from firstResult on.
     */
    private List<Integer> searchItemIds(List<SearchTerm> terms, int firstResult) {
        List<SearchTermOrderBy> orderBy = Collections.singletonList(new SearchTermOrderBy(SearchTermOrderByField.ID_ITEM));
        return searchService.searchItemIds(terms, orderBy, firstResult, Integer.MAX_VALUE);
    }

    private <T> int iterate(List<T> all, Consumer<List<T>> callback) {
        for (int from = 0; from < all.size(); from += BATCH_SIZE) {
            List<T> batch = new ArrayList<T>(all.subList(from, Math.min(from + BATCH_SIZE, all.size())));
            transactionTemplate.executeWithoutResult(status -> callback.accept(batch));
        }
        return all.size();
    }
}
