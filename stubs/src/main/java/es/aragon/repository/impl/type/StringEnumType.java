// Stand-in for the platform class es.aragon.repository.impl.type.StringEnumType, written from its callers.
package es.aragon.repository.impl.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Hibernate type that stores an enum in a VARCHAR column: parse reads the column, unparse writes
 * it (by default the constant's name).
 */
public abstract class StringEnumType implements UserType {

    public abstract Class<?> returnedClass();

    protected abstract Object parse(String value);

    public String unparse(Object value) {
        return ((Enum<?>) value).name();
    }

    public int[] sqlTypes() {
        return new int[] { Types.VARCHAR };
    }

    public boolean equals(Object x, Object y) {
        return Objects.equals(x, y);
    }

    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws SQLException {
        return parse(rs.getString(names[0]));
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException {
        if (value == null) {
            st.setNull(index, Types.VARCHAR);
        } else {
            st.setString(index, unparse(value));
        }
    }

    public Object deepCopy(Object value) {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    public Serializable disassemble(Object value) {
        return (Serializable) value;
    }

    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    public Object replace(Object original, Object target, Object owner) {
        return original;
    }
}
