/*
 * Editable canvas that shows one rendered page of a Report and lets the mouse select, move and
 * resize layout elements. setDocument loads a snapshot, and recalculate re-renders the whole
 * report into a fresh Page after each change. A mouse press builds a DragState for the element and
 * cell under the pointer, and mouse moves feed that state. Each release or new press goes through
 * setDragState, which commits the previous state and tells the PageChangeListener about the
 * selection. Painting adds a selection fill, a 25-point dot grid, dashed placeholders for images
 * without a logo, the selection outline with its handles, and an animated highlight.
 */
package com.meltalor.layout.action;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.documents.FontId;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.layout.Page;
import com.meltalor.layout.PageRenderer;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.ReportFont;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.a.editors.EditorSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;

public class PageView extends PageCanvas implements MouseListener,
		MouseMoveListener {
	/** A special {@link CellSpec} for the body of an {@link InvoiceLayout}.  Handled as a special case. */
	static final CellSpec bodyCell = new CellSpec("", FontId.NORMAL_FONT_ID, null);
	private Page content;
	private Report document;
	/**
	 * The empty initial state lets the handlers and paint methods run before any selection: its
	 * getBounds returns null and its commit does nothing.
	 */
	private DragState dragState = new DragState(this, null, null, null, null);
	PageChangeListener listener;
	boolean editable;
	private ObjectRegistry logoSource;
	private Map /* ! FontId, ReportFont */styles;
	private final SelectionHighlight highlighter;

	public PageView(Composite parent, int style) {
		super(parent, style);
		addMouseListener(this);
		addMouseMoveListener(this);
		WidgetUtils.addDisplayFilter(SWT.FocusOut, getShell(),
				new MouseUpListener(this));
		highlighter = new SelectionHighlight(this);
	}

	public void setDocument(EditorSnapshot snapshot, Rect expectedBounds) {
		Validate.notNull(snapshot.page);
		Validate.notEmpty(snapshot.fontMap);
		this.document = snapshot.page;
		this.editable = snapshot.editable;
		this.logoSource = snapshot.fontSettings;
		this.styles = snapshot.fontMap;
		// The snapshot's selection becomes the current state with no press point, so it is
		// highlighted but not dragged until the next press.
		dragState = new DragState(this, snapshot.selected, snapshot
				.selectedContext, null, null);
		highlighter.setSelection(expectedBounds);
		recalculate();
	}

	/** Renders the report into a new page and shows it. */
	void recalculate() {
		// Needs setDocument to have run first, because document and styles are unset before it.
		PageSheet sheet = document.render(new HashMap(), styles,
				logoSource, true);
		Page page = new Page(sheet.getPageSize());
		GcTextMeasurer measurer = new GcTextMeasurer(getDisplay(), 1f);
		int pageCount = 2;
		int pageNum = editable ? 1 : 0;
		new PageRenderer(sheet, measurer).render(page, pageNum,
				pageCount);
		measurer.dispose();
		setContent(page);
	}

	@Override
	protected Page getPage() {
		return getContent();
	}

	public void setContent(Page content) {
		this.content = content;
		updateLayout();
	}

	public Page getContent() {
		return content;
	}

	public void mouseDoubleClick(MouseEvent e) {
		if (listener == null) {
			return;
		}
		// Calling mouseUp first commits any pending move and reports the selection before an
		// editor is requested.
		mouseUp(e);
		// If the image element also resolved a cell, both the image editor and a cell or body
		// editor open.
		if (dragState.item instanceof ImageElement) {
			ImageElement current = (ImageElement) dragState.item;
			EncodedImage logo = logoSource.get(current.getImageIndex());
			listener.imageChanged(current, logo);
		}
		CellSpec cell = dragState.cell;
		// The body region requests a font change using the style stored under NORMAL_FONT_ID,
		// instead of element editing.
		if (cell == bodyCell) {
			listener.fontChanged((InvoiceLayout) dragState.item,
					cell, (ReportFont) styles.get(FontId.NORMAL_FONT_ID));
		} else if (cell != null) {
			listener.elementChanged(dragState.item, cell);
		}
	}

	public void setListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public void mouseDown(MouseEvent e) {
		Point2 current = toDocumentPoint(new Point(e.x, e.y));
		ResizeHandle handle = handleAt(current);
		// A press on a handle of the current selection keeps the same element and cell and starts
		// a resize from that point.
		if (handle != null) {
			setDragState(new DragState(this, dragState.item, dragState.cell,
					current, handle));
			return;
		}
		// Otherwise the element under the point is selected, or nothing if the press misses every
		// element.
		LayoutElement hit = itemAt(current);
		CellSpec cell = resolveCell(hit, current);
		DragState newDragState = new DragState(this, hit, cell, current, null);
		setDragState(newDragState);
	}

	private CellSpec resolveCell(LayoutElement element, Point2 point) {
		if (element == null) {
			return null;
		}
		// The element's own hit test wins. The body of an InvoiceLayout is only a fallback, and
		// any other miss selects the element with no cell.
		CellSpec returnValue = element.hitTest(point, this.editable);
		if (returnValue != null) {
			return returnValue;
		}
		if (element instanceof InvoiceLayout
				&& ((InvoiceLayout) element).getBodyBounds().contains(point)) {
			return bodyCell;
		}
		return null;
	}

	/**
	 * The previous drag is committed before being replaced, so elementMoved fires once per
	 * finished gesture. The listener must be set before any mouse press or release.
	 */
	private void setDragState(DragState newDragState) {
		dragState.commit();
		dragState = newDragState;
		listener.elementSelected(dragState.item, dragState.cell);
		updateLayout();
	}

	public void mouseUp(MouseEvent e) {
		// A release keeps the selection but drops the press point and handle, so later moves only
		// update the cursor.
		DragState dragState2 = new DragState(this, dragState.item,
				dragState.cell, null, null);
		setDragState(dragState2);
	}

	public void mouseMove(MouseEvent e) {
		dragState.drag(toDocumentPoint(new Point(e.x, e.y)));
	}

	/**
	 * Finds the item that is displayed at the given point, the one with the
	 * "highest" Z-order (on top). Returns {@code null} if no item is displayed
	 * at the given points.
	 * 
	 * @param viewPoint
	 *            not {@code null}
	 * @return {@code null} if there is no item at the given point.
	 */
	private LayoutElement itemAt(Point2 viewPoint) {
		// Sorts a copy, so the report's own element order is left unchanged.
		List elements = new ArrayList(document.getElements());
		sortByZOrder(elements);
		for (Iterator i = elements.iterator(); i.hasNext();) {
			LayoutElement element = (LayoutElement) i.next();
			if (element.getBounds().contains(viewPoint)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Sorts a set of {@link LayoutElement}s by their position on the Z-axis.
	 * 
	 * @param items
	 *            not {@code null}
	 */
	private void sortByZOrder(List items) {
		Collections.sort(items, new AreaComparator(this));
	}

	@Override
	protected void paintBackground(GC gc) {
		// The fill color is created and disposed within each paint.
		Color selectionColor = new Color(gc.getDevice(), 0xee, 0xee, 0xff);
		gc.setBackground(selectionColor);
		Rect bounds = dragState.getBounds();
		if (bounds != null) {
			gc
					.fillRectangle((int) bounds.x, (int) bounds.y,
							(int) bounds.width, (int) bounds.height);
		}
		selectionColor.dispose();
	}

	@Override
	protected void paintOverlay(GC gc) {
		Rectangle pageBounds = getPageRectangle();
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		final Point2 pageSize = getPage().getSize();
		Rectangle clip = gc.getClipping();
		// One dot per 25-point step, drawn only inside the clip. A page 600 wide gives x steps 0
		// to 23, so the last column sits at 575.
		for (int x = 0; x < pageSize.x / 25; x++) {
			for (int y = 0; y < pageSize.y / 25; y++) {
				// The point is scaled to view units, then shifted by the page rectangle's origin
				// so the dots land on the page.
				Point p = toScaledPoint(new Point2(x * 25, y * 25));
				p.x += pageBounds.x;
				p.y += pageBounds.y;
				if (clip.contains(p)) {
					gc.drawPoint(p.x, p.y);
				}
			}
		}
	}

	@Override
	protected void paintFrame(GC gc) {
		gc.setLineStyle(SWT.LINE_DASH);
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
		
		final FontData[] fd = getFont().getFontData();
		fd[0].height = SwtHackUtils.isMac ? 30f : 20f;
		Font font = new Font(gc.getDevice(), fd);
		gc.setFont(font);
		String text = "Double-click to add logo";
		Point extent = gc.stringExtent(text);
		for (Iterator i = document.getElements().iterator(); i.hasNext();) {
			LayoutElement item = (LayoutElement) i.next();
			if (item instanceof ImageElement) {
				ImageElement e = (ImageElement) item;
				// Only image elements whose index has no logo get the dashed frame and hint. The
				// hint is centred, so in a box 200 wide, text 120 wide starts 40 in.
				if (logoSource.get(e.getImageIndex()) == null) {
					Rect e_bounds = e.getBounds();
					gc.drawRectangle((int) e_bounds.x, (int) e_bounds.y,
							(int) e_bounds.width, (int) e_bounds.height);
					gc.drawString(text,
							(int) (e_bounds.x + (e_bounds.width - extent.x) / 2),
							(int) (e_bounds.y + (e_bounds.height - extent.y) / 2),
							true);
				}
			}
		}
		font.dispose();
		
		gc.setLineStyle(SWT.LINE_SOLID);
		if (dragState.item != null) {
			Rect bounds = dragState.item.getBounds();
			Color highlight = getDisplay().getSystemColor(SWT.COLOR_BLUE);
			gc.setForeground(highlight);
			gc.drawRectangle((int) bounds.x, (int) bounds.y, (int) bounds.width,
					(int) bounds.height);
			gc.setBackground(highlight);
			// A filled square is drawn at each handle's anchor, using the same rectangles that
			// handleAt tests.
			ResizeHandle[] handles = ResizeHandle.copyValues();
			for (int i = 0; i < handles.length; i++) {
				ResizeHandle handle = handles[i];
				Rect handleBounds = handle
						.anchorBounds(bounds, handleSize());
				gc.fillRectangle((int) handleBounds.x, (int) handleBounds.y,
						(int) handleBounds.width, (int) handleBounds.height);
			}
		}
	}

	/**
	 * Draws the foreground of the drawing area.
	 * 
	 * @param gc not {@code null}
	 */
	@Override
	protected void paintForeground(GC gc) {
		if (highlighter.isActive()) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
			gc.setAlpha(highlighter.getAlpha());
			gc.setLineWidth(4);
			gc.drawRectangle(highlighter.getSelectionBounds());
		}
	}

	private Point2 handleSize() {
		// A fixed 7-by-7 screen size is passed through unscalePoint, so drawing and hit testing
		// share one handle rectangle at the current zoom.
		return unscalePoint(new Point(7, 7));
	}

	final ResizeHandle handleAt(Point2 mouseOffset) {
		// Handles exist only around a selected element. Where handles overlap on a small element,
		// the first in declaration order wins.
		if (dragState.item == null) {
			return null;
		}
		Rect bounds = dragState.item.getBounds();
		ResizeHandle[] handles = ResizeHandle.copyValues();
		for (int i = 0; i < handles.length; i++) {
			ResizeHandle handle = handles[i];
			Rect handleBounds = handle
					.anchorBounds(bounds, handleSize());
			if (handleBounds.contains(mouseOffset)) {
				return handle;
			}
		}
		return null;
	}

	/** Rounds to the nearest multiple of 25 points. */
	static float snap(float actual) {
		// Example: 37 / 25 = 1.48 rounds to 1, giving 25, while 38 / 25 = 1.52 rounds to 2, giving
		// 50.
		return Math.round(actual / 25) * 25;
	}
}
