/*
 * Tests for writing authority ids into items' MARC fields and for removing unused authorities,
 * each on a new AuthoritiesTestContext. Binding one item or all items points each name or subject
 * field at its authorized form by $0, and creates authorities for headings not yet stored. An
 * optional setting binds a newly created authority to items that use its exact title. The purge
 * deletes authorities no item uses and reports progress to a WorkInProgressListener.
 */
package org.elbetor.authorities.service.impl;

import static org.elbetor.authorities.service.impl.AuthoritiesTestContext.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;
import org.junit.After;
import org.junit.Test;
import org.marc4j.marc.Record;
import org.springframework.transaction.IllegalTransactionStateException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import es.aragon.dgpc.desar.service.dto.ItemDTO;
import es.aragon.dgpc.opac.sengine.SearchTermFactory;
import es.aragon.dgpc.opac.sengine.SearchTermType;
import es.aragon.dgpc.opac.type.Relation;

public class BindingAndPurgeTest {

    private AuthoritiesTestContext app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void bindingAnItemPointsItsFieldsAtTheirAuthorizedForms() throws Exception {
        // The item has a 100 with an authorized title, a 600 with a parallel form, a 651 with no
        // stored authority, a 700 with no $a, and a 245 title field.
        app = new AuthoritiesTestContext(item(1, "100$aGoya", "600$aGoya, F.", "651$aMadrid", "700$bsin nombre", "245$aGoya"));
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        app.relate(app.create("Goya, F.", AuthorityType.PERSON), Relation.USE, goya);

        ItemDTO item = app.items.getItem(1);
        // Binding changes the item's record in place; the assertions read it from this same DTO.
        app.service.bindRelatedAuthoritiesToItem(item);

        Record record = item.getMarcRecord();
        // Madrid did not exist before binding, so binding created it as a PLACE authority.
        AuthorityDTO madrid = app.service.findAuthorityByTitle("Madrid", AuthorityType.PLACE);
        assertNotNull(madrid);
        assertEquals(Arrays.asList("$aGoya$0" + goya.getIdEntity()), AuthoritiesTestContext.fields(record, "100"));
        // The parallel form's text is replaced by the authorized title, together with Goya's id.
        assertEquals(Arrays.asList("$aGoya$0" + goya.getIdEntity()), AuthoritiesTestContext.fields(record, "600"));
        assertEquals(Arrays.asList("$aMadrid$0" + madrid.getIdEntity()), AuthoritiesTestContext.fields(record, "651"));
        // Fields without $a, and the 245, are left as they were.
        assertEquals(Arrays.asList("$bsin nombre"), AuthoritiesTestContext.fields(record, "700"));
        assertEquals(Arrays.asList("$aGoya"), AuthoritiesTestContext.fields(record, "245"));

        Record other = app.items.getItem(1).getMarcRecord();
        // A second copy, read again and bound through the Record overload, must come out textually
        // identical.
        app.service.bindRelatedAuthoritiesToItem(other);
        assertEquals(record.toString(), other.toString());
    }

