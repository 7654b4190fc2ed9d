/*
 * Enumerates the keys authority results can be sorted by.
 */
package org.elbetor.authorities.type;

import java.io.Serializable;

public enum AuthoritySortTermType implements Serializable {

    TYPE,
    TITLE,
    AUTHORIZEDFORM;
}
