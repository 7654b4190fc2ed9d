// Stand-in for the platform class org.elbetor.commons.workstatus.listener.WorkListenerUpdateProgress, written from its callers.
package org.elbetor.commons.workstatus.listener;

import org.elbetor.commons.workstatus.service.UpdateProgress;
import org.elbetor.commons.workstatus.service.dto.WorkInProgressListener;

/**
 * Counts the work done out of a total and reports both to a listener.
 */
public class WorkListenerUpdateProgress implements UpdateProgress {

    private final int total;

    private final WorkInProgressListener listener;

    private int done;

    public WorkListenerUpdateProgress(int total, WorkInProgressListener listener) {
        this.total = total;
        this.listener = listener;
        listener.onProgress(0, total);
    }

    public synchronized void increment() {
        done++;
        listener.onProgress(done, total);
    }

    @Override
    public String toString() {
        return "WorkListenerUpdateProgress [" + done + "/" + total + "]";
    }
}
