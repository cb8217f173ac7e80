/*
 * Displays a Page on an SWT canvas with zoom, scroll bars and a drop-shadowed page on a grey
 * surround. Resizing, zoom changes and scroll-bar moves lead to updateLayout or redraw;
 * updateLayout sizes the scroll bars from the zoomed page size plus margins first, because
 * painting and coordinate conversion read bar visibility and selection to place the page. Painting
 * renders into a reused off-screen image, then copies it to the screen. It switches between
 * document-unit and screen-unit transforms, so the protected paint hooks and the point conversions
 * share one page rectangle. With no page, only the background is filled.
 */
package com.meltalor.layout.action;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.meltalor.layout.Page;
import com.meltalor.layout.Point2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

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

/**
 * Base class for canvases that show a {@link Page}.  Handles painting, 
 * zooming and scrolling of the page area.
 */
public class PageCanvas extends Canvas {
	// Zoom level choices, zero-index controls starting zoom factor
	private List zoomLevels = Arrays.asList(new Float[] { new Float(1.0f) });

	// The current active zoom level
	private int zoomIndex = 0;

	// Margin around "page" on screen
	private int margin = 20;
	
	/**
	 * Off-screen image the size of the client area, created lazily by ensureBuffer and replaced
	 * whenever the client size changes.
	 */
	Image buffer;
	
	/**
	 * Fired with an empty event at the end of every updateLayout, such as after a zoom change or a
	 * resize.
	 */
	private ListenerSet layoutListeners = new ListenerSet();

	/**
	 * Registered on the whole Display for mouse-wheel events in the constructor, not only on this
	 * canvas.
	 */
	Listener wheelFilter = new ScrollbarFocusListener(this);

	Color backgroundColor; 	// Colour surrounding the page itself
	Color shadowColor;		// Colour of drop-shadow
	
	// Draws the page contents
	PageRenderer textLayer = new PageRenderer();

	public PageCanvas(Composite parent, int style) {
		// NO_BACKGROUND stops SWT clearing the area before paint; paint itself covers the client
		// area, from the buffer or with the background colour.
		super(parent, style | SWT.V_SCROLL | SWT.H_SCROLL | SWT.NO_BACKGROUND);		
		backgroundColor = new Color(getDisplay(), 0xe6,0xe6,0xe6);
		shadowColor = new Color(getDisplay(), 0xbe,0xbe,0xbe);
		initScrollBar(getVerticalBar());
		initScrollBar(getHorizontalBar());
		addPaintListener(new PaintHandler(this));
		addDisposeListener(new DisposeHandler(this));
		addControlListener(new ResizeListener(this));
		getDisplay().addFilter(SWT.MouseWheel, wheelFilter);
	}
	
	private void initScrollBar(ScrollBar bar) {
		// Steps are in zoomed screen pixels, the same units as the maximum set in updateScrollBar.
		bar.setPageIncrement(250);
		bar.setIncrement(20);
		bar.addSelectionListener(new RedrawListener(this));
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * There is no range check: the index must be valid for zoomLevels, or getZoom throws
	 * IndexOutOfBoundsException once a page is shown.
	 */
	public void setZoomIndex(int zoomIndex) {
		this.zoomIndex = zoomIndex;
		updateLayout();
	}

	protected void updateLayout() {
		// Scroll bars are set before the redraw because getPageRectangle, used by painting and by
		// coordinate conversion, reads their visibility and selection.
		updateScrollBars();
		redraw();
		layoutListeners.fireEmpty();
	}
	
	public List getZoomLevels() {
		return zoomLevels;
	}

	public void setZoomLevels(List zoomLevels) {
		// Elements must be Float, since getZoom casts them; the index resets to 0 so that it stays
		// inside the new list.
		this.zoomLevels = Collections.unmodifiableList(zoomLevels);
		setZoomIndex(0);
	}

	private void updateScrollBars() {
		if (getPage() == null) {
			getVerticalBar().setVisible(false);
			getHorizontalBar().setVisible(false);
		} else {
			Point2 size = getPage().getSize();
			Rectangle clientArea = getClientArea();
			updateScrollBar(getVerticalBar(), size.y, clientArea.height);
			updateScrollBar(getHorizontalBar(), size.x, clientArea.width);
		}
	}

	private void updateScrollBar(ScrollBar bar, float documentSize, int windowSize) {
		// Example: size 500 at zoom 1.5 with margin 20 gives 790; a 600-pixel window is smaller,
		// so the bar shows with a thumb of 600.
		float scaledSize = scale(documentSize) + 2 * margin;
		bar.setMaximum((int) scaledSize);
		if (windowSize < scaledSize) {
			bar.setVisible(true);
			bar.setThumb(windowSize);
		} else {
			bar.setVisible(false);
		}
	}

	private float scale(float documentSize) {
		return documentSize * getZoom();
	}

	private float getZoom() {
		return ((Float) zoomLevels.get(zoomIndex)).floatValue();
	}

	public int getZoomIndex() {
		return zoomIndex;
	}
	
	public ListenerRegistry getLayoutListeners() {
		return layoutListeners;
	}

	void paint(PaintEvent event) {
		// Get the view parameters
		Page document = getPage();
		if (document == null) {
			fillBackground(event.gc);
		} else {
			paintPage(event, document);
		}
	}

	private void paintPage(PaintEvent event, Page document) {
		// Painting goes into an off-screen image, which is then copied to the screen in one call.
		// GTK can paint a canvas that has no size yet, and an image can't be empty.
		if (getClientArea().isEmpty()) return;
		ensureBuffer();
		GC gc = new GC(buffer);
		// Copying the paint event's clip means only the damaged region of the buffer is redrawn.
		gc.setClipping(event.gc.getClipping());
		paintContent(gc, document);
		gc.dispose();
		event.gc.drawImage(buffer, 0, 0);
	}

	private void ensureBuffer() {
		Rectangle clientArea = getClientArea();
		// The image is reused while its size equals the client area; otherwise the old one is
		// disposed before a new one is allocated.
		if (buffer != null) {
			Rectangle bounds = buffer.getBounds();
			if (bounds.width == clientArea.width && bounds.height == clientArea.height) {
				return;
			}
			buffer.dispose();
		}
		buffer = new Image(getDisplay(), clientArea.width, clientArea.height);
	}

	private void paintContent(GC gc, Page document) {
		fillBackground(gc);
		// Paint drop shadow
		gc.setBackground(shadowColor);
		Rectangle pageRect = getPageRectangle();
		// A rectangle one pixel larger on each side forms a thin outline around the page.
		gc.fillRectangle(pageRect.x - 1, pageRect.y - 1, pageRect.width + 2, pageRect.height + 2);
		// The shadow offset grows with the zoomed page: 600 pixels wide gives 3, and under 200
		// gives none.
		int shadowDistance = pageRect.width / 200;
		gc.fillRectangle(pageRect.x + shadowDistance, pageRect.y + shadowDistance, pageRect.width + 1, pageRect.height + 1);

		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));

