/*
 * Answers file questions from RecentFileStore's entries.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.FileStore;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class RecentFileLookup
implements FileStore {
    RecentFileLookup() {
    }

    /**
     * For example, with entries (a, f1) then (a, f2), isCurrentFile(f2) is false because the
     * second a is skipped.
     */
    public boolean isCurrentFile(File file) {
        Set<String> hashSet = new HashSet<String>();
        // only the first entry stored under each name is compared
        for (RecentFileEntry recentFileEntry : (List<RecentFileEntry>)RecentFileStore.getEntries()) {
            if (hashSet.contains(recentFileEntry.name)) continue;
            if (recentFileEntry.file.equals(file)) {
                return true;
            }
            hashSet.add(recentFileEntry.name);
        }
        return false;
    }

    /**
     * Returns the file of the first entry with a matching name, so in that example "a" resolves to
     * f1; null when no name matches.
     */
    public File resolveFile(String name) {
        for (RecentFileEntry recentFileEntry : (List<RecentFileEntry>)RecentFileStore.getEntries()) {
            if (!recentFileEntry.name.equals(name)) continue;
            return recentFileEntry.file;
        }
        return null;
    }
}
