// Stand-in for the platform class es.aragon.auth.User (the signed-in user of the sign-in service), written from its callers.
package es.aragon.auth;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user, known by the roles granted to it.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Set<String> roles;

    public User(String[] roles) {
        this.roles = new HashSet<String>(Arrays.asList(roles));
    }

    public boolean hasRole(String role) {
        return roles.contains(role);
    }
}
