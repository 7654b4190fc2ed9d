/*
 * Checks the two search-term filter beans against a small set of authorities that @Before creates
 * in a new context: one USE pair for a person, one BT pair for places, a lone place, and a second
 * USE pair for places. Each filter rewrites the values of the SearchTerm objects in the given list
 * in place, so the tests read the values back from that same list.
 */
package org.elbetor.authorities.service.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.elbetor.authorities.filter.AuthorityBTModifySearchTerms;
import org.elbetor.authorities.filter.AuthorityModifySearchTerms;
import org.elbetor.authorities.type.AuthorityType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import es.aragon.dgpc.opac.sengine.SearchTerm;
import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.type.Relation;

public class SearchTermFiltersTest {

    private AuthoritiesTestContext app;

    @Before
    public void start() throws Exception {
        app = new AuthoritiesTestContext();
        // Goya, F. becomes a parallel form of Goya, and Madrid's broader term is España.
        app.relate(app.create("Goya, F.", AuthorityType.PERSON), Relation.USE, app.create("Goya", AuthorityType.PERSON));
        app.relate(app.create("Madrid", AuthorityType.PLACE), Relation.BT, app.create("Espa\u00f1a", AuthorityType.PLACE));
        app.create("Toledo", AuthorityType.PLACE);
        // Caesaraugusta becomes a parallel form of Zaragoza; Toledo has no relation.
        app.relate(app.create("Caesaraugusta", AuthorityType.PLACE), Relation.USE, app.create("Zaragoza", AuthorityType.PLACE));
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void termsOfAuthorityKindsTakeTheAuthorizedFormsTitle() {
        // Parallel forms are replaced by their authorized titles for PERSON and
        // HIERARCHICAL_PLACE. Madrid is already authorized and keeps its value. PERSON_CODE terms
        // and terms with no stored authority (Nada) keep their values.
        List<SearchTerm> terms = Arrays.asList(term(SearchTermType.PERSON, "Goya, F."), term(SearchTermType.PLACE, "Madrid"),
                term(SearchTermType.PERSON_CODE, "Goya, F."), term(SearchTermType.DESCRIPTOR, "Nada"),
                term(SearchTermType.HIERARCHICAL_PLACE, "Caesaraugusta"));

        app.context.getBean(AuthorityModifySearchTerms.class).resolveModifyActions(terms);

        assertEquals(Arrays.asList("Goya", "Madrid", "Goya, F.", "Nada", "Zaragoza"), values(terms));
    }

    @Test
    public void placeTermsBecomeTheirBroaderTerms() {
        // Madrid is replaced by its broader term España. Toledo has no broader term and keeps its
        // value. A PERSON term spelled Madrid is not touched, because there is no PERSON authority
        // of that title.
        List<SearchTerm> terms = Arrays.asList(term(SearchTermType.PLACE, "Madrid"), term(SearchTermType.PLACE, "Toledo"),
                term(SearchTermType.PERSON, "Madrid"));

        app.context.getBean(AuthorityBTModifySearchTerms.class).resolveModifyActions(terms);

        assertEquals(Arrays.asList("Espa\u00f1a", "Toledo", "Madrid"), values(terms));
    }

    private static SearchTerm term(SearchTermType type, String value) {
        return SearchTermFactory.createSearchTerm(type, value);
    }

    private static List<String> values(List<SearchTerm> terms) {
        // Keeps the list's order, so the values line up with the terms built above.
        return Arrays.asList(terms.stream().map(SearchTerm::getValue).toArray(String[]::new));
    }
}
