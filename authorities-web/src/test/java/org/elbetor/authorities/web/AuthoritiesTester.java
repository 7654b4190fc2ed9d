/*
 * Writes the settings and catalogue items through AuthoritiesTestContext before the application
 * exists. It then hands the create and relate helpers the service of the running application. Each
 * tester is a fresh application, so tests share no data.
 */
package org.elbetor.authorities.web;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.authorities.service.IAuthorityService;
import org.elbetor.authorities.service.dto.AuthorityDTO;
import org.elbetor.authorities.service.impl.AuthoritiesTestContext;
import org.elbetor.authorities.type.AuthorityType;

import es.aragon.dgpc.opac.type.Relation;

/**
 * A WicketTester of the real application, on an in-memory database and a catalogue of the given
 * items, signed in as a user with every role of the authorities screens.
 */
public class AuthoritiesTester extends WicketTester {

    public AuthoritiesTester(String... items) {
        super(newApplication(items));
    }

    private static AuthoritiesApplication newApplication(String... items) {
        try {
            // As a static call inside the super argument, this runs before WicketTester starts the
            // application, whose init loads the context. The user gets all four roles of
            // AuthoritiesPage.ROLES.
            AuthoritiesTestContext.writeSettings("user.roles=AUTHORITY_CREATE,AUTHORITY_READ,AUTHORITY_UPDATE,AUTHORITY_DELETE\n"
                    + "opac.rows.per.page=2\n", items);
        } catch (IOException e) {
            // Rethrown unchecked so the constructor needs no throws clause.
            throw new UncheckedIOException(e);
        }
        return new AuthoritiesApplication();
    }

    public IAuthorityService service() {
        // Fetched from the running application's context on each call, so the data tests seed is
        // the data the pages read.
        return ((AuthoritiesApplication) getApplication()).getAuthorityService();
    }

    public AuthorityDTO create(String title, AuthorityType type) {
        return AuthoritiesTestContext.create(service(), title, type);
    }

    public void relate(AuthorityDTO left, Relation relation, AuthorityDTO right) {
        AuthoritiesTestContext.relate(service(), left, relation, right);
    }
}