		gc.fillRectangle(pageRect);
		Rectangle clipRect = gc.getClipping();
		// Later drawing, page contents included, stays inside the page while still honouring the
		// paint clip.
		clipRect.intersect(pageRect);
		gc.setClipping(clipRect);
		
		// Create coordinate transform between document and screen units
		Transform transform = PageRenderer.createTransform(document, pageRect, gc.getDevice());
		
		// Advanced mode is needed for setTransform; the transform is switched on and off so
		// background and frame draw in document units, and overlay and foreground in screen
		// pixels.
		gc.setAdvanced(true);
		gc.setTransform(transform);
		paintBackground(gc);
		gc.setTransform(null);
		paintOverlay(gc);
		gc.setTransform(transform);
		textLayer.drawContents(gc, document);
		paintFrame(gc);
		gc.setTransform(null);
		paintForeground(gc);
		
		// The Transform holds a native resource, so it is released after each paint.
		transform.dispose();
	}
	
	/**
	 * Draws in screen units after everything else
	 */
	protected void paintForeground(GC g) {
		
	}

	/**
	 * Draws in document units on the blank page, before its contents
	 */
	protected void paintBackground(GC g) {
		
	}

	/**
	 * Draws in screen units on the blank page, before its contents
	 */

	protected void paintOverlay(GC g) {
		
	}

	/**
	 * Draws in document units after the page contents
	 */

	protected void paintFrame(GC g) {
		
	}

	private void fillBackground(GC gc) {
		Rectangle clientArea = getClientArea();
		gc.setBackground(backgroundColor);
		gc.fillRectangle(clientArea);
	}
	
	protected Rectangle getPageRectangle() {
		int width = (int) scale(getPage().getSize().x);
		int height = (int) scale(getPage().getSize().y);
		return new Rectangle(horizontalOffset(width), verticalOffset(height), width, height);
	}
	
	/**
	 * Example: with the bar hidden, a 600-wide page in an 800-wide client is centred at x 100;
	 * with the bar shown and scrolled to 50, margin 20 places it at -30.
	 */
	private int horizontalOffset(int width) {
		ScrollBar bar = getHorizontalBar();
		if (bar.isVisible()) {
			return margin - bar.getSelection();
		} else {
			return (getClientArea().width - width) / 2;
		}
	}

	private int verticalOffset(int height) {
		ScrollBar bar = getVerticalBar();
		if (bar.isVisible()) {
			return margin - bar.getSelection();
		} else {
			return (getClientArea().height - height) / 2;
		}
	}

	/**
	 * Returns null here, so on its own this canvas paints only the background and hides both bars;
	 * an override supplies the page.
	 */
	protected Page getPage() {
		return null;
	}

	/**
	 * Needs a page, since getPageRectangle reads its size. Example: at zoom 2 with the page at
	 * (100, 20), screen point (130, 70) maps to document point (15, 25).
	 */
	protected Point2 toDocumentPoint(Point point) {
		Rectangle pageRect = getPageRectangle();
		return unscalePoint(new Point(point.x - pageRect.x, point.y - pageRect.y));
	}
	
	protected Point2 unscalePoint(Point p) {
		float x = p.x / getZoom();
		float y = p.y / getZoom();
		return new Point2(x, y);
	}

	protected Point toScreenPoint(Point2 p) {
		Rectangle pageRect = getPageRectangle();
		int x = (int) (scale(p.x) + pageRect.x);
		int y = (int) (scale(p.y) + pageRect.y);
		return new Point(x, y);
	}
	
	/**
	 * Scales without adding the page offset, for sizes and distances rather than positions.
	 */
	protected Point toScaledPoint(Point2 p) {
		int x = (int) scale(p.x);
		int y = (int) scale(p.y);
		return new Point(x, y);	
	}
	
}
