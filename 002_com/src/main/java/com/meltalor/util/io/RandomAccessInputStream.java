/*
 * Presents a RandomAccessFile as an InputStream by forwarding reads and close to it, and also lets
 * callers resize the file and reach its channel, for example to take a file lock.
 */
package com.meltalor.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class RandomAccessInputStream extends InputStream {

	private final RandomAccessFile file;

	public RandomAccessInputStream(RandomAccessFile file) {
		this.file = file;
	}
	
	@Override
	public int available() throws IOException {
		// Bytes left from the current file pointer to the end of the file, narrowed to an int.
		return (int) (file.length() - file.getFilePointer());
	}

	@Override
	public int read() throws IOException {
		return file.read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return file.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return file.read(b, off, len);
	}
	
	@Override
	public void close() throws IOException {
		// Closing the RandomAccessFile also closes its channel, which releases any lock taken on
		// that channel.
		file.close();
	}
	
	/**
	 * If the read position lies past the new length, RandomAccessFile moves it back to the new
	 * end.
	 */
	public void setLength(long length) throws IOException {
		file.setLength(length);
	}
	
	public long getLength() throws IOException {
		return file.length();
	}
	
	public final FileChannel getChannel() {
		return file.getChannel();
	}
}
