/*
 * Builds a composite image that draws the wrapped image at offset (left, top) on a canvas enlarged
 * by the four padding amounts. equals and hashCode cover the wrapped descriptor and all four
 * paddings, so descriptors built from the same inputs act as the same key.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * An image with transparent padding around it: the given number of pixels above, below, left and
 * right. Equal descriptors share one image in a JFace ResourceManager.
 */
class PaddedImageDescriptor extends CompositeImageDescriptor {
    final ImageDescriptor image;
    final int top, bottom, left, right;

    PaddedImageDescriptor(ImageDescriptor image, int top, int bottom, int left, int right) {
        this.image = image;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    private ImageData data() {
        // Zoom 100 reads the image at its normal size, and the result is used only to measure it.
        return image.getImageData(100);
    }

    @Override
    protected void drawCompositeImage(int width, int height) {
        drawImage(createCachedImageDataProvider(image), left, top);
    }

    @Override
    protected Point getSize() {
        ImageData data = data();
        // For example, a 16x16 image with top 2, bottom 2, left 4 and right 0 yields a 20x20
        // canvas.
        return new Point(data.width + left + right, data.height + top + bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaddedImageDescriptor)) return false;
        PaddedImageDescriptor other = (PaddedImageDescriptor) o;
        return image.equals(other.image) && top == other.top && bottom == other.bottom
            && left == other.left && right == other.right;
    }

    @Override
    public int hashCode() {
        return image.hashCode() + 31 * (top + 31 * (bottom + 31 * (left + 31 * right)));
    }
}
