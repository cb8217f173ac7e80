/*
 * Holds the bytes of an image read from a stream and decodes them once, at construction, to record
 * width, height and format type. Later calls either return the bytes as they are or re-encode them
 * as PNG when the stored format is neither JPEG nor PNG. Equality covers the dimensions, the type
 * and every byte.
 */
package com.meltalor.ledger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class ImageBytes {
	private final byte[] data;
	public final int width;
	public final int height;
	private final int type;
	
	public ImageBytes( final InputStream stream, final int size )
			throws IOException {
		data = new byte[size];
		// read may return fewer bytes than asked, so the loop repeats until exactly size bytes are
		// in. A negative count means the stream ended early. A size of 0 skips the loop.
		for ( int i = 0; i != size; ) {
			final int n = stream.read( data, i, size - i );
			if ( n < 0 ) {
				throw new IOException();
			}
			i += n;
		}
		try {
			// Decoding here makes any object that is successfully built hold data SWT could load.
			// Decoder runtime errors become IOException.
			final ImageData imageData = loadImageData();
			width = imageData.width;
			height = imageData.height;
			type = imageData.type;
		} catch ( final RuntimeException e ) {
			throw new IOException();
		}
	}
	
	public int size() {
		return data.length;
	}
	
	public InputStream openStream() {
		return new ByteArrayInputStream( data );
	}
	
	public void writeTo( final OutputStream output )
			throws IOException {
		output.write( data );
	}
	
	/**
	 * JPEG and PNG bytes are written as stored. Any other type is decoded and written back as PNG.
	 */
	public void writeImage( final OutputStream output )
			throws IOException {
		// anything other than JPEG or PNG is converted to PNG
		if ( type != SWT.IMAGE_JPEG && type != SWT.IMAGE_PNG ) {
			final ImageData imageData = loadImageData();
			writeImageData( output, imageData );
		} else {
			output.write( data );
		}
	}
	
	private static void writeImageData( final OutputStream output, final ImageData imageData )
			throws IOException {
		try {
			final ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { imageData };
			loader.save( output, SWT.IMAGE_PNG );
		} catch ( final RuntimeException e ) {
			throw new IOException();
		}
	}
	
	public ImageData loadImageData() {
		// Only the first frame of a multi-frame image is returned.
		return new ImageLoader().load( openStream() )[0];
	}
	
	/**
	 * Returns the JPEG or PNG form described at writeImage. An IOException is rethrown unchecked
	 * so callers need no throws clause.
	 */
	public byte[] toByteArray() {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			writeImage( stream );
			stream.flush();
			stream.close();
		} catch ( final IOException e ) {
			throw new RuntimeException();
		}
		return stream.toByteArray();
	}
	
	@Override
	public boolean equals( final Object other ) {
		if ( other instanceof ImageBytes ) {
			final ImageBytes item = (ImageBytes)other;
			return ( width == item.width )
					&& ( height == item.height )
					&& ( type == item.type )
					&& Arrays.equals( data, item.data );
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Uses only fields that equals also compares, so equal objects hash alike. For example, 10
		// by 20 pixels gives 350 - 3011 * type.
		return width + 17 * height - 3011 * type;
	}
	
}
