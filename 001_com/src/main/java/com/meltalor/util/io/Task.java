package com.meltalor.util.io;

/**
 * Task interface for use with {@link SnapshotStore}.
 */
public interface Task {

    /**
     * Calculates the object that will be persisted next as a result of completing this task.
     *
     * <p>
     * If any exceptions are thrown from this method, the file is considered corrupted and no further operations are allowed.
     * Any required user input should be received prior to calling the task.
     * </p>
     */
    Object apply(Object state);
}
