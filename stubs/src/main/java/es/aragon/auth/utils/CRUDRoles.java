// Stand-in for the platform class es.aragon.auth.utils.CRUDRoles, written from its callers.
package es.aragon.auth.utils;

import java.io.Serializable;

/**
 * The roles a user needs to create, read, update and delete entities of one kind.
 */
public class CRUDRoles implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String createRole;

    private final String readRole;

    private final String updateRole;

    private final String deleteRole;

    public CRUDRoles(String createRole, String readRole, String updateRole, String deleteRole) {
        this.createRole = createRole;
        this.readRole = readRole;
        this.updateRole = updateRole;
        this.deleteRole = deleteRole;
    }

    public String getCreateRole() {
        return createRole;
    }

    public String getReadRole() {
        return readRole;
    }

    public String getUpdateRole() {
        return updateRole;
    }

    public String getDeleteRole() {
        return deleteRole;
    }
}
