/*
 * Finds the smallest rectangle of an SWT image that lies inside its near-white margins.
 * computeTrimBounds first skips blank columns from the left and blank rows from the top. It then
 * shrinks width and height from the right and bottom, testing each whole column or row with
 * isWhitePixel.
 */
package com.meltalor.util;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/** Class to support calculating the minimum bounds of an image */
public final class ImageTrimmer {

    private ImageTrimmer() {
    }

    /**
     * An all-white 10x5 image drives x to 10 and y to 5, which leaves w and h at 0, so the result
     * is (10, 5, 0, 0).
     */
    public static Rectangle computeTrimBounds(ImageData image) {

        // Determine the necessary column and row offsets
        int x = 0;
        int y = 0;
        while (x < image.width && isBlankColumn(image, x))
            x++;
        while (y < image.height && isBlankRow(image, y))
            y++;

        // Get the current dimensions
        int w = image.width - x;
        int h = image.height - y;

        // Determine extra crop required at right/bottom
        while (w > 0 && isBlankColumn(image, x + w - 1))
            w--;
        while (h > 0 && isBlankRow(image, y + h - 1))
            h--;

        return new Rectangle(x, y, w, h);
    }

    private static boolean isBlankColumn(ImageData image, int x) {
        for (int y = 0; y < image.height; y++) {
            if (!isWhitePixel(image, x, y)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isBlankRow(ImageData image, int y) {
        for (int x = 0; x < image.width; x++) {
            if (!isWhitePixel(image, x, y)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWhitePixel(ImageData image, int x, int y) {
        int pixelValue = image.getPixel(x, y);
        RGB rgb = image.palette.getRGB(pixelValue);
        // Every channel must exceed 245, so (246, 250, 255) counts as white and (245, 255, 255)
        // does not; getRGB maps the raw pixel value through the palette.
        return rgb.blue > 245 && rgb.green > 245 && rgb.red > 245;
    }
}
