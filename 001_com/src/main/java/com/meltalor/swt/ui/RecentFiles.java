/*
 * Keeps a most-recent-first list of up to ten company-name and file pairs in the preference node
 * from PreferenceStore. Each slot n, from 1 to 10, uses the keys RECENT_FILE_n and
 * RECENT_COMPANY_NAME_n. Both addRecentFile and getRecentFiles read the slots through
 * loadRecentEntries; addRecentFile reorders the list and writes it back through saveRecentEntries.
 */
package com.meltalor.swt.ui;

import com.meltalor.settings2.PreferenceStore;
import com.meltalor.ui.FileResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

public final class RecentFiles {

    private RecentFiles() {
        // nop
    }

    static List loadRecentEntries() {
        Preferences preferences = PreferenceStore.node();
        List entries = new ArrayList();
        // Reading stops at the first slot that lacks either key, so a gap hides every later slot.
        for (int i = 0; i < 10; i++) {
            String filePath = preferences.get("RECENT_FILE_" + (i + 1), null);
            String companyName = preferences.get("RECENT_COMPANY_NAME_" + (i + 1), null);
            if (filePath != null && companyName != null) {
                entries.add(new NamedFile(companyName, new File(filePath)));
            } else {
                break;
            }
        }
        return entries;
    }

    public static List getRecentFiles() {
        List files = new ArrayList();
        List entries = loadRecentEntries();
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            NamedFile entry = (NamedFile) i.next();
            files.add(entry.file);
        }
        return files;
    }

    public static void addRecentFile(String companyName, File dbFile) {
        List entries = loadRecentEntries();
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            NamedFile entry = (NamedFile) i.next();
            // Drops any entry with the same company name (ignoring case) or the same file. For
            // example, adding B to [A, B, C] gives [B, A, C], and a duplicate never survives.
            if (entry.name.equalsIgnoreCase(companyName)
                    || entry.file.equals(dbFile)) {
                i.remove();
            }
        }
        entries.add(0, new NamedFile(companyName, dbFile));
        saveRecentEntries(entries);
    }

    private static void saveRecentEntries(List entries) {
        Preferences prefs = PreferenceStore.node();
        int i = 0;
        // Writes at most ten entries, so an eleventh entry pushed down by addRecentFile is
        // dropped.
        for (i = 0; i < Math.min(entries.size(), 10); i++) {
            NamedFile entry = (NamedFile) entries.get(i);
            prefs.put("RECENT_COMPANY_NAME_" + (i + 1), entry.name);
            prefs.put("RECENT_FILE_" + (i + 1), entry.file.getPath());
        }
        // Clears the unused slots; with three entries, slots 4 to 10 are removed, so stale values
        // cannot reappear on the next load.
        for (; i < 10; i++) {
            prefs.remove("RECENT_COMPANY_NAME_" + (i + 1));
            prefs.remove("RECENT_FILE_" + (i + 1));
        }
    }

    public static FileResolver createPreferencesModel() {
        return new FileLookup();
    }
}
