/*
 * Draws a Page with SWT in three passes, images, then texts, then lines, so lines lie on top.
 * drawPage installs a transform that maps page units onto the target rectangle, while drawContents
 * draws in whatever coordinates the GC already has. Decoded images are cached across calls, keyed
 * by EncodedImage, and stay allocated until dispose; fonts and colors live only for one
 * drawContents call.
 */
package com.meltalor.layout.action;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.ImageItem;
import com.meltalor.layout.Line;
import com.meltalor.layout.Page;
import com.meltalor.layout.Rect;
import com.meltalor.layout.TextLabel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.SwtGraphicsUtil;
import org.eclipse.swt.graphics.Transform;

/**
 * A component for rendering a page item list using SWT. The drawPage method
 * scales the page to the supplied rectangle.
 */
public class PageRenderer {

	/**
	 * Maps each EncodedImage to its decoded SWT Image; every entry is a native resource freed in
	 * dispose.
	 */
	private final Map imageCache = new HashMap();

	/**
	 * Draws a page on a GC, scaled to the supplied rectangle.
	 */
	public void drawPage(GC gc, Page page, Rectangle bounds) {
		Transform transform = createTransform(page, bounds, gc.getDevice());
		gc.setAdvanced(true);
		gc.setTransform(transform);

		// The native Transform is disposed even if drawing throws; the GC is left with the
		// transform set.
		try {
			drawContents(gc, page);
		} finally {
			transform.dispose();
		}
	}

	public void drawContents(GC gc, Page page) {
		Device device = gc.getDevice();
		// Black is set for the images here and set again after the texts, because each text sets
		// its own color.
		gc.setForeground(device.getSystemColor(SWT.COLOR_BLACK));
		for (Iterator iter = page.getImages().iterator(); iter.hasNext();) {
			ImageItem item = (ImageItem) iter.next();
			Image image = imageFor(device, item.data);
			Rectangle srcBounds = image.getBounds();
			Rect b = item.bounds;
			try {
				// Stretches the whole source image into the item's bounds, truncating the float
				// bounds to int.
				gc.drawImage(image, 0, 0, srcBounds.width, srcBounds.height, (int) b.x, (int) b.y, (int) b.width, (int) b.height);
			} catch (IllegalArgumentException ex) {
				// The rethrown error adds the image's reported bounds and the result of
				// SwtGraphicsUtil.getGdipBound to the message.
				Rectangle gdipBounds = SwtGraphicsUtil.getGdipBound(image);
				throw new RuntimeException("srcBounds=" + srcBounds + ", gdipBounds=" + gdipBounds, ex);
			}
		}

		// Fonts and colors are cached while the texts are drawn.
		FontCache fonts = new FontCache(device, 1.0f);
		ColorCache colors = new ColorCache(device);
		for (Iterator iter = page.getTexts().iterator(); iter.hasNext();) {
			TextLabel item = (TextLabel) iter.next();
			// Each label takes its font and color from its ReportFont; the final true draws with a
			// transparent background.
			gc.setFont(fonts.getFont(item.getFont()));
			gc.setForeground(colors.getColor(item.getFont().getColor()));
			int textX = (int) item.getPosition().x;
			int textY = (int) item.getPosition().y;
			gc.drawString(item.getText(), textX, textY, true);
		}
		// Fonts and colors are disposed right after the texts, since the lines below do not use
		// them.
		fonts.disposeAll();
		colors.disposeAll();
		gc.setForeground(device.getSystemColor(SWT.COLOR_BLACK));
		// Square caps extend each line end by half the width, so borders that meet at corners
		// close up.
		gc.setLineCap(SWT.CAP_SQUARE);
		for (Iterator iter = page.getLines().iterator(); iter.hasNext();) {
			Line line = (Line) iter.next();
			drawLine(gc, line);
		}
	}

	public static Transform createTransform(Page page, Rectangle bounds, Device device) {
		Transform transform = new Transform(device);
		// Int width over float page size gives a float ratio; for example, bounds 400 wide for a
		// page 800 wide gives 0.5.
		float scaleX = bounds.width / page.getSize().x;
		float scaleY = bounds.height / page.getSize().y;
		// Translating before scaling keeps the offset in device pixels, so page (0,0) lands at
		// bounds.x, bounds.y.
		transform.translate(bounds.x, bounds.y);
		transform.scale(scaleX, scaleY);
		return transform;
	}

	public void dispose() {
		for (Iterator iter = imageCache.values().iterator(); iter.hasNext();) {
			Image image = (Image) iter.next();
			image.dispose();
		}
		// Emptying the cache makes a later draw decode the images again instead of using freed
		// ones.
		imageCache.clear();
	}

	private Image imageFor(Device device, EncodedImage encodedImage) {
		Image result = (Image) imageCache.get(encodedImage);
		// Decodes on first use and reuses the image afterwards.
		if (result == null) {
			result = new Image(device, encodedImage.toImageData());
			imageCache.put(encodedImage, result);
		}
		return result;
	}

	static void drawLine(GC gc, Line line) {
		// The width is rounded to the nearest pixel, while the coordinates are truncated.
		gc.setLineWidth(Math.round(line.getWidth()));
		gc.drawLine((int) line.getStart().x, (int) line.getStart().y, (int) line.getEnd().x, (int) line.getEnd().y);
	}

	/**
	 * Creates a bounding rectangle that fits within the given bounding
	 * rectangle while preserving the aspect ratio of the content size.
	 */
	public static Rectangle fitRectangle(Rectangle outer, Rectangle offset, Point contentSize) {
		// Only offset's width and height are used, and they widen or narrow the available area.
		Rectangle outerBounds = new Rectangle(0, 0, outer.width + offset.width, outer.height + offset.height);
		// The smaller ratio makes the content fit both ways. For example, an area of 200x100 with
		// content of 100x100 gives scale 1 and size 100x100.
		float scale = Math.min(((float) outerBounds.width) / contentSize.x, ((float) outerBounds.height) / contentSize.y);
		int newWidth = Math.round(scale * contentSize.x);
		int newHeight = Math.round(scale * contentSize.y);
		// Centers the result; in the example, xOffset is (200 - 100) / 2 + outer.x = 50 + outer.x.
		// Integer division puts any odd leftover pixel on the right.
		int xOffset = (outerBounds.width - newWidth) / 2 + outer.x;
		int yOffset = (outerBounds.height - newHeight) / 2 + outer.y;
		return new Rectangle(xOffset, yOffset, newWidth, newHeight);
	}

}
