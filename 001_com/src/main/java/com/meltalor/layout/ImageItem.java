package com.meltalor.layout;

import com.meltalor.invoicing.EncodedImage;

/**
 * An image drawn on a page at its final bounds.
 */
public class ImageItem {

	public final EncodedImage data;
	public final Rect bounds;

	public ImageItem(EncodedImage data, Rect bounds) {
		this.data = data;
		this.bounds = bounds;
	}

}
