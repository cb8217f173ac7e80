/*
 * Records a job and a flag as a pending change on a session. When applied, it resolves the stored
 * JobKey against the session's jobs and writes both into session.changes.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.JobKey;
import com.meltalor.ledger.Session;
import com.meltalor.util.io.Mapper;

public class FlagWriteAction implements Mapper {

    final JobKey target;
    final boolean flag;

    private FlagWriteAction(
            JobKey target,
            boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    FlagWriteAction(
            Job target,
            boolean flag) {
        this.flag = flag;
        // A null job stays null, and apply then sets a null job on the changes.
        this.target = target == null ? null : new JobKey(target);
    }

    public Object apply(Session input) {
        input.changes.setJob(resolveTarget(input));
        input.changes.setFlag(flag);
        return null;
    }

    private Job resolveTarget(Session input) {
        return target == null ? null : target.resolve(input.jobs);
    }

    /**
     * Mapper entry point; the input must be a Session, or the cast fails.
     */
    public Object apply(Object input) {
        return apply((Session) input);
    }
}
