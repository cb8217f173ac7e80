/*
 * File-backed Storage with two write paths. openInput and openOutput lock the whole file through
 * lockOrThrow and return a FileStorageInput or a FileStorageWriter. openOutputStream and
 * commitShadow instead write a full copy to a sibling named with a ~ prefix, such as ~data.sle,
 * and then swap it in.
 */
package com.meltalor.util.io;

import com.meltalor.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class FileStorage implements Storage {

    public final File file;

    public FileStorage(File file) {
        this.file = file;
    }

    public OutputStream openOutputStream() throws FileNotFoundException {
        return new BufferedOutputStream(new FileOutputStream(getShadowFile()));
    }

    /**
     * If the rename fails after the delete, the data survives only in the ~ file and an
     * IOException is thrown.
     */
    public void commitShadow() throws IOException {

        File shadowFile = getShadowFile();
        
        AppLog.logInfo("Shadow length: " + shadowFile.length() + ", Base length: " + file.length());
        
        // Make sure shadow file made it
        if(!shadowFile.exists()) {
            throw new IOException();
        }
        
        // Delete old file
        if(!file.delete()) {
            throw new IOException();
        }
        
        // Rename shadow file
        if(!shadowFile.renameTo(file)) {
            throw new IOException();
        }
    }

    private File getShadowFile() {
        String shadowFileName = "~" + file.getName();
        File parentDir = file.getParentFile();
        File shadowFile = new File(parentDir, shadowFileName);
        return shadowFile;
    }

    public StorageInput openInput(boolean writable) throws FileLockedException, IOException {
        if(!file.exists()) {
            throw new FileNotFoundException("File " + file.getName() + " doesn't exist");
        }
        // The mode is rw only when writable, which lets loadState truncate a bad tail later.
        RandomAccessInputStream rais = new RandomAccessInputStream(new RandomAccessFile(file,
            writable ? "rw" : "r"));
        // Writable opens take an exclusive lock and read-only opens a shared one, which matches
        // what each channel mode allows.
        lockOrThrow(rais.getChannel(), !writable, file.getPath());
        BufferedInputStream bufferedStream = new BufferedInputStream(rais);
        return new FileStorageInput(this, rais, bufferedStream, writable);
    }

    public StreamTarget openOutput(boolean append) throws FileLockedException, IOException {
        // Opening in append mode and truncating only once the lock is held means a second opener
        // never empties a file that is already locked.
        FileOutputStream out = new FileOutputStream(file, true);
        lockOrThrow(out.getChannel(), false, file.getPath());
        if(!append) {
            out.getChannel().truncate(0);
        }
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
        FileDescriptor fd = out.getFD();
        return new FileStorageWriter(this, bufferedOut, fd);
    }

    /**
     * null covers both a lock held by another process and an overlapping lock already held in this
     * JVM.
     */
    public static FileLock tryLock(FileChannel ch, boolean shared) throws IOException {
        try {
            return ch.tryLock(0, Long.MAX_VALUE, shared);
        } catch (OverlappingFileLockException e) {
            return null;
        }
    }

    public static void lockOrThrow(FileChannel channel, boolean shared, String path)
        throws FileLockedException, IOException {
        FileLock lock = tryLock(channel, shared);
        if(lock == null) {
            // The channel is closed so the file handle is not left open when the caller sees the
            // exception.
            channel.close();
            throw new FileLockedException(path);
        }
    }
}
