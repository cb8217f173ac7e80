/*
 * Tests how FileStorage locks its file and commits a shadow copy, and the object format that
 * SnapshotWriter writes and VersionedDataInput reads. A log output keeps others out of the file
 * until its stream is closed. A shadow copy is written beside the file under "~" plus its name and
 * replaces the file only on commitShadow. A writable input is checked against a second JVM,
 * started from this class's main, which exits with 3 when it cannot get its own lock. TextFormat
 * is both the serializer and the reader in the object test.
 */
package com.meltalor.util.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStorageTest {

    @TempDir
    File dir;

    /** Writes strings as objects of type id 7; reads them back from ids 7 and 8. */
    static class TextFormat implements ObjectSerializer, ObjectReader {
        public void write(SnapshotWriter out, Object obj) throws IOException {
            out.writeNullableString((String) obj);
        }

        public int getTypeId() {
            return 7;
        }

        public Class getType() {
            return String.class;
        }

        public Object readObject(VersionedDataInput in, int objectType) throws IOException {
            // Prefixing the type id shows which id the reader was given: "one" written under id 7
            // comes back as "7:one".
            return objectType + ":" + in.readNullableString();
        }

        public int[] getTypeIds() {
            // The reader accepts ids 7 and 8, while the writer uses only 7.
            return new int[] {7, 8};
        }
    }

    @Test
    void logIsAppendedUnderLockAndTheShadowCopyReplacesTheFileOnlyWhenWritten() throws Exception {
        File file = new File(dir, "company.dat");
        FileStorage storage = new FileStorage(file);

        StreamTarget log = storage.openOutput(false);
        log.openOutputStream().write(new byte[] {1, 2, 3});
        // commit does not release the lock; the two refusals below come after it.
        log.commit();
        assertEquals("company.dat", log.getFileName());
        // The writer holds an exclusive lock: neither a second writer nor a reader gets in.
        assertThrows(FileLockedException.class, () -> storage.openOutput(true));
        assertThrows(FileLockedException.class, () -> storage.openInput(false));
        // Closing the stream ends the lock, after which openInput succeeds.
        log.openOutputStream().close();

        StorageInput input = storage.openInput(false);
        assertArrayEquals(new byte[] {1, 2, 3}, input.getInputStream().readAllBytes());
        // An input opened with false refuses truncate with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> input.truncate(1));
        input.getInputStream().close();

        // Without a shadow copy, the commit fails and the file is kept.
        assertThrows(IOException.class, storage::commitShadow);
        // The failed commit leaves the bytes that the log wrote.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));

        OutputStream shadow = storage.openOutputStream();
        shadow.write(new byte[] {9});
        shadow.close();
        assertTrue(new File(dir, "~company.dat").exists());
        storage.commitShadow();
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(file.toPath()));
        // commitShadow moves the copy over the file, so the file holds 9 and no shadow remains.
        assertFalse(new File(dir, "~company.dat").exists());

        // Opening input on a file that does not exist throws IOException.
        assertThrows(IOException.class, () -> new FileStorage(new File(dir, "missing.dat")).openInput(false));
    }

    /** The other process of writableInputReportsItsPositionAndTruncatesTheRest: exits 3 if the file is locked. */
    public static void main(String[] args) throws IOException {
        try {
            // openInput(true) asks for the writable lock. If it succeeds, the process exits with
            // 0; another uncaught exception ends with a non-zero status other than 3.
            new FileStorage(new File(args[0])).openInput(true);
        } catch (FileLockedException e) {
            System.exit(3);
        }
    }

    @Test
    void writableInputReportsItsPositionAndTruncatesTheRest() throws Exception {
        File file = new File(dir, "log.dat");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        // The writable input is opened before the child starts, so the child meets the lock.
        StorageInput input = new FileStorage(file).openInput(true);
        // A writable input may truncate, so it excludes another process's writable input (this
        // process's own locks conflict whatever their kind).
        Process other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), FileStorageTest.class.getName(), file.getPath()).inheritIO().start();
        // waitFor blocks until the child exits; status 3 shows it hit FileLockedException.
        assertEquals(3, other.waitFor());
        InputStream in = input.getInputStream();
        in.read();
        in.read();
        // Two single-byte reads leave the position at 2, so truncating there keeps bytes 1 and 2
        // of the five.
        assertEquals(2, input.position());
        input.truncate(input.position());
        in.close();
        // The file is checked after the stream is closed, with the truncation made while the input
        // was still open.
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(file.toPath()));
    }

    @Test
    void versionedObjectsAndListsReadBackWhatWasWritten() throws Exception {
        TextFormat format = new TextFormat();
        // A raw Set, because readObjectList takes its readers as a set.
        Set formats = new HashSet(Arrays.asList(format));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SnapshotWriter out = new SnapshotWriter(bytes);
        out.writeObject(format, "one");
        // A null object reads back as null rather than "7:null", so it never goes through
        // readObject.
        out.writeObject(format, null);
        out.writeList(Arrays.asList("a", "c"), format);
        out.writeNullableString("line1" + LineBreakConstants.lineSeparator + "line2");
        // The int 99 is later read in the place where an object's type id is expected.
        out.writeInt(99);
        out.close();

        VersionedDataInput in = new VersionedDataInput(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("7:one", in.readVersionedObject(format));
        assertEquals(null, in.readVersionedObject(format));
        List list = in.readObjectList(formats);
        // Each list element goes through readObject with id 7.
        assertEquals(Arrays.asList("7:a", "7:c"), list);
        assertEquals("line1" + LineBreakConstants.lineSeparator + "line2", in.readNullableString());
        // An id that no reader lists is refused.
        IOException refused = assertThrows(IOException.class, () -> in.readVersionedObject(format));
        assertEquals("Unexpected object version id: 99", refused.getMessage());

        // writeItem is given an Integer, but the only serializer in the set handles String, so the
        // call is refused.
        assertThrows(IllegalArgumentException.class,
            () -> new SnapshotWriter(new ByteArrayOutputStream()).writeItem(Integer.valueOf(1), formats));
    }
}
