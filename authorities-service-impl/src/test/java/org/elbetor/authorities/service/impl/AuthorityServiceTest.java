/*
 * JUnit 4 tests that drive IAuthorityService through a new AuthoritiesTestContext for each test;
 * the @After method closes it. The tests check that saving takes the title from the MARC heading,
 * that saving and deleting are refused with specific exception keys, and that renaming or deleting
 * an authority rewrites the $0-bound fields of catalogue items. Other tests cover queries with
 * sort and paging, USE relations that turn a form into a parallel form, and lookups of relations
 * and official terms. The private helpers at the end wrap the request/response DTO calls and the
 * exception-key checks.
 */
package org.elbetor.authorities.service.impl;

import static org.elbetor.authorities.service.impl.AuthoritiesTestContext.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.elbetor.authorities.service.AuthorityServiceException;
import org.elbetor.authorities.service.AuthorityServiceException.AuthorityServiceExceptionKey;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.AuthorityRelationDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.CountAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.ExistAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.ExistsAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsRequestDTO;
import org.elbetor.authorities.service.dto.FindAuthorityRelationsResponseDTO;
import org.elbetor.authorities.service.dto.GetAuthoritiesByTypeRequestDTO;
import org.elbetor.authorities.service.dto.GetBTAuthoritiesRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityRequestDTO;
import org.elbetor.authorities.service.dto.GetOfficialTermAuthorityResponseDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthorityUSERelationsResponseDTO;
import org.elbetor.authorities.type.AuthoritySearchTermType;
import org.elbetor.authorities.type.AuthoritySortTermType;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.utils.AuthorityUtils;
import org.elbetor.commons.type.QueryDef;
import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.marc4j.marc.DataField;

import es.aragon.dgpc.opac.type.Relation;

public class AuthorityServiceTest {

    /**
     * Each test assigns this before doing anything else, because close() below calls app.close()
     * with no null check.
     */
    private AuthoritiesTestContext app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void createTakesTheTitleFromTheHeadingAndWritesTheIdInto001() throws Exception {
        app = new AuthoritiesTestContext();
        // Each pair is an AuthorityType name and the heading tag the test expects in that type's
        // MARC record. For example, PLACE is stored under 151.
        String[][] headings = { { "PERSON", "100" }, { "INSTITUTION", "110" }, { "MEETING", "111" }, { "DESCRIPTOR", "150" }, { "PLACE", "151" } };
        for (String[] heading : headings) {
            AuthorityType type = AuthorityType.valueOf(heading[0]);
            AuthorityDTO dto = AuthorityUtils.createAuthorityDTO("Heading " + heading[1], type);
            // With the title cleared, the stored title can only come from $a of the heading field
            // built by createAuthorityDTO.
            dto.setTitle(null);

            AuthorityDTO saved = app.service.saveEntity(dto);

            AuthorityDTO stored = app.service.getEntity(saved.getIdEntity());
            assertEquals("Heading " + heading[1], stored.getTitle());
            assertEquals(type, stored.getType());
            assertTrue(stored.isAuthorizedForm());
            // The saved id must also be written into control field 001 of the stored record.
            assertEquals(saved.getIdEntity().toString(), AuthorityUtils.getControlFieldValue(stored.getMarcRecord(), "001"));
            assertEquals("Heading " + heading[1], ((DataField) stored.getMarcRecord().getVariableField(heading[1])).getSubfield('a').getData());
        }
    }

