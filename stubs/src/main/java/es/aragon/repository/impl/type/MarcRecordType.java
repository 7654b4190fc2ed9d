// Stand-in for the platform's Hibernate type of Description.marcRecord, written from its callers.
package es.aragon.repository.impl.type;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;
import org.marc4j.MarcXmlReader;
import org.marc4j.MarcXmlWriter;
import org.marc4j.marc.Record;

/**
 * Stores a MARC record as MARCXML text.
 */
public class MarcRecordType implements UserType {

    public static String toXml(Record record) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MarcXmlWriter writer = new MarcXmlWriter(out, "UTF-8");
        writer.write(record);
        writer.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static Record fromXml(String xml) {
        MarcXmlReader reader = new MarcXmlReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return reader.hasNext() ? reader.next() : null;
    }

    public int[] sqlTypes() {
        return new int[] { Types.CLOB };
    }

    public Class<?> returnedClass() {
        return Record.class;
    }

    public boolean equals(Object x, Object y) {
        return x == y || (x != null && y != null && x.toString().equals(y.toString()));
    }

    public int hashCode(Object x) {
        return x.toString().hashCode();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws SQLException {
        String xml = rs.getString(names[0]);
        return xml == null ? null : fromXml(xml);
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException {
        if (value == null) {
            st.setNull(index, Types.CLOB);
        } else {
            st.setString(index, toXml((Record) value));
        }
    }

    public Object deepCopy(Object value) {
        return value == null ? null : fromXml(toXml((Record) value));
    }

    public boolean isMutable() {
        return true;
    }

    public Serializable disassemble(Object value) {
        return value == null ? null : toXml((Record) value);
    }

    public Object assemble(Serializable cached, Object owner) {
        return cached == null ? null : fromXml((String) cached);
    }

    public Object replace(Object original, Object target, Object owner) {
        return deepCopy(original);
    }
}
