/*
 * Drives the edit screen through WicketTester: creating an authority by type, saves the service
 * refuses, editing, choosing parallel forms in the browse window, and deleting. Each test builds
 * its own tester and data, and destroy tears the tester down after each test. The constants are
 * component paths as the panels render them.
 */
package org.elbetor.authorities.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.form.ListChoice;
import org.apache.wicket.util.tester.FormTester;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.junit.After;
import org.junit.Test;
import org.marc4j.marc.DataField;

import es.aragon.dgpc.opac.type.Relation;

public class EditScreenTest {

    private static final String FORM = "authority:form";
    private static final String TYPE = "fields:typeBorder:typeBorder_body:type";
    /**
     * Fields are numbered by position in the list view. For a person, 0 is the heading and 1 and 2
     * the dates, as the first test fills them.
     */
    private static final String FIELDS = "fields:wmc:dynamicAuthorityFormFields:";
    /**
     * Field 4 of a person form holds the parallel forms chooser with its browse link and choices.
     */
    private static final String PARALLEL_FORMS = FORM + ":" + FIELDS
            + "4:field:content:parallelForms:useRelationBorder:useRelationBorder_body:parallelForms";
    private static final String BROWSE = PARALLEL_FORMS + ":browseWindow:content";

    private AuthoritiesTester tester;

    @After
    public void destroy() {
        tester.destroy();
    }

    @Test
    public void aNewAuthorityTakesTheFormOfItsTypeAndIsSaved() {
        tester = new AuthoritiesTester();
        tester.startPage(AuthoritiesPage.class);
        tester.clickLink("authorities:table:new");

        FormTester form = tester.newFormTester(FORM);
        // Option 2 is the person type: after the ajax change rebuilds the fields, the first label
        // reads as the person heading.
        form.select(TYPE, 2);
        tester.executeAjaxEvent(FORM + ":" + TYPE, "onchange");
        tester.assertLabel(FORM + ":" + FIELDS + "0:field:content:label", "Nombre de persona *");
        // A new FormTester is made after the ajax event so that it sees the fields the event
        // added.
        form = tester.newFormTester(FORM);
        form.setValue(FIELDS + "0:field:content:value", "Goya");
        form.setValue(FIELDS + "1:field:content:value", "1746");
        form.setValue(FIELDS + "2:field:content:value", "1828");
        form.submit("submit");

        tester.assertRenderedPage(AuthoritiesPage.class);
        tester.assertContains("Goya");
        AuthorityDTO goya = tester.service().findAuthorityByTitle("Goya", AuthorityType.PERSON);
        assertTrue(goya.isAuthorizedForm());
        // The two dates are stored in MARC field 046: the first in subfield f, the second in g.
        DataField dates = (DataField) goya.getMarcRecord().getVariableField("046");
        assertEquals("1746", dates.getSubfield('f').getData());
        assertEquals("1828", dates.getSubfield('g').getData());
    }

    @Test
    public void aSaveTheServiceRefusesStaysOnTheFormWithItsMessage() {
        tester = new AuthoritiesTester();
        tester.create("Goya", AuthorityType.PERSON);
        tester.startPage(AuthoritiesPage.class);
        tester.clickLink("authorities:table:new");
        FormTester form = tester.newFormTester(FORM);
        form.select(TYPE, 2);
        tester.executeAjaxEvent(FORM + ":" + TYPE, "onchange");

        tester.newFormTester(FORM).submit("submit");
        tester.assertRenderedPage(AuthorityEditPage.class);
        tester.assertErrorMessages(new String[] { "La autoridad debe tener un t\u00edtulo." });

        form = tester.newFormTester(FORM);
        form.setValue(FIELDS + "0:field:content:value", "Goya");
        form.submit("submit");
        tester.assertRenderedPage(AuthorityEditPage.class);
        tester.assertErrorMessages(new String[] { "La autoridad no puede crearse porque ya existe una con el mismo nombre y mismo tipo." });
        // An empty QueryDef counts all authorities, so 1 means only the seeded Goya exists and no
        // row was added.
        assertEquals(1, tester.service().countByQueryDef(new org.elbetor.commons.type.QueryDef<Object, Object>()));
    }

