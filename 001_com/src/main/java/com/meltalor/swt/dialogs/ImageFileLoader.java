/*
 * Loads an image file into an EncodedImage as a progress runnable. The file is read into an SWT
 * Image, cropped to the bounds ImageTrimmer computes, re-encoded in a format chosen from the file
 * extension, and wrapped from the resulting bytes. run stores the outcome in result. Any failure
 * is logged and rethrown as an InvocationTargetException, and result is not assigned.
 */
package com.meltalor.swt.dialogs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.Validate;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

import com.meltalor.AppLog;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.util.ImageTrimmer;

final class ImageFileLoader implements IRunnableWithProgress {
    
    final private File file;
    final private Display display;
    /**
     * Stays null until run completes successfully.
     */
    EncodedImage result = null;

    ImageFileLoader(File file, Display display) {
        Validate.notNull(file);
        Validate.notNull(display);
        this.file = file;
        this.display = display;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        // The amount of work is unknown, so the monitor shows indefinite progress.
        monitor.beginTask("Reading Image File...", IProgressMonitor.UNKNOWN);
        try {
            result = loadImage(file);
        } catch (Exception e) {
            AppLog.logInfo("Could not load image " + file, e);
            throw new InvocationTargetException(e); 
        }
    }

    private EncodedImage loadImage(File file) throws IOException {
        Image image;
        try {
            image = new Image(display, file.getPath());
        } catch (SWTError e) {
            // Running out of native handles is turned into a WizardException; any other SWT error
            // is rethrown unchanged.
            if (e.code == SWT.ERROR_NO_HANDLES) {
                throw new WizardException();
            } else {
                throw e;
            }
        }
        // finalImage is the same object as image when no crop happened. Both are disposed only
        // after the pixel data has been copied out.
        final Image finalImage = cropTransparentBorder(image);
        final ImageData imageData = finalImage.getImageData();
        image.dispose();
        finalImage.dispose();
        final int type = imageTypeOf(file);
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[] {imageData};
        // Writes the cropped pixels in the chosen format; for example, photo.PNG is saved as PNG
        // because the path is lower-cased before the extension is checked.
        imageLoader.save(bos, type);
        byte[] bytes = bos.toByteArray();
        bos.close();
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        try {
            return new EncodedImage(bis, bytes.length);
        } finally {
            bis.close();
        }
    }

    private Image cropTransparentBorder(Image image) {
        Rectangle bounds = ImageTrimmer.computeTrimBounds(image.getImageData());
        // When the computed bounds have zero width or height, the original image is returned
        // uncropped.
        if ((bounds.width == 0) || (bounds.height == 0)) {
            return image;
        }
        Image croppedImage = new Image(image.getDevice(), bounds.width, bounds.height);
        GC gc = new GC(croppedImage);
        // Drawing at the negated offset moves the trim rectangle's corner to (0,0). For example,
        // bounds at (5,3) of size 10x8 copy source columns 5 to 14 and rows 3 to 10.
        gc.drawImage(image, -bounds.x, -bounds.y);
        gc.dispose();
        return croppedImage;
    }

    // Files without a known extension are saved as JPEG
    private int imageTypeOf(File file) {
        String path = file.getPath().toLowerCase();
        // Only the text after the last dot counts, so "logo.backup.gif" gives gif. A path like
        // "dir.x/file" gives "x/file", which falls through to JPEG.
        int lastDot = path.lastIndexOf('.');
        if (lastDot == -1) {
            return SWT.IMAGE_JPEG;
        }
        String extension = path.substring(lastDot + 1);
        if (extension.equals("png")) return SWT.IMAGE_PNG;
        else if (extension.equals("gif")) return SWT.IMAGE_GIF;
        else if (extension.equals("bmp")) return SWT.IMAGE_BMP;
        else if (extension.equals("ico")) return SWT.IMAGE_ICO;
        else return SWT.IMAGE_JPEG;
    }

}
