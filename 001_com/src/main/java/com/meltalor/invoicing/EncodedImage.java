package com.meltalor.invoicing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * Represents an immutable encoded image. Can also return an SWT ImageData
 * which contains the decoded imaged data.
 */
public class EncodedImage {

    private final byte[] data;
    
    public final int width;
    
    public final int height;
    
    private final int type;
    
    /**
     * Creates an image from the data in the input stream. <code>size</code>
     * specifies the number of bytes in the data stream. The stream itself
     * contains the complete image data, not just the pixels, but also
     * including the metadata for GIF, BMP, PNG, or JPEG.
     * 
     * @param in an input stream for the image data
     * @param size the number of bytes in the data
     * @throws IOException if an I/O error occurs or the data is not a valid
     * image type, or the imported data cannot be properly decoded.
     * @see org.eclipse.swt.graphics.ImageLoader
     */
    public EncodedImage(InputStream in, int size) throws IOException {
        data = new byte[size];
        int pos = 0;
        // A single read may return fewer bytes than asked for, so reading continues until size
        // bytes are in.
        while (pos != size) {
            int n = in.read(data, pos, size - pos);
            if (n < 0)
                throw new IOException();
            pos += n;
        }
        // Decoding once here both rejects data that is not a readable image and records its size
        // and format. A size of 0 fails at this point.
        try {
            ImageData decodedData = toImageData();
            width = decodedData.width;
            height = decodedData.height;
            type = decodedData.type;
        } catch (RuntimeException e) {
            // Decoding failures are reported as IOException, so callers handle bad image data the
            // same way as a read error.
            throw new IOException();
        }
    }
    
    /**
     * Returns the size of the encoded data.
     * 
     * @return the size
     */
    public int size() {
        return data.length;
    }
    
    /**
     * Returns a new input stream for reading this image's
     * data.
     * 
     * @return an input stream
     */
    public InputStream openStream() {
        return new ByteArrayInputStream(data);
    }
    
    /**
     * Writes the image's data to the output stream. Corresponds
     * to the raw bytes of an image file in GIF, PNG, BMP, or JPEG
     * format.
     * 
     * @param out an output stream
     * @throws IOException if an I/O error occurred
     */
    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }
    
    /**
     * Writes JPEG or PNG data unchanged to the supplied output stream.
     * Any other format is converted to PNG first.
     * 
     * @param out an output stream
     * @throws IOException if an I/O error occurred
     * @see org.eclipse.swt.graphics.ImageLoader
     */
    public void saveTo(OutputStream out) throws IOException {
        // if we have encoded JPEG or PNG data then save it
        if (type == SWT.IMAGE_JPEG || type == SWT.IMAGE_PNG) {
            // Written unchanged. Other formats such as GIF or BMP are decoded and re-encoded as
            // PNG, so their output bytes differ from data.
            out.write(data);
        } else {
            writeImage(out, toImageData());
        }
    }
    
    /**
     * Encodes the image data as PNG and writes it to the stream.
     * 
     * @param out an output stream
     * @param data the image data
     * @throws IOException if the image cannot be encoded
     * @see org.eclipse.swt.graphics.ImageLoader
     */
    private static void writeImage(OutputStream out, ImageData data) throws IOException {
        try {
            ImageLoader loader = new ImageLoader();
            // Only a single frame is handed to the loader for encoding.
            loader.data = new ImageData[] {data};
            loader.save(out, SWT.IMAGE_PNG);
        } catch (RuntimeException e) {
            throw new IOException();
        }
    }
    
    /**
     * Returns the image decoded as an ImageData. Properties of the image
     * can be accessed by the width, height, bytesPerLine, type, and depth fields. 
     * 
     * @return an ImageData object. Never returns null
     * @throws RuntimeException if the data cannot be decoded
     * @see org.eclipse.swt.graphics.ImageData
     */
    public ImageData toImageData() {
        ImageLoader loader = new ImageLoader();
        // Each call decodes afresh from the stored bytes. Only the first image is returned, so
        // later frames of a multi-frame file are dropped.
        return loader.load(openStream())[0];
    }

    /**
     * Return a byte array containing the image data, either the original
     * encoding or re-encoded, that can be used to create an image file.
     * 
     * @return a byte array
     * @throws RuntimeException if there was a problem encoding the image
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            saveTo(out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail on I/O, so an IOException here
            // comes from PNG encoding.
            throw new RuntimeException();
        }
        return out.toByteArray();
    }

    /**
     * Returns true if and only if the other object is an EncodedImage
     * and has the same sequence of bytes, dimensions and type.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof EncodedImage))
            return false;
        EncodedImage otherImage = (EncodedImage)that;
        return width == otherImage.width && height == otherImage.height &&
                type == otherImage.type && Arrays.equals(data, otherImage.data);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Leaves the bytes out, so images of equal size and type share a hash. This stays
        // consistent with equals.
        return width + height * 17 - type * 3011;
    }
    
}
