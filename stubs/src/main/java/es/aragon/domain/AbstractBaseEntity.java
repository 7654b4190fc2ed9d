// Stand-in for the platform class es.aragon.domain.AbstractBaseEntity, written from its callers.
package es.aragon.domain;

import java.io.Serializable;

import org.hibernate.Hibernate;

/**
 * Base of the persistent entities: an Integer id (Hibernate property "idEntity"); two entities of
 * the same class are equal when they have the same id.
 */
public abstract class AbstractBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer idEntity;

    public Integer getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(Integer idEntity) {
        this.idEntity = idEntity;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractBaseEntity) || Hibernate.getClass(this) != Hibernate.getClass(obj)) {
            return false;
        }
        Integer id = getIdEntity();
        return id != null && id.equals(((AbstractBaseEntity) obj).getIdEntity());
    }

    @Override
    public int hashCode() {
        Integer id = getIdEntity();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return "idEntity=" + idEntity;
    }
}
