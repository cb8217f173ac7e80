/*
 * Scrollable, zoomable page view that paints a PageLayout2 through an offscreen image, either
 * centred or scrolled within margins. Subclasses supply the layout and the paint hooks. refresh
 * re-sizes the scroll bars, repaints and notifies throttle listeners. Page bounds come from zoom,
 * margin and scroll-bar state, and every pixel/model conversion goes through them.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.Offset;
import com.meltalor.layout.PageLayout2;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

public class ZoomableCanvas extends Canvas {
	/**
	 * Zoom factors as Float objects; zoomIndex must stay inside this list because currentZoom
	 * reads it without a check.
	 */
	private List		zoomLevels	= Arrays.asList(new Float[] { new Float(1) });
	private int		zoomIndex		= 0;
	private int		margin		= 20;
	/**
	 * Offscreen image sized to the client area and recreated when that size changes.
	 */
	Image			buffer;
	private EventDispatcher	throttle		= new EventDispatcher();
	Listener	keyFilter		= new WheelForwardListener(this);
	Color			lightColor	= new Color(getDisplay(), 230, 230, 230);
	Color			darkColor		= new Color(getDisplay(), 190, 190, 190);
	PageRenderer	renderer		= new PageRenderer();

	public ZoomableCanvas(Composite parent, int style) {
		// NO_BACKGROUND because paintContent fills every pixel itself.
		super(parent, SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL | style);
		initScrollBar(getVerticalBar());
		initScrollBar(getHorizontalBar());
		addPaintListener(new PaintForwarder(this));
		addDisposeListener(new DisposeCleanup(this));
		addControlListener(new ResizeListener(this));
		// The filter sits on the Display, so it sees wheel events aimed at any control.
		getDisplay().addFilter(SWT.MouseWheel, keyFilter);
	}

	private void initScrollBar(ScrollBar scrollbar) {
		scrollbar.setPageIncrement(250);
		scrollbar.setIncrement(20);
		scrollbar.addSelectionListener(new RedrawSelectionListener(this));
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setZoomIndex(int zoomIndex) {
		this.zoomIndex = zoomIndex;
		refresh();
	}

	/**
	 * Scroll bars go first because their visibility decides the page position used by the next
	 * paint.
	 */
	protected void refresh() {
		updateScrollBars();
		redraw();
		throttle.fireEmpty();
	}

	public List getZoomLevels() {
		return zoomLevels;
	}

	public void setZoomLevels(List zoomLevels) {
		// Wraps the caller's list as a read-only view and resets to index 0, so the old index
		// cannot point past the new list.
		this.zoomLevels = Collections.unmodifiableList(zoomLevels);
		setZoomIndex(0);
	}

	private void updateScrollBars() {
		if (getPageLayout() == null) {
			getVerticalBar().setVisible(false);
			getHorizontalBar().setVisible(false);
		} else {
			Offset componentSize = getPageLayout().getSize();
			Rectangle visible = getClientArea();
			configureScrollBar(getVerticalBar(), componentSize.y, visible.height);
			configureScrollBar(getHorizontalBar(), componentSize.x, visible.width);
		}
	}

	private void configureScrollBar(ScrollBar scrollbar, float componentSize, int visible) {
		// The maximum is the zoomed size plus a margin on each side: 800 units at zoom 1.5 gives
		// 1240. With 900 pixels visible the bar shows with thumb 900, and a hidden bar lets the
		// page centre.
		float scrollSize = scale(componentSize) + 2 * margin;
		scrollbar.setMaximum((int) scrollSize);

		if (visible < scrollSize) {
			scrollbar.setVisible(true);
			scrollbar.setThumb(visible);
		} else {
			scrollbar.setVisible(false);
		}
	}

	private float scale(float input) {
		return input * currentZoom();
	}

	private float currentZoom() {
		return ((Float) zoomLevels.get(zoomIndex)).floatValue();
	}

	public int getZoomIndex() {
		return zoomIndex;
	}

	public EventSource getThrottle() {
		return throttle;
	}

	void paintContent(PaintEvent pe) {
		PageLayout2 document = getPageLayout();
		if (document == null) {
			fillBackground(pe.gc);
		} else {
			paintToBuffer(pe, document);
		}
	}

	private void paintToBuffer(PaintEvent pe, PageLayout2 document) {
		ensureBuffer();
		// Only the damaged region is repainted into the buffer; the whole image is then copied,
		// clipped by the event's GC.
		GC paintBuffer = new GC(buffer);
		paintBuffer.setClipping(pe.gc.getClipping());
		paintPage(paintBuffer, document);
		paintBuffer.dispose();
		pe.gc.drawImage(buffer, 0, 0);
	}

	private void ensureBuffer() {
		Rectangle clientArea = getClientArea();
		if (buffer != null) {
			Rectangle oldSize = buffer.getBounds();
			// The image is reused while the client size is unchanged; otherwise the old one is
			// freed before a new one is made.
			if (oldSize.width == clientArea.width && oldSize.height == clientArea.height) {
				return;
			}

			buffer.dispose();
		}
		buffer = new Image(getDisplay(), clientArea.width, clientArea.height);
	}

	private void paintPage(GC gc, PageLayout2 layout) {
		fillBackground(gc);

		// Draws a one-pixel dark border, then a shadow offset by width / 200 (4 pixels for an
		// 800-pixel page), then the white page over both, so only the offset strip stays visible.
		gc.setBackground(darkColor);
		Rectangle pageBounds = getPageBounds();
		gc.fillRectangle(pageBounds.x - 1, pageBounds.y - 1, pageBounds.width + 2, pageBounds.height + 2);
		int shadowSize = pageBounds.width / 200;
		gc.fillRectangle(pageBounds.x + shadowSize, pageBounds.y + shadowSize, pageBounds.width + 1, pageBounds.height + 1);
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(pageBounds);

		// Hooks after this point cannot draw outside the page.
		Rectangle clipping = gc.getClipping();
		clipping.intersect(pageBounds);
		gc.setClipping(clipping);

		// Backdrop, content and hints draw in model units under the page transform; the grid and
		// the highlight draw in pixels with the transform cleared.
		Transform pageTransform = PageRenderer.createTransform(layout, pageBounds, gc.getDevice());
		gc.setAdvanced(true);
		gc.setTransform(pageTransform);
		paintBackdrop(gc);
		gc.setTransform(null);
		paintGrid(gc);
		gc.setTransform(pageTransform);
		renderer.drawContent(gc, layout);
		paintHints(gc);
		gc.setTransform(null);
		paintHighlight(gc);

		pageTransform.dispose();
	}

	protected void paintHighlight(GC gc) {}

	protected void paintBackdrop(GC gc) {}

	protected void paintGrid(GC gc) {}

	protected void paintHints(GC gc) {}

	private void fillBackground(GC gc) {
		Rectangle clientArea = getClientArea();
		gc.setBackground(lightColor);
		gc.fillRectangle(clientArea);
	}

	/**
	 * Needs a non-null layout. With scroll bars visible the page starts margin pixels in, minus
	 * the scroll position; otherwise it is centred, so a 600-pixel page in a 1000-pixel client
	 * starts at 200.
	 */
	protected Rectangle getPageBounds() {
		int pageWidth = (int) scale(getPageLayout().getSize().x);
		int pageHeight = (int) scale(getPageLayout().getSize().y);
		return new Rectangle(horizontalOffset(pageWidth), verticalOffset(pageHeight), pageWidth, pageHeight);
	}

	private int horizontalOffset(int pageWidth) {
		ScrollBar horizontalBar = getHorizontalBar();
		if (horizontalBar.isVisible()) {
			return margin - horizontalBar.getSelection();
		}

		return (getClientArea().width - pageWidth) / 2;
	}

	private int verticalOffset(int pageHeight) {
		ScrollBar verticalBar = getVerticalBar();
		if (verticalBar.isVisible()) {
			return margin - verticalBar.getSelection();
		}

		return (getClientArea().height - pageHeight) / 2;
	}

	protected PageLayout2 getPageLayout() {
		return null;
	}

	/**
	 * Inverse of modelToPixel: at zoom 2 with the page at x 20, pixel 220 maps to model 100.
	 */
	protected Offset pixelToModel(Point pt) {
		Rectangle pageBounds = getPageBounds();
		Point offset = new Point(pt.x - pageBounds.x, pt.y - pageBounds.y);
		return pixelToModelUnits(offset);
	}

	protected Offset pixelToModelUnits(Point p) {
		float w = p.x / (float) currentZoom();
		float h = p.y / (float) currentZoom();
		return new Offset(w, h);
	}

	protected Point modelToPixel(Offset pt) {
		Rectangle pageBounds = getPageBounds();
		int x = (int) (scale(pt.x) + pageBounds.x);
		int y = (int) (scale(pt.y) + pageBounds.y);
		return new Point(x, y);
	}

	/**
	 * Truncates toward zero, so sub-pixel sizes are lost.
	 */
	protected Point modelToPixelUnits(Offset o) {
		return new Point((int) scale(o.x), (int) scale(o.y));
	}
}
