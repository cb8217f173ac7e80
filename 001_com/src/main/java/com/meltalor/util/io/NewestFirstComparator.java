/*
 * Raw Comparator that sorts files by modification time, newest first.
 */
package com.meltalor.util.io;

import java.io.File;
import java.util.Comparator;

class NewestFirstComparator implements Comparator {

    final SnapshotStore owner;

    NewestFirstComparator(SnapshotStore owner) {
        this.owner = owner;
    }

    public int compareByModified(File a, File b) {
        // The long gap is reduced to its sign rather than cast to int, so a difference beyond the
        // int range still sorts correctly.
        long diff = b.lastModified() - a.lastModified();
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        return compareByModified((File)o1, (File)o2);
    }
}
