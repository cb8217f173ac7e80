package com.meltalor.layout;

import com.meltalor.invoicing.EncodedImage;

/**
 * An image placed in bounds with an alignment; PageRenderer scales it to fit.
 */
public class StyledValue {

	public final EncodedImage content;
	public final Rect bounds;
	public final Alignment horizontalAlign;
	public final VerticalAlign verticalAlign;

	public StyledValue(EncodedImage content, Rect bounds, Alignment horizontalAlign, VerticalAlign verticalAlign) {
		this.content = content;
		this.bounds = bounds;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
	}

}
