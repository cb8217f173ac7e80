/*
 * Interactive page editor built on ZoomableCanvas. load takes a document and its settings, then
 * renders and lays it out into a PageLayout2, and the inherited paint pipeline calls the backdrop,
 * grid, hint and highlight hooks overridden here. Mouse events turn pixels into model coordinates,
 * hit-test handles and elements, and replace the DragSession, committing the previous one each
 * time. Selection changes and double-clicks go to the ItemListener, and resizing snaps to a
 * 25-unit grid.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.actions.LogoEditorInput;
import com.meltalor.layout.Document;
import com.meltalor.layout.Element;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.LayoutContext;
import com.meltalor.layout.LogoSet;
import com.meltalor.layout.Mode;
import com.meltalor.layout.Offset;
import com.meltalor.layout.PageLayout;
import com.meltalor.layout.PageLayout2;
import com.meltalor.layout.PageNumber;
import com.meltalor.layout.Rect;
import com.meltalor.ledger2.ImageBytes;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.template.DocumentPage;
import com.meltalor.template.FontId;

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

public class LogoEditorCanvas
		extends ZoomableCanvas
		implements MouseListener, MouseMoveListener {
	/**
	 * Sentinel mode for a click inside a DocumentPage's hit area that no element mode claims;
	 * mouseDoubleClick compares it by identity.
	 */
	static final Mode	defaultItem	= new Mode("", FontId.NORMAL_FONT_ID, null);
	static final float	GRID_SIZE	= 25.0f;
	private PageLayout2			layout;
	private Document				model;
	/**
	 * Starts as an empty session, so selection is never null and its fields can be read without
	 * checks.
	 */
	private DragSession			selection	= new DragSession(this, null, null, null, null);
	ItemListener	selectionListener;
	boolean						useSnap;
	private LogoSet				logoStore;
	private Map					fontSettings;
	private final HighlightAnimator	highlight;

	public LogoEditorCanvas(Composite parent, int style) {
		super(parent, style);
		addMouseListener(this);
		addMouseMoveListener(this);
		IconLoader.register(16, getShell(), new MouseUpListener(this));

		highlight = new HighlightAnimator(this);
	}

	/**
	 * Validate throws IllegalArgumentException when the document is null or the font settings are
	 * empty. The new session keeps the given item and mode but has no drag.
	 */
	public void load(LogoEditorInput source, Rect selectionBounds) {
		Validate.notNull(source.document);
		Validate.notEmpty(source.fontSettings);

		model = source.document;
		useSnap = source.useSnap;
		logoStore = source.logoStore;
		fontSettings = source.fontSettings;

		selection = new DragSession(this, source.item, source.mode, null, null);
		highlight.setTarget(selectionBounds);

		rebuildLayout();
	}

	/**
	 * Measures text at zoom 1 in two layout passes, then frees the measurer's GC and fonts before
	 * installing the layout, which triggers refresh.
	 */
	void rebuildLayout() {
		PageLayout normalSize = model.render(new HashMap(), fontSettings, logoStore, true);
		PageLayout2 document = new PageLayout2(normalSize.getPages());
		TextMeasurer measurer = new TextMeasurer(getDisplay(), 1);
		int passes = 2;
		
		int xOffset = useSnap ? 1 : 0;
		new LayoutContext(normalSize, measurer).layoutInto(document, xOffset, passes);
		
		measurer.dispose();
		setLayout(document);
	}

	@Override
	protected PageLayout2 getPageLayout() {
		return getDocumentLayout();
	}

	public void setLayout(PageLayout2 layout2) {
		this.layout = layout2;
		refresh();
	}

	public PageLayout2 getDocumentLayout() {
		return layout;
	}

	public void mouseDoubleClick(MouseEvent e) {
		if (selectionListener == null) { return; }

		// Runs mouseUp first, so the session started by the preceding mouseDown is committed and
		// the item and mode are current.
		mouseUp(e);
		if (selection.item instanceof PageNumber) {
			PageNumber receiver = (PageNumber) selection.item;
			ImageBytes logo = logoStore.findLogo(receiver.getPageNumber());
			selectionListener.sheetLoaded(receiver, logo);
		}

		Mode mode = selection.mode;
		// defaultItem only comes from resolveHit for a DocumentPage, which makes the cast below
		// hold. Other non-null modes go to itemSelected, and a null mode reports nothing.
		if (mode == defaultItem) {
			FontSpec fontSpec = (FontSpec) fontSettings.get(FontId.NORMAL_FONT_ID);
			selectionListener.itemRendered((DocumentPage) selection.item, mode, fontSpec);
		} else if (mode != null) {
			selectionListener.itemSelected(selection.item, mode);
		}
	}

	public void setSelectionListener(ItemListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Handles of the current selection win over elements. A handle hit keeps the item and mode and
	 * passes the anchor so the session resizes; otherwise the topmost element under the click and
	 * its mode start a new session.
	 */
	public void mouseDown(MouseEvent e) {
		Offset click = pixelToModel(new Point(e.x, e.y));
		Anchor hit = handleAt(click);
		if (hit != null) {
			changeSelection(new DragSession(this, selection.item, selection.mode, click, hit));
		} else {
			Element hitItem = itemAt(click);
			Mode hitMode = resolveHit(hitItem, click);
			changeSelection(new DragSession(this, hitItem, hitMode, click, null));
		}
	}

	/**
	 * The element's own hitTest wins. A DocumentPage falls back to defaultItem inside its hit
	 * area, and anything else yields null.
	 */
	private Mode resolveHit(Element item, Offset click) {
		if (item == null) { return null; }

		Mode directHit = item.hitTest(click, useSnap);
		if (directHit != null) { return directHit; }

		if (item instanceof DocumentPage) {
			DocumentPage quantity = (DocumentPage) item;
			if (quantity.getHitArea().contains(click)) {
				return defaultItem;
			}
		}
		return null;
	}

	/**
	 * The old session commits before it is replaced. The listener is called without a null check,
	 * so one must be set before mouse input arrives.
	 */
	private void changeSelection(DragSession newSelection) {
		selection.commit();
		selection = newSelection;
		selectionListener.itemRemoved(selection.item, selection.mode);
		refresh();
	}

	public void mouseUp(MouseEvent e) {
		changeSelection(new DragSession(this, selection.item, selection.mode, null, null));
	}

	/**
	 * Each move feeds the model-space point to the current session, even with no button held.
	 */
	public void mouseMove(MouseEvent e) {
		selection.drag(pixelToModel(new Point(e.x, e.y)));
	}

	/**
	 * Sorts a copy so the model's list keeps its order. The first element in AreaComparator order
	 * whose bounds contain the point wins, or null if none does.
	 */
	private Element itemAt(Offset pos) {
		List candidates = new ArrayList(model.getElements());
		sortByZ(candidates);
		Iterator i = candidates.iterator();
		while (i.hasNext()) {
			Element candidate = (Element) i.next();
			if (candidate.getBounds().contains(pos)) { return candidate; }
		}

		return null;
	}

	private void sortByZ(List zOrder) {
		Collections.sort(zOrder, new AreaComparator(this));
	}

	@Override
	protected void paintBackdrop(GC gc) {
		// Runs under the page transform, so the session's target rect is drawn in model units. The
		// colour is created and disposed on each paint.
		Color backdrop = new Color(gc.getDevice(), 238, 238, 255);
		gc.setBackground(backdrop);
		Rect area = selection.computeTarget();
		if (area != null) {
			gc.fillRectangle((int) area.x, (int) area.y, (int) area.width, (int) area.height);
		}
		backdrop.dispose();
	}

	@Override
	protected void paintGrid(GC gc) {
		// Runs without a transform, so each grid point is scaled to pixels and shifted by the page
		// origin, and points outside the clip are skipped. A page 610 units wide gives x from 0 to
		// 24, which is 25 columns.
		Rectangle pageBounds = getPageBounds();
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		Offset pageSize = getPageLayout().getSize();
		Rectangle clipBounds = gc.getClipping();
		for (int x = 0; x < pageSize.x / LogoEditorCanvas.GRID_SIZE; x++) {
			for (int y = 0; y < pageSize.y / LogoEditorCanvas.GRID_SIZE; y++) {
				Point pt = modelToPixelUnits(new Offset(x * LogoEditorCanvas.GRID_SIZE, y * LogoEditorCanvas.GRID_SIZE));
				pt.x += pageBounds.x;
				pt.y += pageBounds.y;
				if (clipBounds.contains(pt)) {
					gc.drawPoint(pt.x, pt.y);
				}
			}
		}
	}

	// rounds to the nearest grid line
	static float snap(float input) {
		// Math.round rounds halves up: 30 gives 25, 37.5 gives 50, and -12.5 gives 0.
		return Math.round(input / GRID_SIZE) * GRID_SIZE;
	}

	@Override
	protected void paintHints(GC gc) {
		// draw text for special items.
		gc.setLineStyle(SWT.LINE_DASH);
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
		FontData[] fd = getFont().getFontData();
		// The height is in model units because the page transform is active, so the prompt scales
		// with zoom.
		fd[0].height = SwtHackUtils.isMac ? 30 : 20;
		Font f = new Font(gc.getDevice(), fd);
		gc.setFont(f);
		String text = "Double-click to add logo";
		Point textSize = gc.stringExtent(text);
		Iterator i = model.getElements().iterator();
		while (i.hasNext()) {
			Element item = (Element) i.next();

			if (item instanceof PageNumber) {
				PageNumber elem = (PageNumber) item;
				if (logoStore.findLogo(elem.getPageNumber()) == null) {
					Rect bounds = item.getBounds();
					gc.drawRectangle((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
					gc.drawString(text, (int) (bounds.x + (bounds.width - textSize.x) / 2), (int) (bounds.y + (bounds.height - textSize.y) / 2), true);
				}
			}
		}
		f.dispose();
		gc.setLineStyle(SWT.LINE_SOLID);

		// paint only the selected item with its handles.
		if (selection.item != null) {
			Rect bounds = selection.item.getBounds();
			Color hiliteColor = getDisplay().getSystemColor(SWT.COLOR_BLUE);
			gc.setForeground(hiliteColor);
			gc.drawRectangle((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
			gc.setBackground(hiliteColor);
			Anchor[] anchors = Anchor.all();
			for (int j = 0; j < anchors.length; j++) {
				Anchor anchor = anchors[j];
				// handleOffset converts 7 pixels to model units, so handles stay 7 pixels square
				// at every zoom.
				Rect handle = anchor.place(bounds, handleOffset());
				gc.fillRectangle((int) handle.x, (int) handle.y, (int) handle.width, (int) handle.height);
			}
		}
	}

	@Override
	protected void paintHighlight(GC gc) {
		// Runs after the transform is cleared, so the animator's pixel bounds are used directly.
		if (highlight.isActive()) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
			gc.setAlpha(highlight.getAlpha());
			gc.setLineWidth(4);
			gc.drawRectangle(highlight.getCurrentBounds());
		}
	}

	private Offset handleOffset() {
		return pixelToModelUnits(new Point(7, 7));
	}

	/**
	 * Places handles exactly as paintHints does, so hit areas match what is drawn. Where handles
	 * overlap on a small item, the first anchor in declaration order wins.
	 */
	final Anchor handleAt(Offset pos) {
		if (selection.item == null) { return null; }

		Rect bounds = selection.item.getBounds();
		Anchor[] anchors = Anchor.all();
		for (int j = 0; j < anchors.length; j++) {
			Anchor anchor = anchors[j];
			Rect handle = anchor.place(bounds, handleOffset());
			if (handle.contains(pos)) { return anchor; }
		}

		return null;
	}
}
