/*
 * Keeps an object as a snapshot followed by an append-only log of tasks: a version long, the
 * serialized state, then each executed Task. Opening reads the snapshot, replays the logged tasks
 * into it and holds an append writer. execute logs and syncs a task before applying it. save
 * writes a fresh snapshot through the storage shadow and then an encrypted autobackup, while
 * restore and upgrade reuse loadState. The first failure is kept in a static field and makes later
 * execute and save calls throw on every instance.
 */
package com.meltalor.util.io;

import com.meltalor.AppLog;
import com.meltalor.Main;
import com.meltalor.util.SystemClock;
import com.meltalor.util.crypto.EncryptingOutputStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.calendar.CalendarFormatter;

import org.eclipse.swt.widgets.SwtHackUtils;

public class SnapshotStore {

    /**
     * The limit is 60,000,000 bytes; pruneBackups deletes the oldest files until the directory
     * total is at or below it.
     */
    private static final long MAX_AUTOBACKUPS_SIZE = 60000000L;

    private final Object state;

    private StreamTarget writer;

    /**
     * This field is static and is never cleared in this class, so one failure blocks every store
     * for the rest of the JVM.
     */
    private static Throwable failure = null;

    private final ObjectSerializer serializer;

    private final long version;

    private Storage storage;

    public SnapshotStore(SnapshotConfig config) throws FileLockedException, IOException {
        config.validate();

        this.storage = config.storage;
        this.version = config.version;
        this.serializer = config.serializer;

        this.state = loadState(config);

        // The writer is opened after loading and in append mode, so new tasks land after the
        // snapshot and the tasks just replayed.
        this.writer = storage.openOutput(true);
    }

    private static Object loadState(SnapshotConfig config) throws FileLockedException, IOException {
        StorageInput rai = config.storage.openInput(config.writable);
        VersionedDataInput in = new VersionedDataInput(rai.getInputStream());

        if (in.readLong() != config.version) {
            in.close();
            throw new CorruptSnapshotException();
        }

        AppLog.logInfo("Reading system");

        Object state;
        try {
        state = in.readVersionedObject(config.reader);

        while (in.available() > 0) {
            long pos = rai.position();
            try {
                AppLog.logInfo("Recover task");
                Task task = (Task)in.readObjectFrom(config.writers);
                task.apply(state);

            } catch (Throwable e) {
                AppLog.logInfo("Recover task failed", e);
                // With skipFailedTasks false the load aborts. Otherwise replay stops, and a
                // writable load also truncates the file at the failing task's start: if the third
                // task fails at byte 500, the file keeps its first 500 bytes, the snapshot and two
                // tasks.
                if (!config.skipFailedTasks) {
                    throw new RuntimeException(e);
                }

                // Files consist of the snapshot followed by a sequence of tasks.
                // When a task fails, discard the remaining bytes and keep what was recovered.
                if (config.writable) {
                    rai.truncate(pos);
                }
                break;
            }
        }
        } finally {
            in.close();
        }

        return state;
    }

    public static SnapshotStore writeAndOpen(Object initialState, SnapshotConfig config)
            throws FileLockedException, IOException {
        config.validate();
        // The returned store holds the state read back from disk, not initialState itself, and
        // starts with an empty task log.
        writeSnapshot(config.storage, initialState, config.version, config.serializer);
        return open(config);
    }

    private static void writeSnapshot(Storage storage, Object state, long version,
            ObjectSerializer serializer) throws FileLockedException, IOException {
        // Truncates and locks the target; closing the stream in finally releases the lock even if
        // serialization throws.
        StreamTarget target = storage.openOutput(false);
        try {
            writeSnapshotTo(target.openOutputStream(), state, version, serializer);
        } finally {
            target.openOutputStream().close();
        }
    }

    private static void writeSnapshotTo(OutputStream out, Object state, long version, ObjectSerializer serializer) throws IOException {
        SnapshotWriter data = new SnapshotWriter(out);
        data.writeLong(version);
        data.writeObject(serializer, state);
        AppLog.logInfo("Snapshot written");
    }

    public static SnapshotStore open(SnapshotConfig config) throws FileLockedException, IOException {
        return new SnapshotStore(config);
    }

    public Object getObject() {
        return state;
    }

    public Object execute(Task task, ObjectSerializer taskWriter) throws IOException {
        checkFailure();

        try {
            // Write the task to the log
            SnapshotWriter logWriter = new SnapshotWriter(writer.openOutputStream());
            logWriter.writeObject(taskWriter, task);
            // Write-ahead order: the task is on disk before apply runs, so it is replayed on the
            // next open even if the process dies. If apply then throws, the task stays logged and
            // the recorded failure stops further tasks.
            sync();

            // Apply the task to the state
            AppLog.logInfo("Task");
            // The result is returned, not stored; state stays the same object, so only in-place
            // changes reach later snapshots.
            return task.apply(state);
        } catch (RuntimeException e) {
            recordFailure(e);
            throw e;
        } catch (IOException e) {
            recordFailure(e);
            throw e;
        }
    }

    private void checkFailure() {
        if (failure != null) {
            throw new WrappedIoException(failure);
        }
    }

    public static void recordFailure(Throwable cause) {
        if (failure != null) {
            // Keep the first one
            return;
        }
        failure = cause;
    }

    void sync() throws IOException {
        writer.commit();
    }

    public void backupTo(File backupFile) throws FileLockedException, IOException {
        FileStorage backupStorage = new FileStorage(backupFile);
        AppLog.logInfo("Writing backup to: " + backupFile.getPath());
        writeSnapshot(backupStorage, state, this.version, this.serializer);
    }

