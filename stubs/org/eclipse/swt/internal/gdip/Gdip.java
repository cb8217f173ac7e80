// Stand-in for SWT's Win32 GDI+ natives (org.eclipse.swt.internal.gdip), absent from SWT on other
// platforms, together with the GDI+ image that Win32 SWT's Image.createGdipImage makes. A GDI+
// image here is a handle to the SWT image it was made from, and its size is that image's size.
package org.eclipse.swt.internal.gdip;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class Gdip {
    private static final Map<Integer, Image> images = new HashMap<Integer, Image>();
    private static int nextHandle = 1;

    /**
     * Stands in for Win32 SWT's Image.createGdipImage: element 0 is the GDI+ image handle, element
     * 1 the pixel buffer to free (none here).
     */
    public static synchronized int[] createGdipImage(Image image) {
        int handle = nextHandle++;
        images.put(handle, image);
        return new int[] {handle, 0};
    }

    public static synchronized void Bitmap_delete(int bitmap) {
        images.remove(bitmap);
    }

    public static synchronized int Image_GetWidth(int image) {
        return images.get(image).getBounds().width;
    }

    public static synchronized int Image_GetHeight(int image) {
        return images.get(image).getBounds().height;
    }
}
