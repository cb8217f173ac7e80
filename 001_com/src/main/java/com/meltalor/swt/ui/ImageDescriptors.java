package com.meltalor.swt.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Image descriptors that are not loaded from a file. noImage is a transparent 16x16 image, for
 * items that keep a gap where an icon would stand. spreadsheetGreen stays null until set, and the
 * icon is then loaded from its file.
 */
class ImageDescriptors {
	static final ImageDescriptor noImage = ImageDescriptor.createFromImageData(blank());
	static ImageDescriptor spreadsheetGreen;

	private static ImageData blank() {
		PaletteData palette = new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) });
		ImageData data = new ImageData(16, 16, 1, palette);
		data.transparentPixel = 0;
		return data;
	}
}