    public void save() throws IOException {

        String fileName = writer.getFileName();

        checkFailure();
        // Closing the writer first means a later execute fails on the closed stream; the new
        // snapshot then replaces the file and discards the task log.
        closeWriter();

        try {
            writeShadow();
        } catch (IOException e) {
            AppLog.logInfo("Writing shadow file failed, continuing to save to autobackup", e);
            // The autobackup still runs when the shadow write fails, and the shadow's IOException
            // is rethrown afterwards.
            writeAutobackup(fileName);
            throw e;
        }

        writeAutobackup(fileName);
    }

    private void writeShadow() throws IOException {
        OutputStream shadowOutput = storage.openOutputStream();
        try {
            writeSnapshotTo(shadowOutput, state, version, serializer);
        } finally {
            shadowOutput.close();
        }
        storage.commitShadow();
    }

    /**
     * Attempts to write the file to the user config directory as a backup.
     * I/O failures are only logged.
     */
    private void writeAutobackup(String fileName) {
        try {
            File autobackupDir = new File(SwtHackUtils.getUserAppDataDir(), "autobackup");
            autobackupDir.mkdirs();
            pruneBackups(autobackupDir);
            File autobackupFile = new File(autobackupDir, autobackupName(fileName));
            AppLog.logInfo("Writing autobackup to " + autobackupFile);
            DataOutputStream fileStream = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(autobackupFile)));
            try {
                // Autobackup layout: an 8-byte marker long, the key header from
                // EncryptingOutputStream, then the AES-encrypted snapshot.
                fileStream.writeLong(-963714647L);
                EncryptingOutputStream autobackupStream = new EncryptingOutputStream(fileStream,loadPublicKey());
                writeSnapshotTo(autobackupStream, state, version, serializer);
                // Closing the cipher stream writes its final block and also closes fileStream; the
                // close in finally covers failures before this point.
                autobackupStream.close();
            } finally {
                fileStream.close();
            }
            AppLog.logInfo("Autobackup complete");
        } catch (IOException e) {
            // Only IOException is swallowed; a RuntimeException, such as one from RsaCrypto, still
            // reaches save's caller.
            AppLog.logInfo("Failed to write autobackup", e);
        }
    }

    private String autobackupName(String fileName) {
        // Takes the first four characters of the file name plus the local date, such as
        // diar-<yyyy-MM-dd>.sle for diary.sle, so saves on the same day overwrite one file.
        return truncate(fileName, 4)
                + "-"
                + new CalendarFormatter("yyyy-MM-dd").format(SystemClock.currentLocalDate()) + ".sle";
    }

    private String truncate(String value, int length) {
        if (value.length() < length) {
            return value;
        }
        return value.substring(0, length);
    }

    private void pruneBackups(File autobackupDir) {
        // Copied into an ArrayList because the Arrays.asList view cannot shrink; every entry in
        // the directory counts toward the limit.
        List existingFileList = new ArrayList(Arrays.asList(autobackupDir.listFiles()));

        //  Sort them with the newest first in the list
        Collections.sort(existingFileList, new NewestFirstComparator(this));

        // Remove oldest ones to stay within size limit
        long totalSize = 0;
        for (File file : (List<File>)existingFileList) {
            totalSize += file.length();
        }
        // Removes from the oldest end: with files of 30, 25 and 15 million bytes listed newest
        // first, the 15 million file goes and 55 million remains.
        while (totalSize > MAX_AUTOBACKUPS_SIZE) {
            File file = (File)existingFileList.remove(existingFileList.size() - 1);
            totalSize -= file.length();
            AppLog.logInfo("Deleting autobackup: " + file);
            file.delete();
        }
    }

    private byte[] loadPublicKey() throws IOException {
        InputStream is = Main.class.getResourceAsStream("autobackup_public.der");
        ByteArrayOutputStream fileData = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int bytesRead = is.read(buffer);
        while (bytesRead != -1) {
            fileData.write(buffer, 0, bytesRead);
            bytesRead = is.read(buffer);
        }
        is.close();
        return fileData.toByteArray();
    }

    public void closeWriter() throws IOException {
        writer.openOutputStream().close();
    }

    /**
     * Read-only load: the file gets a shared lock, replay stops at a bad task without truncating,
     * and no writer is opened and no validate call is made.
     */
    public static Object restore(File snapshotFile, long version, ObjectReader reader, Set writers)
            throws FileLockedException, IOException {
        SnapshotConfig config = new SnapshotConfig();
        config.storage = new FileStorage(snapshotFile);
        config.version = version;
        config.reader = reader;
        config.writers = writers;
        config.writable = false;
        return loadState(config);
    }

    public static void upgrade(File file, long fromVersion, long toVersion, ObjectReader reader,
            Set writers, ObjectSerializer serializer) throws FileLockedException, IOException {
        AppLog.logInfo("Upgrading " + fromVersion + " to " + toVersion + ": " + file.getPath());

        // Load it according to the previous version
        SnapshotConfig config = new SnapshotConfig();
        config.storage = new FileStorage(file);
        config.version = fromVersion;
        config.reader = reader;
        config.serializer = serializer;
        config.writers = writers;
        // writable keeps its default of true, so a failing old-version task truncates the file
        // before the rewrite.
        Object state = loadState(config);

        // Write it out again according to the new version
        writeSnapshot(config.storage, state, toVersion, serializer);
        AppLog.logInfo("File upgraded");
    }

    public String getFileName() {
        return writer.getFileName();
    }

    public File getFile() {
        return writer.getFile();
    }
}
