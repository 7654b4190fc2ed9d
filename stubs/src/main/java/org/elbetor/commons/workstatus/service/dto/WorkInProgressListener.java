// Stand-in for the platform class org.elbetor.commons.workstatus.service.dto.WorkInProgressListener, written from its callers.
package org.elbetor.commons.workstatus.service.dto;

import java.io.Serializable;

/**
 * The progress of a long job, as the job reports it: the work in all and the work done.
 */
public class WorkInProgressListener implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile int total;

    private volatile int done;

    public void onProgress(int done, int total) {
        this.done = done;
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public int getDone() {
        return done;
    }
}