    @Test
    public void editingChangesTheHeadingButNotTheType() {
        tester = new AuthoritiesTester();
        AuthorityDTO goya = tester.create("Goya", AuthorityType.PERSON);
        tester.startPage(AuthoritiesPage.class);
        // Row ids start at 1 on the first table shown, so this is the edit link of the only row.
        tester.clickLink("authorities:table:table:body:rows:1:cells:4:cell:edit");

        // The type cannot be changed while editing: its chooser is disabled.
        assertFalse(tester.getComponentFromLastRenderedPage(FORM + ":" + TYPE).isEnabled());
        FormTester form = tester.newFormTester(FORM);
        form.setValue(FIELDS + "0:field:content:value", "Goya y Lucientes, Francisco");
        form.submit("submit");

        tester.assertRenderedPage(AuthoritiesPage.class);
        assertEquals("Goya y Lucientes, Francisco", tester.service().getEntity(goya.getIdEntity()).getTitle());
        assertEquals(AuthorityType.PERSON, tester.service().getEntity(goya.getIdEntity()).getType());
    }

    @Test
    public void aBrowsedAuthorityBecomesAParallelForm() {
        tester = new AuthoritiesTester();
        AuthorityDTO goya = tester.create("Goya", AuthorityType.PERSON);
        AuthorityDTO parallel = tester.create("Goya, F.", AuthorityType.PERSON);
        // Eleven Autor persons, plus Goya and Goya, F., make thirteen persons; Goyaz is the only
        // place.
        for (char c = 'A'; c <= 'K'; c++) {
            tester.create("Autor " + c, AuthorityType.PERSON);
        }
        tester.create("Goyaz", AuthorityType.PLACE);
        tester.startPage(AuthoritiesPage.class);
        FormTester listFilter = tester.newFormTester("authorities:filter:form");
        listFilter.setValue("title", "goya");
        listFilter.submit("submit");
        tester.clickLink("authorities:table:table:body:rows:1:cells:4:cell:edit");

        tester.clickLink(PARALLEL_FORMS + ":browse", true);
        // The browse window pages by ten and lists only the other persons: Goya, F. and the eleven
        // Autor entries make twelve. That gives ten here and two on the next page; Goyaz, a place,
        // and Goya itself are left out.
        assertEquals(10, entries().size());
        assertFalse(entries().contains("Goya"));
        tester.executeAjaxEvent(BROWSE + ":list:navigator:next", "onclick");
        assertEquals(2, entries().size());
        FormTester filter = tester.newFormTester(BROWSE + ":form");
        filter.setValue("filter", "goya");
        // Filtering on goya leaves only Goya, F.; Goya is the authority being edited and Goyaz is
        // a place.
        tester.executeAjaxEvent(BROWSE + ":form:search", "onclick");
        assertEquals(1, entries().size());
        MarkupContainer found = (MarkupContainer) tester.getComponentFromLastRenderedPage(BROWSE + ":list:entries");
        tester.clickLink(found.iterator().next().getPageRelativePath() + ":select", true);
        tester.newFormTester(FORM).submit("submit");

        // Once saved as a parallel form, the chosen authority no longer counts as authorized.
        assertFalse(tester.service().getEntity(parallel.getIdEntity()).isAuthorizedForm());
        tester.clickLink("authorities:table:table:body:rows:2:cells:4:cell:edit");
        // The model check confirms this link opens Goya again, whose chooser now lists Goya, F. as
        // its only parallel form.
        tester.assertModelValue(FORM, tester.service().getEntity(goya.getIdEntity()));
        tester.assertContains("Goya, F.");
        assertEquals(1, ((ListChoice<?>) tester.getComponentFromLastRenderedPage(PARALLEL_FORMS + ":choices")).getChoices().size());
        assertEquals(parallel.getIdEntity(), ((AuthorityDTO) ((ListChoice<?>) tester.getComponentFromLastRenderedPage(PARALLEL_FORMS + ":choices")).getChoices().get(0)).getIdEntity());
    }

