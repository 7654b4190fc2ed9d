/*
 * Checks the public view screen: which MARC fields show in which area, the way back to the list
 * with its filter and page, views opened by title and type, and the links to catalogue items and
 * to their relations. Items are seeded through AuthoritiesTester, and the results page lists them.
 * The view helper opens the screen directly through the Director with a view request.
 */
package org.elbetor.authorities.web;

import static org.elbetor.authorities.service.impl.AuthoritiesTestContext.item;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.visit.IVisit;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.utils.AuthorityUtils;
import org.elbetor.authorities.web.action.AuthorityAction;
import org.elbetor.authorities.web.action.request.AuthorityDetailsPageRequest;
import org.elbetor.authorities.web.action.request.AuthoritySearchPageRequest;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.wicket.director.impl.Director;
import org.junit.After;
import org.junit.Test;
import org.marc4j.marc.DataField;
import org.marc4j.marc.MarcFactory;

import es.aragon.dgpc.opac.web.ResultsPage;
import es.aragon.dgpc.opac.type.Relation;
import es.aragon.web.wicket.template.FormMode;

public class PublicViewTest {

    private static final String VIEW = "authority:";

    private AuthoritiesTester tester;

    @After
    public void destroy() {
        tester.destroy();
    }

    @Test
    public void viewingAnAuthorityFromTheListShowsItsAreasAndLeadsBackToTheList() {
        tester = new AuthoritiesTester();
        // The ten Goya entries plus Goya, Francisco de make eleven matches for Goya. A space sorts
        // before a comma, so the ten numbered ones fill page 1 and Goya, Francisco de comes alone
        // on page 2.
        for (int i = 10; i < 20; i++) {
            tester.create("Goya " + i, AuthorityType.PERSON);
        }
        tester.create("Bayeu", AuthorityType.PERSON);
        AuthorityDTO goya = AuthorityUtils.createAuthorityDTO("Goya, Francisco de", AuthorityType.PERSON);
        // Each string is a tag followed by $ and a one-letter subfield code with its value, so
        // 046$f1746$g1828 gives field 046 with f=1746 and g=1828.
        for (String field : new String[] { "400$aGoya y Lucientes$lspa", "400$aF. Goya", "046$f1746$g1828",
                "678$aPintor aragon\u00e9s", "670$iFuente de informaci\u00f3n$aDiccionario", "500$aBayeu, Josefa" }) {
            // The $ is escaped because split takes a regular expression, in which a bare $ matches
            // the end of input.
            String[] parts = field.split("\\$");
            DataField dataField = MarcFactory.newInstance().newDataField(parts[0], ' ', ' ');
            for (int i = 1; i < parts.length; i++) {
                dataField.addSubfield(MarcFactory.newInstance().newSubfield(parts[i].charAt(0), parts[i].substring(1)));
            }
            goya.getMarcRecord().addVariableField(dataField);
        }
        goya = tester.service().saveEntity(goya);

        tester.startPage(AuthoritiesPage.class);
        FormTester filter = tester.newFormTester("authorities:filter:form");
        filter.setValue("title", "Goya");
        filter.submit("submit");
        tester.clickLink(nextPageLink("authorities:table:table"));
        // Row ids keep counting across pages, so the one row of page 2 is row 11.
        tester.clickLink("authorities:table:table:body:rows:11:cells:4:cell:view");

        tester.assertRenderedPage(AuthorityViewPage.class);
        tester.assertLabel(VIEW + "area1:entityType", "Persona");
        tester.assertLabel(VIEW + "area1:authorityForm", "Goya, Francisco de");
        // From the fields above: 400 with a language subfield l is a parallel form, 400 without
        // one is another name form, 046 gives the dates, 678 the history, 670 subfield a the
        // source, and 500 a relation.
        tester.assertLabel(VIEW + "area1:parallelForm:0:parallelFormName", "Goya y Lucientes");
        tester.assertLabel(VIEW + "area1:parallelForm:0:parallelFormNameLanguage", "spa");
        tester.assertLabel(VIEW + "area1:otherAuthorityOtherNameForms", "F. Goya");
        tester.assertLabel(VIEW + "area2:area21:dates", "1746 - 1828");
        tester.assertLabel(VIEW + "area2:area22:history", "Pintor aragon\u00e9s");
        tester.assertLabel(VIEW + "area4:area48:sources", "Diccionario");
        tester.assertLabel(VIEW + "area3:relations:0:relationsName", "Bayeu, Josefa");
        tester.assertLabel(VIEW + "area4:area41:controlNumber", goya.getIdEntity().toString());
        // Areas with nothing to show are hidden.
        tester.assertInvisible(VIEW + "area2:area23");
        tester.assertInvisible(VIEW + "area1:area16");

        tester.clickLink(VIEW + "returnSearch");
        tester.assertRenderedPage(AuthoritiesPage.class);
        assertEquals("Goya", tester.getComponentFromLastRenderedPage("authorities:filter:form:title").getDefaultModelObjectAsString());
        // The way back restores the filter text and the second page; getCurrentPage counts pages
        // from 0.
        assertEquals(1, ((DataTable<?>) tester.getComponentFromLastRenderedPage("authorities:table:table")).getCurrentPage());
    }

