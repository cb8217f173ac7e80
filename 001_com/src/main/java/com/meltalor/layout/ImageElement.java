/*
 * Draws the image stored in the ObjectRegistry at imageIndex, queuing it on the sheet as a
 * StyledValue aligned to the bottom-right of the bounds. It holds no CellSpec, so hit tests and
 * bounds lookups return null and the item list is empty.
 */
package com.meltalor.layout;

import com.meltalor.invoicing.EncodedImage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImageElement extends LayoutElement {

	private final int imageIndex;

	public ImageElement(Rect bounds, int imageIndex) {
		super(bounds);
		this.imageIndex = imageIndex;
	}

	@Override
	public CellSpec hitTest(Point2 p, boolean visibleOnly) {
		// images are not hit tested
		return null;
	}

	@Override
	public Rect boundsOf(CellSpec cell) {
		return null;
	}

	@Override
	public void render(PageSheet sheet, Map fieldValues, Map fonts, ObjectRegistry objects) {
		final EncodedImage image = objects.get(this.imageIndex);
		// If no image is stored at that index, nothing is added and no error is raised.
		if (image != null) {
			sheet.addCell(new StyledValue(image, getBounds(), Alignment.RIGHT, VerticalAlign.BOTTOM));
		}
	}

	@Override
	public List getItems() {
		return Collections.emptyList();
	}

	public int getImageIndex() {
		return this.imageIndex;
	}

	public boolean isFirstImage() {
		return this.imageIndex == 0;
	}

}