    @Test
    public void aBrowsedAuthorityGoesFirstAmongTheParallelFormsAndIsSelected() {
        tester = new AuthoritiesTester();
        AuthorityDTO goya = tester.create("Goya", AuthorityType.PERSON);
        for (String title : new String[] { "Goya, F.", "Goya, Francisco", "Goya y Lucientes" }) {
            // relate(variant, USE, goya) makes each title a parallel form of Goya, so it appears
            // among Goya's choices.
            tester.relate(tester.create(title, AuthorityType.PERSON), Relation.USE, goya);
        }
        tester.create("Picasso", AuthorityType.PERSON);
        tester.startPage(AuthoritiesPage.class);
        tester.clickLink("authorities:table:table:body:rows:1:cells:4:cell:edit");

        tester.clickLink(PARALLEL_FORMS + ":browse", true);
        tester.newFormTester(BROWSE + ":form").setValue("filter", "picasso");
        tester.executeAjaxEvent(BROWSE + ":form:search", "onclick");
        MarkupContainer found = (MarkupContainer) tester.getComponentFromLastRenderedPage(BROWSE + ":list:entries");
        tester.clickLink(found.iterator().next().getPageRelativePath() + ":select", true);

        ListChoice<?> choices = (ListChoice<?>) tester.getComponentFromLastRenderedPage(PARALLEL_FORMS + ":choices");
        List<String> titles = new ArrayList<String>();
        for (Object choice : choices.getChoices()) {
            titles.add(((AuthorityDTO) choice).getTitle());
        }
        assertEquals(Arrays.asList("Picasso", "Goya, F.", "Goya, Francisco", "Goya y Lucientes"), titles);
        assertEquals("Picasso", ((AuthorityDTO) choices.getDefaultModelObject()).getTitle());
    }

    @Test
    public void deleteIsRefusedForARelatedAuthority() {
        tester = new AuthoritiesTester();
        AuthorityDTO madrid = tester.create("Madrid", AuthorityType.PLACE);
        AuthorityDTO spain = tester.create("Espa\u00f1a", AuthorityType.PLACE);
        AuthorityDTO toledo = tester.create("Toledo", AuthorityType.PLACE);
        tester.relate(madrid, Relation.BT, spain);
        tester.startPage(AuthoritiesPage.class);

        // Row 1 is one of the two related places, Madrid or España, whether the list follows
        // creation or title order.
        tester.clickLink("authorities:table:table:body:rows:1:cells:4:cell:delete");
        tester.newFormTester(FORM).submit("submit");
        tester.assertRenderedPage(AuthorityEditPage.class);
        tester.assertErrorMessages(new String[] { "No se permite el borrado de autoridades con relaciones existentes." });

        tester.clickLink(FORM + ":cancel");
        // In either order, row 3 of the list shown again is Toledo.
        tester.clickLink("authorities:table:table:body:rows:3:cells:4:cell:delete");
        tester.newFormTester(FORM).submit("submit");
        tester.assertRenderedPage(AuthoritiesPage.class);
        assertNull(tester.service().getEntity(toledo.getIdEntity()));
    }

    /**
     * Reads each entry of the browse list as its model string, which the tests compare as titles.
     */
    private List<String> entries() {
        List<String> titles = new ArrayList<String>();
        for (Component entry : (MarkupContainer) tester.getComponentFromLastRenderedPage(BROWSE + ":list:entries")) {
            titles.add(entry.getDefaultModelObjectAsString());
        }
        return titles;
    }
}
