/*
 * Declares the purge operation, which takes a list of authorities and a progress tracker and
 * returns an int count.
 */
package org.elbetor.authorities.service.impl;

import java.util.List;

import org.elbetor.authorities.domain.Authority;
import org.elbetor.commons.workstatus.service.UpdateProgress;

public interface AuthoritiesPurge {

    int authorityPurgeNotUsed(List<Authority> authoritiesList,
                              UpdateProgress updateProgress);

}
