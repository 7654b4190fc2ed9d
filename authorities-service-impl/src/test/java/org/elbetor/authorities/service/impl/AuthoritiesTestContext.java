/*
 * Gives each test its own copy of the program: writeSettings puts a MARCXML catalogue and a
 * properties file in a new temporary folder and sets the system property authorities.settings to
 * that file. The constructor then starts the Spring context from authorities-context.xml and takes
 * the authority and item service beans from it. item writes catalogue records in a short
 * "tag$a...$0..." notation, and fields reads an item back in the same notation, so tests can
 * compare plain strings. create and relate wrap single service calls. The static overloads take
 * the service as an argument. close must be called to stop the context.
 */
package org.elbetor.authorities.service.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.dto.SaveAuthoritiesRelationRequestDTO;
import org.elbetor.authorities.service.dto.SaveAuthoritiesRelationResponseDTO;
import org.elbetor.authorities.type.AuthorityType;
import org.elbetor.authorities.utils.AuthorityUtils;
import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import es.aragon.dgpc.desar.service.ItemService;
import es.aragon.dgpc.opac.type.Relation;

/**
 * The program's Spring context on an in-memory database, with a settings file and a MARCXML
 * catalogue written to a temporary folder.
 */
public class AuthoritiesTestContext implements AutoCloseable {

    /**
     * Kept public so tests can fetch other beans, such as the transaction manager, and close the
     * context.
     */
    public final ClassPathXmlApplicationContext context;
    public final IAuthorityService service;
    public final ItemService items;

    /**
     * Writes a settings file and a catalogue for the program's Spring context, and names the file
     * in the system property authorities.settings.
     *
     * @param settings extra lines of the settings file
     * @param items the catalogue's records, each made by {@link #item}
     */
    public static void writeSettings(String settings, String... items) throws IOException {
        // Each call makes a new folder, so two contexts never read each other's catalogue or
        // settings.
        File folder = Files.createTempDirectory("authorities").toFile();
        File catalogue = new File(folder, "catalogue.xml");
        // The records are joined with no separator inside one MARC21 slim collection; with no
        // items the collection is empty.
        write(catalogue, "<collection xmlns=\"http://www.loc.gov/MARC21/slim\">" + String.join("", items) + "</collection>");
        File settingsFile = new File(folder, "authorities.properties");
        // The random UUID gives each context its own H2 in-memory database, and DB_CLOSE_DELAY=-1
        // keeps that database alive while no connection is open. The extra settings come last,
        // after the two generated lines.
        write(settingsFile, "db.url=jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1\n"
                + "items.file=" + catalogue.getAbsolutePath().replace('\\', '/') + "\n" + settings);
        // The property is JVM-wide, so it names the files from the most recent call.
        System.setProperty("authorities.settings", settingsFile.getAbsolutePath());
    }

    public AuthoritiesTestContext(String settings, String[] items) throws IOException {
        // The files and the property must exist before the context below is started.
        writeSettings(settings, items);
        this.context = new ClassPathXmlApplicationContext("authorities-context.xml");
        this.service = context.getBean(IAuthorityService.class);
        this.items = context.getBean(ItemService.class);
    }

    public AuthoritiesTestContext(String... items) throws IOException {
        this("", items);
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An item record: its id, then fields written "tag$a...$0...", e.g. "600$aGoya$03".
     */
    public static String item(int id, String... fields) {
        // Every record gets the same fixed leader, and control field 001 holds the id.
        StringBuilder xml = new StringBuilder("<record><leader>00000nam a2200000 a 4500</leader><controlfield tag=\"001\">")
                .append(id).append("</controlfield>");
        for (String field : fields) {
            // The split uses an escaped "$" because split takes a regex. parts[0] is the tag, and
            // each later part is a subfield code letter followed by its data. For example,
            // "600$aGoya$03" gives tag 600 with a="Goya" and 0="3". A field with no "$" gives a
            // datafield with no subfields. An empty part, as in "600$$a", makes charAt(0) throw.
            String[] parts = field.split("\\$");
            // Both indicators are always blank.
            xml.append("<datafield tag=\"").append(parts[0]).append("\" ind1=\" \" ind2=\" \">");
            for (int i = 1; i < parts.length; i++) {
                xml.append("<subfield code=\"").append(parts[i].charAt(0)).append("\">").append(parts[i].substring(1)).append("</subfield>");
            }
            xml.append("</datafield>");
        }
        return xml.append("</record>").toString();
    }

    /**
     * Saves a new authority whose MARC record holds the heading.
     */
    public AuthorityDTO create(String title, AuthorityType type) {
        return create(service, title, type);
    }

    public static AuthorityDTO create(IAuthorityService service, String title, AuthorityType type) {
        // The DTO returned by saveEntity carries the new id, which tests need for later calls and
        // for $0 values.
        return service.saveEntity(AuthorityUtils.createAuthorityDTO(title, type));
    }

    public void relate(AuthorityDTO left, Relation relation, AuthorityDTO right) {
        relate(service, left, relation, right);
    }

    public static void relate(IAuthorityService service, AuthorityDTO left, Relation relation, AuthorityDTO right) {
        // Only the two ids and the relation are sent, and the response DTO is thrown away.
        SaveAuthoritiesRelationRequestDTO request = new SaveAuthoritiesRelationRequestDTO();
        request.setLeftAuthority(left.getIdEntity());
        request.setRelation(relation);
        request.setRightAuthority(right.getIdEntity());
        service.saveAuthoritiesRelation(request, new SaveAuthoritiesRelationResponseDTO());
    }

    /**
     * The item's fields with this tag, each written "$a...$0..." as {@link #item} takes them.
     */
    public List<String> fields(int idItem, String tag) {
        // The item is read again through ItemService, so the result shows what the service stored,
        // not an in-memory copy.
        return fields(items.getItem(idItem).getMarcRecord(), tag);
    }

    public static List<String> fields(Record record, String tag) {
        List<String> fields = new ArrayList<String>();
        // Each field is cast to DataField, so a control tag such as 001 would fail here. Subfields
        // are written in record order and without the tag. For example, a=Goya then 0=1 gives
        // "$aGoya$01". An absent tag gives an empty list.
        for (Object field : record.getVariableFields(tag)) {
            StringBuilder text = new StringBuilder();
            for (Subfield subfield : ((DataField) field).getSubfields()) {
                text.append('$').append(subfield.getCode()).append(subfield.getData());
            }
            fields.add(text.toString());
        }
        return fields;
    }

    @Override
    public void close() {
        // Stops the Spring context. The database is not shared with later contexts, because each
        // one uses a new UUID.
        context.close();
    }
}
