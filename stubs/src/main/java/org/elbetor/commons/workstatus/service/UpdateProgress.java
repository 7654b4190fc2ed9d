// Stand-in for the platform interface org.elbetor.commons.workstatus.service.UpdateProgress, written from its callers.
package org.elbetor.commons.workstatus.service;

/**
 * Counts one more unit of work done.
 */
public interface UpdateProgress {

    void increment();
}