    @Test
    public void saveRefusesWhatTheRulesForbid() throws Exception {
        app = new AuthoritiesTestContext();
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO parallel = app.create("Goya y Lucientes", AuthorityType.PERSON);
        // This USE relation makes the parallel form non-authorized, which the
        // NO_AUTHORITATIVE_CANNOT_BE_EDITED check below depends on.
        app.relate(parallel, Relation.USE, goya);

        // This DTO has a title but no MARC record, and is still refused for lacking a title.
        assertRefused(AuthorityServiceExceptionKey.AUTHORITY_SERVICE_MUST_HAVE_A_TITLE, new AuthorityDTO("No heading", AuthorityType.PERSON));
        assertRefused(AuthorityServiceExceptionKey.AUTHORITY_SERVICE_MUST_HAVE_A_TITLE, AuthorityUtils.createAuthorityDTO("", AuthorityType.PLACE));
        // Same title and type as the stored Goya, so the key is ENTITY_EXISTS rather than a title
        // error.
        assertRefused(AuthorityServiceExceptionKey.AUTHORITY_SERVICE_ENTITY_EXISTS, AuthorityUtils.createAuthorityDTO("Goya", AuthorityType.PERSON));
        assertRefused(AuthorityServiceExceptionKey.NO_AUTHORITATIVE_CANNOT_BE_EDITED, app.service.getEntity(parallel.getIdEntity()));
        // A freshly read copy is used so that the only change is the type.
        AuthorityDTO retyped = app.service.getEntity(goya.getIdEntity());
        retyped.setType(AuthorityType.PLACE);
        assertRefused(AuthorityServiceExceptionKey.AUTHORITY_TYPE_CANNOT_BE_CHANGED, retyped);

        // Only the two authorities created above exist, so none of the refused saves stored
        // anything.
        assertEquals(2, app.service.countByQueryDef(new QueryDef<AuthoritySearchTermType, AuthoritySortTermType>()));
        // The exception message is the localized text, checked literally.
        assertEquals("La autoridad debe tener un t\u00edtulo.",
                assertThrows(AuthorityServiceException.class, () -> app.service.saveEntity(new AuthorityDTO(null, AuthorityType.PERSON))).getMessage());
    }

    @Test
    public void renamingUpdatesTheItemsThatCarryItsId() throws Exception {
        // Item 1 has a 600 bound with $01 and an unbound 700 with the same text. Item 2 has a 650
        // carrying $01. Item 3 has no authority field. The test relies on Goya getting id 1 in the
        // new database.
        app = new AuthoritiesTestContext(item(1, "600$aGoya$01", "700$aGoya"), item(2, "650$aGoya$01"), item(3, "245$aOther"));
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);

        AuthorityDTO renamed = app.service.getEntity(goya.getIdEntity());
        ((DataField) renamed.getMarcRecord().getVariableField("100")).getSubfield('a').setData("Goya y Lucientes, Francisco");
        app.service.saveEntity(renamed);

