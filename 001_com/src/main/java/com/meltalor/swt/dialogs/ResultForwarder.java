package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.ImageElement;
import com.meltalor.util.Listener2;

/**
 * Listener that takes each EncodedImage event and stores it in the owner panel's layout model as
 * the value of the ImageElement given at construction.
 */
class ResultForwarder implements Listener2 {	
	ResultForwarder(final DialogResultHandler handler, final ImageElement image) {
		owner = handler;
		target = image;
	}
	
	public void forward(final EncodedImage image) {
		owner.panel.layoutModel.setCellValue(target, image);
	}

	public void onEvent(Object event) {
		// The event must be an EncodedImage, or the cast throws ClassCastException.
		forward((EncodedImage) event);
	}

	final ImageElement target;
	final DialogResultHandler owner;
}
