/*
 * Resolves files against the recent-files list, reloaded from RecentFiles on each call.
 * isKnownFile asks whether a file is the first entry for its name, and findFile returns the file
 * of the first entry with a given name, or null.
 */
package com.meltalor.swt.ui;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.meltalor.ui.FileResolver;

class FileLookup implements FileResolver
{
    public boolean isKnownFile(File file) {
        Set names = new HashSet();

        List<NamedFile> entries = RecentFiles.loadRecentEntries();
        // Only the first entry per name is checked: with entries (A, f1) then (A, f2), f2 is
        // reported unknown because the second A is skipped.
        for (NamedFile entry : entries) {
            if (names.contains(entry.name)) {
                continue;
            }
            if (entry.file.equals(file)) {
                return true;
            }
            names.add(entry.name);
        }
        return false;
    }

    public File findFile(String name) {
        List<NamedFile> entries = RecentFiles.loadRecentEntries();
        for (NamedFile entry : entries) {
            if (entry.name.equals(name)) {
                return entry.file;
            }
        }
        return null;
    }
}
