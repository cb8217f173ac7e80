/*
 * Mutable settings for SnapshotStore; validate requires serializer, reader, writers, storage and a
 * version other than the -1 default, while skipFailedTasks and writable start as true.
 */
package com.meltalor.util.io;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

public final class SnapshotConfig {

    public ObjectSerializer serializer;
    public ObjectReader reader;
    public long version = -1;
    public Storage storage;
    public Set writers;
    public boolean skipFailedTasks = true;
    public boolean writable = true;

    final void validate() {
        Validate.notNull(serializer);
        Validate.notNull(reader);
        Validate.notNull(writers);
        Validate.isTrue(version != -1);
        Validate.notNull(storage);
    }

    public static Set newHashSet() {
        return new HashSet();
    }
}
