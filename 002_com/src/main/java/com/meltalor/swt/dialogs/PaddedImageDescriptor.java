/*
 * Pads a base image with transparent margins by compositing it at an offset inside a larger
 * canvas.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

final class PaddedImageDescriptor
extends CompositeImageDescriptor {
    /**
     * Never null; the constructor's Validate.notNull throws IllegalArgumentException for a null
     * descriptor.
     */
    private final ImageDescriptor baseImage;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    PaddedImageDescriptor(ImageDescriptor imageDescriptor, int left, int right, int top, int bottom) {
        Validate.notNull(imageDescriptor);
        this.baseImage = imageDescriptor;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Base size plus both margins on each axis, for example a 16x16 image with left 2, right 3,
     * top 1, bottom 0 gives 21x17.
     */
    protected Point getSize() {
        ImageData imageData = this.baseImage.getImageData();
        return new Point(imageData.width + this.left + this.right, imageData.height + this.top + this.bottom);
    }

    /**
     * Drawing at (left, top) leaves the right and bottom margins as empty space inside the size
     * from getSize.
     */
    protected void drawCompositeImage(int width, int height) {
        this.drawImage(this.baseImage.getImageData(), this.left, this.top);
    }

    /**
     * Two descriptors are equal only when the base image and all four margins match.
     */
    public boolean equals(Object object) {
        if (object instanceof PaddedImageDescriptor) {
            PaddedImageDescriptor paddedImageDescriptor = (PaddedImageDescriptor)object;
            return this.baseImage.equals(paddedImageDescriptor.baseImage) && this.left == paddedImageDescriptor.left && this.right == paddedImageDescriptor.right && this.top == paddedImageDescriptor.top && this.bottom == paddedImageDescriptor.bottom;
        }
        return false;
    }

    /**
     * Uses only the base image and left margin; equal descriptors share both, so it agrees with
     * equals.
     */
    public int hashCode() {
        return this.baseImage.hashCode() + 17 * this.left;
    }
}