        assertEquals("Goya y Lucientes, Francisco", app.service.getEntity(goya.getIdEntity()).getTitle());
        // Only the bound 600 is rewritten, and its subfields come back with $0 first. The unbound
        // 700 and the 650 stay as they were.
        assertEquals(Arrays.asList("$01$aGoya y Lucientes, Francisco"), app.fields(1, "600"));
        assertEquals(Arrays.asList("$aGoya"), app.fields(1, "700"));
        assertEquals(Arrays.asList("$aGoya$01"), app.fields(2, "650"));
    }

    @Test
    public void deleteIsRefusedWhileRelatedAndOtherwiseUnbindsTheItems() throws Exception {
        // Item 1's field has two $a subfields and is bound to id 1 (Goya). Item 2 is bound to id
        // 2, which is Madrid.
        app = new AuthoritiesTestContext(item(1, "600$aGoya$01$aextra"), item(2, "600$aGoya$02"));
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO madrid = app.create("Madrid", AuthorityType.PLACE);
        AuthorityDTO spain = app.create("Espa\u00f1a", AuthorityType.PLACE);
        app.relate(madrid, Relation.BT, spain);

        // España is the right side of a BT relation, so deleting it is refused and it is still
        // stored afterwards.
        assertEquals(AuthorityServiceExceptionKey.AUTHORITY_CANNOT_BE_DELETED,
                refusal(() -> app.service.deleteEntity(app.service.getEntity(spain.getIdEntity()))));
        assertNotNull(app.service.getEntity(spain.getIdEntity()));

        // Goya is in no relation, so it is deleted. Item 1 loses only its $0 and keeps both $a
        // subfields. Item 2, bound to another id, is untouched.
        app.service.deleteEntity(app.service.getEntity(goya.getIdEntity()));

        assertNull(app.service.getEntity(goya.getIdEntity()));
        assertEquals(Arrays.asList("$aGoya$aextra"), app.fields(1, "600"));
        assertEquals(Arrays.asList("$aGoya$02"), app.fields(2, "600"));
    }

    @Test
    public void findsCountsSortsAndPagesByQueryDef() throws Exception {
        app = new AuthoritiesTestContext();
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        app.create("Gorbea", AuthorityType.PLACE);
        AuthorityDTO ago = app.create("Agosto", AuthorityType.DESCRIPTOR);
        app.create("Madrid", AuthorityType.PLACE);
        // Agosto becomes a parallel form of Goya, so it is the only non-authorized authority here.
        app.relate(ago, Relation.USE, goya);

        QueryDef<AuthoritySearchTermType, AuthoritySortTermType> query = new QueryDef<AuthoritySearchTermType, AuthoritySortTermType>();
        // "GO" matches Goya, Gorbea and Agosto but not Madrid, so the title match ignores case and
        // finds the text anywhere in the title. With no sort term, the results come back in title
        // order.
        query.addSearchTerm(AuthoritySearchTermType.TITLE, "GO");
        assertEquals(3, app.service.countByQueryDef(query));
        assertEquals(Arrays.asList("Agosto", "Gorbea", "Goya"), titles(app.service.findByQueryDef(query, 0, 10)));

        query.setSortTerm(AuthoritySortTermType.TITLE);
        query.setAscending(false);
        // Descending by title gives Goya, Gorbea, Agosto. The arguments (1, 2) skip one result and
        // return two, giving Gorbea and Agosto.
        assertEquals(Arrays.asList("Gorbea", "Agosto"), titles(app.service.findByQueryDef(query, 1, 2)));
        query.setSortTerm(AuthoritySortTermType.AUTHORIZEDFORM);
        query.setAscending(true);
        // Ascending by the authorized flag puts the only non-authorized one, Agosto, first.
        assertEquals("Agosto", titles(app.service.findByQueryDef(query, 0, 1)).get(0));
        query.setSortTerm(AuthoritySortTermType.TYPE);
        assertEquals(Arrays.asList("Agosto", "Gorbea", "Goya"), titles(app.service.findByQueryDef(query, 0, 10)));

        // A TYPE term takes a list of types; with the title term still set, only Goya and Agosto
        // remain.
        query.addSearchTerm(AuthoritySearchTermType.TYPE, Arrays.asList(AuthorityType.PERSON, AuthorityType.DESCRIPTOR));
        assertEquals(2, app.service.countByQueryDef(query));
        // Only Gorbea remains, so this second TYPE term replaced the earlier list. Combining the
        // two would have given no result, or all three "GO" titles.
        query.addSearchTerm(AuthoritySearchTermType.TYPE, AuthorityType.PLACE);
        assertEquals(Arrays.asList("Gorbea"), titles(app.service.findByQueryDef(query, 0, 10)));

        GetAuthoritiesByTypeRequestDTO byType = new GetAuthoritiesByTypeRequestDTO();
        byType.setAuthorityType(AuthorityType.PLACE);
        // PLACE authorities are listed ascending by default. Descending with first 0 and count 1
        // then gives only Madrid.
        assertEquals(Arrays.asList("Gorbea", "Madrid"), titles(app.service.getAuthoritiesByType(byType)));
        byType.setAscending(false);
        byType.setFirst(0);
        byType.setCount(1);
        assertEquals(Arrays.asList("Madrid"), titles(app.service.getAuthoritiesByType(byType)));
        // An unknown id gives null, not an exception.
        assertNull(app.service.getEntity(999));
    }

    @Test
    public void aRelationMakesTheLeftFormParallelAndMovesItsOwnRelations() throws Exception {
        app = new AuthoritiesTestContext();
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO francisco = app.create("Francisco Goya", AuthorityType.PERSON);
        AuthorityDTO fg = app.create("F. Goya", AuthorityType.PERSON);
        app.relate(fg, Relation.USE, francisco);

        // Francisco already has F. Goya as its parallel form, and now Francisco becomes a parallel
        // form of Goya. F. Goya must then resolve to Goya, and Goya must take part in two
        // relations.
        app.relate(francisco, Relation.USE, goya);

        assertFalse(app.service.getEntity(francisco.getIdEntity()).isAuthorizedForm());
        assertEquals(goya.getIdEntity(), official("F. Goya").getIdEntity());
        assertEquals(2, relations(goya).size());
        // Relating an authority to itself is refused for any relation, here BT.
        assertEquals(AuthorityServiceExceptionKey.AUTHORITY_RELATION_WITH_ITSELF_NOT_ALLOWED, refusal(() -> app.relate(goya, Relation.BT, goya)));

        AuthorityDTO madrid = app.create("Madrid", AuthorityType.PLACE);
        AuthorityDTO spain = app.create("Espa\u00f1a", AuthorityType.PLACE);
        app.relate(madrid, Relation.BT, spain);
        AuthorityDTO authorized = app.service.getEntity(madrid.getIdEntity());
        // Madrid is saved again flagged as authorized before it is made a parallel form of Villa
        // de Madrid.
        authorized.setAuthorizedForm(true);
        app.service.saveEntity(authorized);
        app.relate(madrid, Relation.USE, app.create("Villa de Madrid", AuthorityType.PLACE));
        // After Madrid becomes a parallel form, España's only relation still has Madrid on its
        // left side.
        assertEquals(Arrays.asList("Madrid"), titles(lefts(relations(spain))));
    }

    @Test
    public void parallelFormsAreAddedRemovedAndNotTakenFromAnotherForm() throws Exception {
        app = new AuthoritiesTestContext();
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO p1 = app.create("Goya, F.", AuthorityType.PERSON);
        AuthorityDTO p2 = app.create("Goya, Francisco", AuthorityType.PERSON);
        AuthorityDTO velazquez = app.create("Vel\u00e1zquez", AuthorityType.PERSON);

        // The full set of parallel forms is saved at once: both become non-authorized, and Goya
        // then has two relations.
        saveParallelForms(goya, p1, p2);
        assertFalse(app.service.getEntity(p1.getIdEntity()).isAuthorizedForm());
        assertEquals(2, relations(goya).size());

        // Saving the set with only p2 drops p1, which becomes authorized again. p2 is read again
        // because equals compares the authorized flag, and the stored p2 is now non-authorized.
        saveParallelForms(goya, app.service.getEntity(p2.getIdEntity()));
        assertTrue(app.service.getEntity(p1.getIdEntity()).isAuthorizedForm());
        assertEquals(Arrays.asList(app.service.getEntity(p2.getIdEntity())), lefts(relations(goya)));

        // p2 is already a parallel form of Goya, so it cannot be given to Velázquez, and it still
        // resolves to Goya.
        assertEquals(AuthorityServiceExceptionKey.AUTHORITY_IS_ALREADY_NOT_AUTHORIZED,
                refusal(() -> saveParallelForms(velazquez, app.service.getEntity(p2.getIdEntity()))));
        assertEquals(goya.getIdEntity(), official("Goya, Francisco").getIdEntity());
    }

    @Test
    public void looksAuthoritiesAndTheirRelationsUp() throws Exception {
        app = new AuthoritiesTestContext();
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO p1 = app.create("Goya, F.", AuthorityType.PERSON);
        AuthorityDTO p2 = app.create("Goya, Francisco", AuthorityType.PERSON);
        AuthorityDTO madrid = app.create("Madrid", AuthorityType.PLACE);
        AuthorityDTO spain = app.create("Espa\u00f1a", AuthorityType.PLACE);
        app.relate(p1, Relation.USE, goya);
        app.relate(p2, Relation.USE, goya);
        app.relate(madrid, Relation.BT, spain);

        FindAuthorityRelationsRequestDTO page = new FindAuthorityRelationsRequestDTO(AuthorityType.PERSON, "Goya");
        // Goya takes part in two relations, so the page that skips one and takes one returns one.
        page.setFirst(1);
        page.setCount(1);
        FindAuthorityRelationsResponseDTO found = new FindAuthorityRelationsResponseDTO();
        app.service.findRelationsWhereAuthorityTakePart(page, found);
        assertEquals(1, found.getAuthorityRelationList().size());
        assertEquals(2, relations(goya).size());
        CountAuthorityRelationsResponseDTO count = new CountAuthorityRelationsResponseDTO();
        app.service.countRelationsWhereAuthorityTakePart(new CountAuthorityRelationsRequestDTO(AuthorityType.PLACE, "Espa\u00f1a"), count);
        assertEquals(1, count.getNumOfRelations());

        ExistAuthorityResponseDTO exists = new ExistAuthorityResponseDTO();
        // The lookup matches on type as well as title, so Madrid as PERSON is not found.
        app.service.existsAuthority(new ExistsAuthorityRequestDTO(AuthorityType.PLACE, "Madrid"), exists);
        assertTrue(exists.existsAuthority());
        assertEquals(madrid.getIdEntity(), exists.getFoundAuthority().getIdEntity());
        exists = new ExistAuthorityResponseDTO();
        app.service.existsAuthority(new ExistsAuthorityRequestDTO(AuthorityType.PERSON, "Madrid"), exists);
        assertFalse(exists.existsAuthority());
        assertEquals(spain.getIdEntity(), app.service.findAuthorityByTitle("Espa\u00f1a", AuthorityType.PLACE).getIdEntity());

        // Both a parallel form and the authorized form itself resolve to Goya, and an unknown
        // title gives null. The next three lines check the same cases through the overload that
        // returns the authority directly.
        assertEquals(goya.getIdEntity(), official("Goya, F.").getIdEntity());
        assertEquals(goya.getIdEntity(), official("Goya").getIdEntity());
        assertNull(official("Nadie"));
        assertEquals(goya.getIdEntity(), app.service.getOfficialTermAuthority(new GetOfficialTermAuthorityRequestDTO(AuthorityType.PERSON, "Goya, F.")).getIdEntity());
        assertEquals(goya.getIdEntity(), app.service.getOfficialTermAuthority(new GetOfficialTermAuthorityRequestDTO(AuthorityType.PERSON, "Goya")).getIdEntity());
        assertNull(app.service.getOfficialTermAuthority(new GetOfficialTermAuthorityRequestDTO(AuthorityType.PERSON, "Nadie")));

        GetBTAuthoritiesRequestDTO bt = new GetBTAuthoritiesRequestDTO();
        bt.setType(AuthorityType.PLACE);
        bt.setTitle("Madrid");
        // Madrid's broader term is España, and España has none, so it gives an empty list rather
        // than null.
        assertEquals(Arrays.asList("Espa\u00f1a"), titles(app.service.getBTAuthorities(bt)));
        bt.setTitle("Espa\u00f1a");
        assertTrue(app.service.getBTAuthorities(bt).isEmpty());
    }

    @Test
    public void itemsOfAFormThatBecomesParallelFollowItsAuthorizedForm() throws Exception {
        // Item 1 is bound to p1 (id 2) under p1's title, and item 2 is bound to Goya (id 1).
        app = new AuthoritiesTestContext(item(1, "600$aGoya, F.$02"), item(2, "600$aGoya$01"));
        AuthorityDTO goya = app.create("Goya", AuthorityType.PERSON);
        AuthorityDTO p1 = app.create("Goya, F.", AuthorityType.PERSON);

        app.relate(p1, Relation.USE, goya);

        // Once p1 becomes parallel, item 1 takes Goya's title and gains $01 after its existing
        // $02. Item 2 is unchanged.
        assertEquals(Arrays.asList("$02$aGoya$01"), app.fields(1, "600"));
        assertEquals(Arrays.asList("$aGoya$01"), app.fields(2, "600"));
    }

    private void saveParallelForms(AuthorityDTO authorizedForm, AuthorityDTO... parallelForms) {
        // The response DTO is not read; the tests check the result through later lookups.
        app.service.saveAuthorityUSERelations(new SaveAuthorityUSERelationsRequestDTO(authorizedForm, Arrays.asList(parallelForms)),
                new SaveAuthorityUSERelationsResponseDTO());
    }

    private List<AuthorityRelationDTO> relations(AuthorityDTO authority) {
        FindAuthorityRelationsResponseDTO response = new FindAuthorityRelationsResponseDTO();
        // Relations are looked up by type and title, not by id, so the DTO's title must match the
        // stored one.
        app.service.findRelationsWhereAuthorityTakePart(new FindAuthorityRelationsRequestDTO(authority.getType(), authority.getTitle()), response);
        return response.getAuthorityRelationList();
    }

    private AuthorityDTO official(String title) {
        GetOfficialTermAuthorityResponseDTO response = new GetOfficialTermAuthorityResponseDTO();
        // The type is fixed to PERSON, so this only suits person titles.
        app.service.getOfficialTermAuthority(new GetOfficialTermAuthorityRequestDTO(AuthorityType.PERSON, title), response);
        return response.getOfficialAuthority();
    }

    private static AuthorityServiceExceptionKey refusal(ThrowingRunnable call) {
        // Fails the test if nothing is thrown, and otherwise returns the exception's key for
        // comparison.
        return assertThrows(AuthorityServiceException.class, call).getAuthorityServiceExceptionEnum();
    }

    private void assertRefused(AuthorityServiceExceptionKey key, AuthorityDTO dto) {
        assertEquals(key, refusal(() -> app.service.saveEntity(dto)));
    }

    private static List<AuthorityDTO> lefts(List<AuthorityRelationDTO> relations) {
        // Keeps the left side of each relation, in order.
        List<AuthorityDTO> lefts = new java.util.ArrayList<AuthorityDTO>();
        for (AuthorityRelationDTO relation : relations) {
            lefts.add(relation.getAuthorityLeft());
        }
        return lefts;
    }

    private static List<String> titles(List<AuthorityDTO> authorities) {
        List<String> titles = new java.util.ArrayList<String>();
        for (AuthorityDTO authority : authorities) {
            titles.add(authority.getTitle());
        }
        return titles;
    }
}
