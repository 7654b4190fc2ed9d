/*
 * Checks the list screen through WicketTester: paging, filtering by title and type, sorting by
 * header, and the row links with the way back to the same listing. Helpers read the rendered table
 * by component path. column gathers one cell per row, toolbar finds a toolbar child whatever
 * number the table gave it, and firstRow looks up the id of the current first row.
 */
package org.elbetor.authorities.web;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.util.tester.FormTester;
import org.elbetor.authorities.type.AuthorityType;
import org.junit.After;
import org.junit.Test;

public class ListScreenTest {

    private static final String ROWS = "authorities:table:table:body:rows";

    private AuthoritiesTester tester;

    @After
    public void destroy() {
        tester.destroy();
    }

    @Test
    public void theHomePageListsTheAuthoritiesPaged() {
        tester = new AuthoritiesTester();
        // Eleven persons and one place make twelve rows: ten on the first page and two on the
        // second.
        for (char c = 'A'; c <= 'K'; c++) {
            tester.create("Autor " + c, AuthorityType.PERSON);
        }
        tester.create("Zaragoza", AuthorityType.PLACE);

        tester.startPage(tester.getApplication().getHomePage());

        assertEquals(Arrays.asList("Autor A", "Autor B", "Autor C", "Autor D", "Autor E", "Autor F", "Autor G", "Autor H",
                "Autor I", "Autor J"), column(1));
        // Column 2 shows the type's label and column 3 the authorized flag as text; a newly
        // created authority reads true.
        assertEquals("Persona", column(2).get(0));
        assertEquals("true", column(3).get(0));
        tester.clickLink(toolbar("span:navigator:next"));
        assertEquals(Arrays.asList("Autor K", "Zaragoza"), column(1));
        assertEquals("Lugar", column(2).get(1));
    }

    @Test
    public void theFilterShowsOnlyTheMatches() {
        tester = new AuthoritiesTester();
        tester.create("Goya", AuthorityType.PERSON);
        tester.create("Gorbea", AuthorityType.PLACE);
        tester.create("Agosto", AuthorityType.DESCRIPTOR);
        tester.create("Madrid", AuthorityType.PLACE);
        tester.startPage(AuthoritiesPage.class);

        FormTester filter = tester.newFormTester("authorities:filter:form");
        // The title filter matches regardless of case and anywhere in the title: GO finds Agosto,
        // Gorbea and Goya, but not Madrid.
        filter.setValue("title", "GO");
        filter.submit("submit");
        assertEquals(Arrays.asList("Agosto", "Gorbea", "Goya"), column(1));

        filter = tester.newFormTester("authorities:filter:form");
        // The title GO is kept; option 0 of the type filter leaves only Gorbea, so that option is
        // the place type.
        filter.select("type", 0);
        tester.executeAjaxEvent("authorities:filter:form:submit", "onclick");
        assertEquals(Arrays.asList("Gorbea"), column(1));

        filter = tester.newFormTester("authorities:filter:form");
        filter.setValue("title", "nada");
        filter.submit("submit");
        // When nothing matches, the table has no rows and shows its empty message.
        assertEquals(new ArrayList<String>(), column(1));
        tester.assertContains("No se encontraron registros");
    }

    @Test
    public void theHeadersSortBothWays() {
        tester = new AuthoritiesTester();
        tester.create("Goya", AuthorityType.PERSON);
        tester.create("Agosto", AuthorityType.DESCRIPTOR);
        tester.create("Madrid", AuthorityType.PLACE);
        tester.startPage(AuthoritiesPage.class);

        // Header 1 sorts by title, ascending on the first click and descending on the second;
        // header 2 sorts by type the same way.
        tester.clickLink(toolbar("headers:1:header:orderByLink"));
        assertEquals(Arrays.asList("Agosto", "Goya", "Madrid"), column(1));
        tester.clickLink(toolbar("headers:1:header:orderByLink"));
        assertEquals(Arrays.asList("Madrid", "Goya", "Agosto"), column(1));
        tester.clickLink(toolbar("headers:2:header:orderByLink"));
        // Ascending by type gives Materia, Lugar, Persona, which is not the labels' alphabetical
        // order, so the sort runs on the stored type rather than the text shown.
        assertEquals(Arrays.asList("Materia", "Lugar", "Persona"), column(2));
        tester.clickLink(toolbar("headers:2:header:orderByLink"));
        assertEquals(Arrays.asList("Persona", "Lugar", "Materia"), column(2));
    }

    @Test
    public void rowLinksOpenTheAuthorityAndCancelComesBackToTheSameListing() {
        tester = new AuthoritiesTester();
        // Twelve authors filtered on autor put Autor K and Autor L on page 2, which edit and
        // delete must come back to.
        for (char c = 'A'; c <= 'L'; c++) {
            tester.create("Autor " + c, AuthorityType.PERSON);
        }
        tester.startPage(AuthoritiesPage.class);
        FormTester filter = tester.newFormTester("authorities:filter:form");
        filter.setValue("title", "autor");
        filter.submit("submit");
        tester.clickLink(toolbar("span:navigator:next"));

        // Row ids keep counting up across renders, so the first row's id is looked up rather than
        // written in.
        tester.clickLink(ROWS + ":" + firstRow() + ":cells:4:cell:edit");
        tester.assertRenderedPage(AuthorityEditPage.class);
        tester.assertModelValue("authority:form:fields:wmc:dynamicAuthorityFormFields:0:field:content:value", "Autor K");
        // The submit button's text shows the form mode: Guardar for edit, Borrar for delete, Crear
        // for new.
        tester.assertModelValue("authority:form:submit", "Guardar");
        tester.clickLink("authority:form:cancel");
        tester.assertRenderedPage(AuthoritiesPage.class);
        assertEquals(Arrays.asList("Autor K", "Autor L"), column(1));
        tester.assertModelValue("authorities:filter:form:title", "autor");

        tester.clickLink(ROWS + ":" + firstRow() + ":cells:4:cell:delete");
        tester.assertModelValue("authority:form:submit", "Borrar");
        tester.clickLink("authority:form:cancel");
        tester.clickLink("authorities:table:new");
        tester.assertRenderedPage(AuthorityEditPage.class);
        tester.assertModelValue("authority:form:submit", "Crear");
        // A new authority has no type yet, so no fields are shown until one is chosen.
        tester.assertListView("authority:form:fields:wmc:dynamicAuthorityFormFields", new ArrayList<Object>());
    }

    /**
     * The path of a component of the table's toolbars, whose ids the table numbers itself.
     */
    private String toolbar(String path) {
        // Each toolbar is searched for the path; the first that holds it gives the full
        // page-relative path.
        for (Component toolbar : (MarkupContainer) tester.getComponentFromLastRenderedPage("authorities:table:table:topToolbars:toolbars")) {
            if (((MarkupContainer) toolbar).get(path) != null) {
                return toolbar.getPageRelativePath() + ":" + path;
            }
        }
        // When no toolbar holds the path, the test fails and names it.
        throw new AssertionError(path);
    }

    private String firstRow() {
        return ((MarkupContainer) tester.getComponentFromLastRenderedPage(ROWS)).iterator().next().getId();
    }

    /**
     * In these paths cell 1 is the title, 2 the type, 3 the authorized flag and 4 the row's links.
     */
    private List<String> column(int cell) {
        List<String> values = new ArrayList<String>();
        for (Component row : (MarkupContainer) tester.getComponentFromLastRenderedPage(ROWS)) {
            values.add(((MarkupContainer) row).get("cells:" + cell + ":cell").getDefaultModelObjectAsString());
        }
        return values;
    }
}
