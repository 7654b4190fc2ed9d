// Stand-in for the platform's catalogue of items (es.aragon.dgpc.desar.service.ItemService), written from its callers.
package es.aragon.dgpc.desar.service;

import es.aragon.dgpc.desar.service.dto.ItemDTO;
import es.aragon.repository.impl.type.MarcRecordType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.marc4j.MarcXmlReader;
import org.marc4j.MarcXmlWriter;
import org.marc4j.marc.Record;
import org.marc4j.marc.VariableField;
import org.marc4j.marc.impl.RecordImpl;

/**
 * The catalogued items: the MARC records of a MARCXML file (none while the file does not exist),
 * each identified by its 001. Callers get copies whose hashCode follows their content, so an edited
 * copy can be told from an untouched one; saveEntity stores a copy and writes the file back.
 */
public class ItemService {

    private File catalogueFile;

    private Map<Integer, Record> items;

    public void setCatalogueFile(String catalogueFile) {
        this.catalogueFile = new File(catalogueFile);
    }

    /**
     * Null when there is no item with this id.
     */
    public synchronized ItemDTO getItem(Integer idItem) {
        Record record = getItems().get(idItem);
        return record == null ? null : new ItemDTO(copy(record));
    }

    public synchronized ItemDTO saveEntity(ItemDTO item) {
        getItems().put(item.getIdEntity(), copy(item.getMarcRecord()));
        try (OutputStream out = new FileOutputStream(catalogueFile)) {
            MarcXmlWriter writer = new MarcXmlWriter(out, "UTF-8", true);
            for (Record record : items.values()) {
                writer.write(record);
            }
            writer.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return item;
    }

    public synchronized int getEntitiesCount() {
        return getItems().size();
    }

    /**
     * The ids of all items, in ascending order.
     */
    public synchronized List<Integer> getItemIds() {
        return new ArrayList<Integer>(getItems().keySet());
    }

    private Map<Integer, Record> getItems() {
        if (items == null) {
            items = new TreeMap<Integer, Record>();
            if (catalogueFile.exists()) {
                try (InputStream in = new FileInputStream(catalogueFile)) {
                    MarcXmlReader reader = new MarcXmlReader(in);
                    while (reader.hasNext()) {
                        Record record = reader.next();
                        items.put(Integer.valueOf(record.getControlNumber().trim()), record);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return items;
    }

    private static Record copy(Record record) {
        Record copy = MarcRecordType.fromXml(MarcRecordType.toXml(record));
        Record result = new ContentHashRecord();
        result.setLeader(copy.getLeader());
        for (VariableField field : copy.getVariableFields()) {
            result.addVariableField(field);
        }
        return result;
    }

    /**
     * A record whose hashCode is that of its content.
     */
    private static class ContentHashRecord extends RecordImpl {

        private static final long serialVersionUID = 1L;

        @Override
        public int hashCode() {
            return toString().hashCode();
        }
    }
}
