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

/**
 * Writes go to a shadow file beside the target, and commit then moves the shadow into the target's
 * place.
 */
public class AtomicFile implements FileTarget {
	public final File file;
	
	public AtomicFile(File file) {
		this.file = file;
	}
	
	@Override
	public OutputStream openOutputStream() throws FileNotFoundException {
		return new BufferedOutputStream(new FileOutputStream(shadowFile()));
	}
	
	@Override
	public void commit() throws IOException {
		File shadowFile = shadowFile();
		AppLog.log("Shadow length: " + shadowFile.length() + ", Base length: " + file.length());
		if(!shadowFile.exists()) throw new IOException();
		// The base is deleted before the rename because renameTo is not guaranteed to replace an
		// existing file. When the base does not exist yet, there is nothing to delete and the
		// rename proceeds directly.
		if(file.exists() && !file.delete()) throw new IOException();
		if(!shadowFile.renameTo(file)) throw new IOException();
	}
	
	private File shadowFile() {
		// The shadow name takes a "~" prefix in the same directory, e.g. data.bin becomes
		// ~data.bin, so the rename stays within one directory.
		String name = "~" + file.getName();
		File parentDir = file.getParentFile();
		File shadowFile = new File(parentDir, name);
		return shadowFile;
	}

	@Override
	public RandomAccessSource openReader(boolean lock)
			throws LockException, IOException {
		if(!file.exists()) throw new FileNotFoundException("File " + file.getName() + " doesn't exist");
		RandomAccessInputStream raf = new RandomAccessInputStream(new RandomAccessFile(file, lock ? "rw" : "r"));
		// A read-only reader requests a shared lock, so several can read at once, while a writable
		// one, which may truncate the file, and a writer take an exclusive lock that excludes them.
		lockOrThrow(raf.getChannel(), !lock, file.getPath());
		BufferedInputStream in = new BufferedInputStream(raf);
		return new FileReadHandle(this, raf, in, lock);
	}

	@Override
	public WriteHandle openWriter(boolean append) throws LockException, IOException {
		FileOutputStream out = new FileOutputStream(file, true);
		// The exclusive lock needs a channel open for writing, which FileOutputStream provides.
		lockOrThrow(out.getChannel(), false, file.getPath());
		if(!append) out.getChannel().truncate(0);
		BufferedOutputStream buffered = new BufferedOutputStream(out);
		FileDescriptor fd = out.getFD();
		return new FileWriteHandle(this, buffered, fd);
	}
	
	/**
	 * The range from 0 to Long.MAX_VALUE covers the whole file, including later growth. A lock
	 * held elsewhere gives null from tryLock, and one already held in this JVM throws; both cases
	 * return null.
	 */
	public static FileLock tryLock(FileChannel channel, boolean shared) throws IOException {
		try {
			return channel.tryLock(0, Long.MAX_VALUE, shared);
		}
		catch(OverlappingFileLockException e) {
			return null;
		}
	}

	/**
	 * The lock is not kept here; it lasts until the channel closes. On failure the channel is
	 * closed, which also closes its stream, so the caller gets no open handle.
	 */
	public static void lockOrThrow(FileChannel channel, boolean shared, String name) throws LockException, IOException {
		FileLock lock;
		if((lock = tryLock(channel, shared)) == null) {
			channel.close();
			throw new LockException(name);
		}
	}
}
