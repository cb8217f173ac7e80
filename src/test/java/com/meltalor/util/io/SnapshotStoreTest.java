/*
 * Tests SnapshotStore, which keeps a state object, here a StringBuilder, in a file as a snapshot
 * followed by logged tasks. writeAndOpen writes the first snapshot. execute applies a task and
 * logs it, open replays the log onto the snapshot, and save writes a new snapshot together with a
 * backup in the user's autobackup folder. A SnapshotConfig ties these together: the storage, a
 * format version, the state's reader and serializer, and the task formats. The tests also cover a
 * damaged log, a version mismatch and the size limit on backups.
 */
package com.meltalor.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.SwtHackUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapshotStoreTest {

    @TempDir
    File dir;

    /** The state: a text that tasks append to. */
    static class TextFormat implements ObjectSerializer, ObjectReader {
        public void write(SnapshotWriter out, Object obj) throws IOException {
            out.writeString(obj.toString());
        }

        public int getTypeId() {
            return 1;
        }

        public Class getType() {
            // Registered for StringBuilder, the state's class, so one format both writes the state
            // and reads it back.
            return StringBuilder.class;
        }

        public Object readObject(VersionedDataInput in, int objectType) throws IOException {
            return new StringBuilder(in.readString());
        }

        public int[] getTypeIds() {
            return new int[] {1};
        }
    }

    static class Append implements Task {
        final String text;

        Append(String text) {
            this.text = text;
        }

        public Object apply(Object state) {
            // Appends in place and returns the same builder, so replaying tasks grows a single
            // builder.
            return ((StringBuilder) state).append(text);
        }
    }

    static class AppendFormat implements ObjectSerializer, ObjectReader {
        public void write(SnapshotWriter out, Object obj) throws IOException {
            out.writeString(((Append) obj).text);
        }

        public int getTypeId() {
            return 2;
        }

        public Class getType() {
            return Append.class;
        }

        public Object readObject(VersionedDataInput in, int objectType) throws IOException {
            return new Append(in.readString());
        }

        public int[] getTypeIds() {
            return new int[] {2};
        }
    }

    /**
     * A new config is built for each open so no store shares one; version 5 must match the file's
     * version, as the second test shows.
     */
    private SnapshotConfig config(File file) {
        SnapshotConfig config = new SnapshotConfig();
        config.storage = new FileStorage(file);
        config.version = 5;
        config.reader = new TextFormat();
        config.serializer = new TextFormat();
        config.writers = new HashSet(Arrays.asList(new AppendFormat()));
        return config;
    }

    @Test
    void tasksAreLoggedReplayedOnOpenAndFoldedIntoTheSnapshotOnSave() throws Exception {
        // Points win32.home at the temporary folder so the user app data folder lies inside it;
        // the folder is created because save writes its backups under it.
        System.setProperty("win32.home", dir.getPath());
        new File(SwtHackUtils.getUserAppDataDir()).mkdir();
        File file = new File(dir, "company.dat");
        SnapshotStore store = SnapshotStore.writeAndOpen(new StringBuilder("a"), config(file));
        store.execute(new Append("b"), new AppendFormat());
        store.closeWriter();

        SnapshotStore reopened = SnapshotStore.open(config(file));
        // open replays the logged Append("b") onto the snapshot "a", giving "ab".
        assertEquals("ab", reopened.getObject().toString());
        reopened.execute(new Append("c"), new AppendFormat());
        reopened.save();
        // restore reads the file without opening a store; it needs the same version, the state
        // reader and the task readers.
        assertEquals("abc", SnapshotStore.restore(file, 5, new TextFormat(), config(file).writers).toString());

        File[] backups = new File(SwtHackUtils.getUserAppDataDir(), "autobackup").listFiles();
        // One save made exactly one backup in the autobackup folder.
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().startsWith("comp-"));
        DataInputStream backup = new DataInputStream(new FileInputStream(backups[0]));
        // The backup starts with the long -963714647 in DataInput's big-endian form.
        assertEquals(-963714647L, backup.readLong());
        // The rest is encrypted: the state's text does not appear in it.
        assertTrue(!new String(backup.readAllBytes(), "ISO-8859-1").contains("abc"));
        backup.close();

        // backupTo writes a copy that restore accepts just like the store's own file.
        reopened.backupTo(new File(dir, "copy.dat"));
        assertEquals("abc", SnapshotStore.restore(new File(dir, "copy.dat"), 5, new TextFormat(), config(file).writers).toString());
    }

    @Test
    void aDamagedTaskIsCutOffAndAnotherVersionIsRefused() throws Exception {
        File file = new File(dir, "company.dat");
        SnapshotStore store = SnapshotStore.writeAndOpen(new StringBuilder("a"), config(file));
        store.execute(new Append("b"), new AppendFormat());
        store.closeWriter();
        // The length after a clean close; every byte past it is damage.
        long goodLength = file.length();
        RandomAccessFile raw = new RandomAccessFile(file, "rw");
        raw.seek(goodLength);
        // Appends four extra bytes after the last logged task.
        raw.writeInt(77);
        raw.close();

        SnapshotStore reopened = SnapshotStore.open(config(file));
        // open ignores the trailing bytes, so the state is still "ab".
        assertEquals("ab", reopened.getObject().toString());
        reopened.closeWriter();
        // The trailing bytes are gone after closeWriter, so the file is back to its last good
        // task.
        assertEquals(goodLength, file.length());

        SnapshotConfig other = config(file);
        other.version = 6;
        // Opening a file written as version 5 with version 6 fails with CorruptSnapshotException.
        assertThrows(CorruptSnapshotException.class, () -> SnapshotStore.open(other));
    }

    @Test
    void theOldestAutobackupsAreDeletedBeyondSixtyMegabytes() throws Exception {
        System.setProperty("win32.home", dir.getPath());
        File backups = new File(SwtHackUtils.getUserAppDataDir(), "autobackup");
        backups.mkdirs();
        // Three files of 25,000,000 bytes each, 75,000,000 in all, dated a day apart with old0 the
        // oldest.
        for (int i = 0; i < 3; i++) {
            try (RandomAccessFile old = new RandomAccessFile(new File(backups, "old" + i + ".sle"), "rw")) {
                old.setLength(25000000L);
            }
            new File(backups, "old" + i + ".sle").setLastModified(1000000000000L + i * 86400000L);
        }
        SnapshotStore store = SnapshotStore.writeAndOpen(new StringBuilder("a"), config(new File(dir, "company.dat")));
        store.save();
        // 75,000,000 bytes is over the sixty-megabyte limit. Deleting only the oldest file leaves
        // 50,000,000, so the folder holds old1, old2 and the new backup.
        assertTrue(!new File(backups, "old0.sle").exists() && new File(backups, "old1.sle").exists());
        assertEquals(3, backups.list().length);
    }
}