    @Test
    public void aNonAuthorizedFormShowsItsAuthorizedFormAndAnUnknownTitleStillRenders() {
        tester = new AuthoritiesTester();
        AuthorityDTO goya = tester.create("Goya", AuthorityType.PERSON);
        AuthorityDTO variant = tester.create("Goya y Lucientes", AuthorityType.PERSON);
        tester.relate(variant, Relation.USE, goya);

        view(variant.getIdEntity(), null, null);
        tester.assertLabel(VIEW + "area1:authorityForm", "Goya");
        tester.assertLabel(VIEW + "area4:area41:controlNumber", goya.getIdEntity().toString());

        view(null, "Goya y Lucientes", AuthorityType.PERSON);
        tester.assertLabel(VIEW + "area1:authorityForm", "Goya");

        view(null, "Nadie", AuthorityType.PLACE);
        tester.assertLabel(VIEW + "area1:entityType", "Lugar");
        tester.assertLabel(VIEW + "area1:authorityForm", "Nadie");
        tester.assertInvisible(VIEW + "area2");
        tester.assertInvisible(VIEW + "area3");
        tester.assertInvisible(VIEW + "area4");
    }

    @Test
    public void theDescriptionsLinkListsTheItemsThatUseTheAuthority() {
        // Items 1 and 3 point at authority 1 through subfield 0; item 2 only shares the title. The
        // result 1 and 3 shows the search follows the id, not the text.
        tester = new AuthoritiesTester(item(1, "600$aGoya$01"), item(2, "600$aGoya"), item(3, "700$aGoya, F.$01"),
                item(4, "600$aOtro$02"), item(5, "651$aNadie"), item(6, "651$aNadie m\u00e1s"));
        // The first authority must get id 1, because the items point at it through $0 1.
        assertEquals(Integer.valueOf(1), tester.create("Goya", AuthorityType.PERSON).getIdEntity());

        view(1, null, null);
        tester.clickLink(VIEW + "area5:path");
        tester.assertRenderedPage(ResultsPage.class);
        tester.assertListView("items", Arrays.asList(1, 3));

        // With no id, the place is matched by title: item 5 reads Nadie exactly, while item 6
        // reads Nadie más and is left out.
        view(null, "Nadie", AuthorityType.PLACE);
        tester.clickLink(VIEW + "area5:path");
        tester.assertListView("items", Arrays.asList(5));
    }

    @Test
    public void aRelationsLinkOnTheResultsOpensAPagedTableOfTheAuthorityRelations() {
        tester = new AuthoritiesTester(item(1, "245$aLa maja", "600$aNadie", "651$aMadrid", "650$aArte$01"));
        // Arte has one USE variant and two BT relations: three rows, shown two to a page.
        AuthorityDTO art = tester.create("Arte", AuthorityType.DESCRIPTOR);
        tester.relate(tester.create("Artes", AuthorityType.DESCRIPTOR), Relation.USE, art);
        tester.relate(tester.create("Pintura", AuthorityType.DESCRIPTOR), Relation.BT, art);
        tester.relate(tester.create("Escultura", AuthorityType.DESCRIPTOR), Relation.BT, art);
        tester.create("Madrid", AuthorityType.PLACE);

        view(art.getIdEntity(), null, null);
        tester.clickLink(VIEW + "area5:path");
        tester.assertRenderedPage(ResultsPage.class);

        // the item's PERSON value has no authority, its PLACE value no relations, its DESCRIPTOR value three
        String values = "items:0:navigation:%d:panel:values:0:";
        tester.assertInvisible(String.format(values, 0) + "relations");
        tester.assertInvisible(String.format(values, 1) + "relations");
        tester.clickLink(String.format(values, 2) + "relations", true);
        tester.assertComponentOnAjaxResponse(String.format(values, 2) + "modalWindow");
        tester.assertLabel(String.format(values, 2) + "modalWindow:content:headTitle", "Relaciones de Arte");
        String table = String.format(values, 2) + "modalWindow:content:content:table";
        // cells gives two labels per row, the relation and the related title: page 1 holds Artes
        // and Pintura, page 2 Escultura.
        assertEquals(Arrays.asList("\u00dasese (USE)", "Artes", "T\u00e9rmino gen\u00e9rico (BT)", "Pintura"), cells(table));
        tester.executeAjaxEvent(nextPageLink(table), "onclick");
        assertEquals(Arrays.asList("T\u00e9rmino gen\u00e9rico (BT)", "Escultura"), cells(table));
    }

    /**
     * Walks the component under the path for its first PagingNavigator and returns the path of
     * that navigator's next link. visit.stop ends the walk with that value, and null comes back
     * when there is no navigator.
     */
    private String nextPageLink(String table) {
        return ((MarkupContainer) tester.getComponentFromLastRenderedPage(table)).visitChildren(PagingNavigator.class,
                (PagingNavigator navigator, IVisit<String> visit) -> visit.stop(navigator.get("next").getPageRelativePath()));
    }

    private List<String> cells(String table) {
        final List<String> cells = new ArrayList<String>();
        ((MarkupContainer) tester.getComponentFromLastRenderedPage(table + ":body")).visitChildren(Label.class,
                (Label cell, IVisit<Void> visit) -> cells.add(cell.getDefaultModelObjectAsString()));
        return cells;
    }

    /**
     * Opens the view page as the Director does for VIEW_AUTHORITY, with either an id or a title
     * and type, and with an empty list search as the way back.
     */
    private void view(Integer id, String title, AuthorityType type) {
        tester.startPage(Director.get().getResponsePage(AuthorityAction.VIEW_AUTHORITY, new AuthorityDetailsPageRequest(id, FormMode.VIEW,
                AuthorityAction.SHOW_AUTHORITIES, new AuthoritySearchPageRequest(new QueryDef<>()), type, title)));
        tester.assertRenderedPage(AuthorityViewPage.class);
    }
}