    @Test
    public void bindingAllItemsSavesEachChangedItemAndReportsProgress() throws Exception {
        app = new AuthoritiesTestContext(item(1, "650$aArte"), item(2, "245$aSin autoridades"), item(3, "650$aMuseos"), item(4, "651$aMadrid"));
        WorkInProgressListener listener = new WorkInProgressListener();

        // With 1 as the int argument, three items are counted, and the listener reports 3 of 3.
        // Item 1 is left unbound while items 3 and 4 are bound.
        assertEquals(3, app.service.bindRelatedAuthoritiesToAllItems(Collections.emptyList(), 1, listener));

        assertEquals(Arrays.asList("$aArte"), app.fields(1, "650"));
        assertEquals(Arrays.asList("$aMuseos$0" + app.service.findAuthorityByTitle("Museos", AuthorityType.DESCRIPTOR).getIdEntity()), app.fields(3, "650"));
        // Splitting on "$0" counts that subfield: one occurrence gives two parts, so the 651
        // carries exactly one id, whatever its value.
        assertEquals(1, app.fields(4, "651").get(0).split("\\$0").length - 1);
        assertEquals(3, listener.getTotal());
        assertEquals(3, listener.getDone());

        listener = new WorkInProgressListener();
        // A DESCRIPTOR search for "ART" limits the run to item 1 (Arte), which is now bound, and
        // one item is counted.
        assertEquals(1, app.service.bindRelatedAuthoritiesToAllItems(
                Arrays.asList(SearchTermFactory.createSearchTerm(SearchTermType.DESCRIPTOR, "ART")), 0, listener));
        assertEquals(Arrays.asList("$aArte$0" + app.service.findAuthorityByTitle("Arte", AuthorityType.DESCRIPTOR).getIdEntity()), app.fields(1, "650"));
        assertEquals(1, listener.getDone());

        // This overload counts all four items. The total of three authorities shows that binding
        // again made no duplicates.
        assertEquals(4, app.service.bindRelatedAuthoritiesToAllItems(new WorkInProgressListener()));
        assertEquals(3, app.service.countByQueryDef(new QueryDef<AuthoritySearchTermType, AuthoritySortTermType>()));
    }

    @Test
    public void aNewAuthorityIsBoundToItemsWithItsTitleOnlyWhenTheSettingSaysSo() throws Exception {
        String[] items = { item(1, "600$aGoya", "700$aGoya y Lucientes") };
        // With authorities.ensure.binding=true, creating Goya binds only the field whose $a equals
        // the title exactly, not "Goya y Lucientes".
        app = new AuthoritiesTestContext("authorities.ensure.binding=true\n", items);
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        assertEquals(Arrays.asList("$aGoya$0" + goya.getIdEntity()), app.fields(1, "600"));
        assertEquals(Arrays.asList("$aGoya y Lucientes"), app.fields(1, "700"));
        // Closed here because @After closes only the context assigned last.
        app.close();

        // The same records go into a new folder and database; without the setting, creating Goya
        // leaves the item unbound.
        app = new AuthoritiesTestContext(items);
        app.create("Goya", AuthorityType.PERSON);
        assertEquals(Arrays.asList("$aGoya"), app.fields(1, "600"));
    }

    @Test
    public void purgeDeletesTheAuthorizedFormsNoItemUses() throws Exception {
        // Only Goya (id 1) is used by an item.
        app = new AuthoritiesTestContext(item(1, "600$aGoya$01"));
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO velazquez = app.create("Vel\u00e1zquez", AuthorityType.PERSON);
        AuthorityDTO parallel = app.create("Velazquez", AuthorityType.PERSON);
        app.relate(parallel, Relation.USE, velazquez);
        AuthorityDTO arte = app.create("Arte", AuthorityType.DESCRIPTOR);
        WorkInProgressListener listener = new WorkInProgressListener();

        // Velázquez, its parallel form and Arte are used by no item, so all three are deleted, and
        // the listener counts all four authorities.
        app.service.purgeAllAuthoritiesNotUsed(listener);

        assertNotNull(app.service.getEntity(goya.getIdEntity()));
        assertNull(app.service.getEntity(velazquez.getIdEntity()));
        assertNull(app.service.getEntity(parallel.getIdEntity()));
        assertNull(app.service.getEntity(arte.getIdEntity()));
        assertEquals(4, listener.getTotal());
        assertEquals(4, listener.getDone());

        // Calling the purge inside an open Spring transaction must throw
        // IllegalTransactionStateException and delete nothing, so Goya is still stored.
        TransactionTemplate transaction = new TransactionTemplate(app.context.getBean(PlatformTransactionManager.class));
        assertThrows(IllegalTransactionStateException.class,
                () -> transaction.executeWithoutResult(status -> app.service.purgeAllAuthoritiesNotUsed(new WorkInProgressListener())));
        assertNotNull(app.service.getEntity(goya.getIdEntity()));
    }
}
