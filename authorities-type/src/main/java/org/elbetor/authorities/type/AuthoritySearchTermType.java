/*
 * Enumerates the fields an authority search term can match on.
 */
package org.elbetor.authorities.type;

import java.io.Serializable;

public enum AuthoritySearchTermType implements Serializable {

    ID,
    TITLE,
    TYPE
}
