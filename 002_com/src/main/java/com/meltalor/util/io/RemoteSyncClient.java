/*
 * Loads a shared object from the sync server over HTTP and pushes changes back. The constructor
 * posts a retrieve request and reads the reply as a series of framed gzip sections: the first
 * decodes to the result, and each later one decodes to a Mapper that is applied to that result.
 * push serializes a Mapper, posts it as an update and then applies it locally. Checked
 * IOExceptions are rethrown unchecked through sneakyThrow, so callers see the original exception
 * although no method declares it.
 */
package com.meltalor.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.Validate;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;

import com.meltalor.AppUrls;

public class RemoteSyncClient implements RemoteSync {
	/**
	 * Assigned once in the constructor; later changes come only from mappers applied to it,
	 * because readSections discards their return value.
	 */
	private final Object result;
	/**
	 * The thread given to the constructor, and the only one that push accepts.
	 */
	private final Thread owner;

	public RemoteSyncClient(Thread task, ObjectReader loader, Set sections) {
		Validate.notNull(task);
		Validate.notNull(sections);
		owner = task;
		HttpPost postMethod = new HttpPost(AppUrls.syncUrl);
		postMethod.setHeader("action", "retrieve_company");
		final HttpResponse response;
		try {
			response = HttpSession.client.execute(postMethod);
			try {
				final HttpEntity entity = response.getEntity();
				StatusLine statusLine = response.getStatusLine();
				System.out.println(statusLine);
				// Any status other than 200 stops the call before the body is parsed, and the
				// finally block still releases the connection.
				if(statusLine.getStatusCode() != 200)
					throw new IOException(statusLine.toString());
				System.out.println("Chunked? " + entity.isChunked() +
						", streaming? " + entity.isStreaming());
				System.out.println(entity.getContentLength());
				InputStream in = entity.getContent();
				DataInputStream din = new DataInputStream(in);
				// The first section carries the result object itself, read with its version by the
				// given ObjectReader.
				VersionedDataInput reader = new VersionedDataInput(readSection(din));
				result = reader.readVersionedObject(loader);
				// Every remaining section is read until the stream ends.
				readSections(sections, din);
				reader.close();
				din.close();
				EntityUtils.consume(entity);
			}
			finally {
				postMethod.releaseConnection();
			}
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}
	}

	private void readSections(Set sections, DataInputStream din) {
		InputStream section;
		try {
			while((section = readSection(din)) != null) {
				VersionedDataInput reader = new VersionedDataInput(section);
				// readObjectFrom picks the object using the sections set, and the cast fails with
				// ClassCastException if that object is not a Mapper.
				Mapper mapper = (Mapper) reader.readObjectFrom(sections);
				mapper.apply(result);
				reader.close();
			}
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Reads one section framed as a zero byte, a big-endian int section id, a big-endian int size,
	 * then size bytes of gzip data, and returns a stream that inflates those bytes. For example,
	 * the bytes 00, 00 00 00 03, 00 00 00 10 followed by 16 bytes give section 3 with 16
	 * compressed bytes.
	 */
	public static InputStream readSection(DataInputStream in) {
		try {
			// End of stream exactly at a section boundary is the normal end and yields null; any
			// other leading byte is an error.
			int header = in.read();
			if(header == -1)
				return null;
			else if(header != 0)
				throw new IOException("Bad header: " + header);
			int section = in.readInt();
			int size = in.readInt();
			// A size of zero or less, or one over 100,000,000, is rejected before the buffer is
			// allocated.
			if(size > 100000000 || size <= 0)
				throw new IOException("Bad size: " + size);
			byte[] bytes = new byte[size];
			int offset = 0;
			// A single read may return fewer bytes than requested, so the loop continues until the
			// buffer is full; -1 before that means the section was cut short.
			do {
				int read = in.read(bytes, offset, bytes.length - offset);
				if(read == -1)
					throw new IOException("Section " + section + " incomplete");
				offset += read;
			}
			while(offset != bytes.length);
			return new GZIPInputStream(new ByteArrayInputStream(bytes));
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * sync has an empty body, so refresh and sync leave the result unchanged.
	 */
	public void refresh() {
		sync();
	}

	public void sync() {
	}
	
	public Object push(Mapper mapper, ObjectSerializer format) {
		// Only the owner thread may push; any other thread gets IllegalStateException before
		// anything is sent.
		if(Thread.currentThread() != owner)
			throw new IllegalStateException();
		HttpPost postMethod;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SnapshotWriter writer;
		try {
			// The mapper is serialized in memory through gzip into bytes, so its size is known
			// before the request is built.
			writer = new SnapshotWriter(new GZIPOutputStream(bytes));
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}
		try {
			writer.writeObject(format, mapper);
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}
		try {
			writer.close();
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}
		byte[] contents = bytes.toByteArray();
		System.out.println("Sending array of size: " + contents.length);
		// A length of -1 marks the content length as unknown to HttpClient.
		InputStreamEntity requestEntity = new InputStreamEntity(new ByteArrayInputStream(contents), -1);
		requestEntity.setContentType("binary/octet-stream");
		System.out.println("Sending request");
		postMethod = new HttpPost(AppUrls.syncUrl);
		postMethod.setEntity(requestEntity);
		postMethod.setHeader("action", "add_update");
		final HttpResponse response;
		try {
			response = HttpSession.client.execute(postMethod);
			try {
				final HttpEntity entity = response.getEntity();
				System.out.println(response.getStatusLine());
				// A status other than 200 throws before the mapper is applied locally, so the
				// local result changes only after the server accepts the update.
				if(response.getStatusLine().getStatusCode() != 200)
					throw new IOException();
				if(entity != null)
				{
					System.out.println("Response content length: " + entity.getContentLength());            
					System.out.println("Chunked?: " + entity.isChunked());
				}
				EntityUtils.consume(entity);
			}
			finally {
				postMethod.releaseConnection();
			}
		}
		catch(IOException e) {
			throw sneakyThrow(e);
		}

		System.out.println("Received response");
		// The local apply runs after the update succeeds, and its return value becomes the result
		// of push.
		return mapper.apply(result);
	}
	
	public Object getResult() {
		return result;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
