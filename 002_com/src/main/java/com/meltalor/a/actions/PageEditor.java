/*
 * Edits a document template's pages for one selected document type, recording every change as an
 * undoable edit. Each change method compares old and new values, returns when nothing differs, and
 * otherwise builds a PageEdit and passes it to pushEdit. pushEdit puts the edit on the undo
 * history, then refreshActions notifies page listeners and the undo, redo and continued-label
 * actions. The current page is looked up by the style held in the selection, so switching styles
 * changes which page every later call works on.
 */
package com.meltalor.a.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

import com.meltalor.layout.Document;
import com.meltalor.layout.Element;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Mode;
import com.meltalor.layout.PageNumber;
import com.meltalor.layout.Rect;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.ledger2.ImageBytes;
import com.meltalor.template.DocumentPage;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.template.DocumentType;
import com.meltalor.template.FieldKey;
import com.meltalor.template.FontId;
import com.meltalor.ledger.view.Workspace;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.Provider;
import com.meltalor.ui.ResultCallback;
import com.meltalor.actions.BaseAction;
import com.meltalor.util.Equality;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

public class PageEditor implements Provider {
	
	/**
	 * Builds the editor over a new workspace's page set, using the RedrawPageAction subclass.
	 */
	public static PageEditor create(DialogRegistry r, DocumentType style) {
		Workspace w = r.app.createWorkspace();
		return new RedrawPageAction(r, w.getPageSet(), style, w);
	}

	/**
	 * Actions are created after the selection options are set, and currentStyle is recorded last
	 * so applyStyleChange sees no change until a different style is chosen.
	 */
	public PageEditor(DialogRegistry context, DocumentTemplate doc, DocumentType style) {
		Validate.notNull(doc);
		Validate.notNull(context);
		Validate.notNull(style);
		this.context = context;
		this.document = doc;
		selection.setOptions(Arrays.asList(DocumentType.values()));
		this.undoAction = createUndoAction();
		this.redoAction = createRedoAction();
		this.resetAction = createResetAction();
		this.deleteAction = createDeleteAction();
		this.insertAction = createInsertAction(context.services.get(ChangeNotifier.class));
		this.continuedLabelAction = createContinuedLabelAction();
		this.selection.setSelected(style);
		this.currentStyle = style;
	}

	private BaseAction createInsertAction(ResultCallback changeListener) {
		return new AddTextFieldAction(this, "Insert", changeListener);
	}

	private BaseAction createDeleteAction() {
		return new DeletePageElementAction(this, "Delete");
	}

	private BaseAction createResetAction() {
		return new ResetPageAction(this, "Reset");
	}

	private BaseAction createContinuedLabelAction() {
		return new ToggleOptionAction(this, "Show 'Continued on Next Page' Label", true);
	}

	/**
	 * Compares by identity, which is enough for enum constants; the edit records the old and new
	 * style before currentStyle moves on.
	 */
	protected void applyStyleChange() {
		DocumentType newStyle = (DocumentType) selection.getSelected();
		if(newStyle == currentStyle) {
			return;
		}
		pushEdit(createPageEdit(currentStyle, newStyle));
		currentStyle = newStyle;
		refreshActions();
	}

	/**
	 * pendingBounds is handed to listeners once and then cleared, so a value set before a change
	 * reaches only the next notification.
	 */
	protected void refreshActions() {
		listeners.fire(pendingBounds);
		pendingBounds = null;
		undoAction.fireChanged();
		redoAction.fireChanged();
		continuedLabelAction.fireChanged();
	}
	
	private BaseAction createUndoAction() {
		return new UndoAction(this, "Undo");
	}

	private BaseAction createRedoAction() {
		return new RedoAction(this, "Redo");
	}

	public Document getCurrentPage() {
		return (Document) document.getPages().get(selection.getSelected());
	}

	public EventSource getListeners() {
		return listeners;
	}

	/**
	 * The element's current bounds become the edit's old value and location its new one.
	 */
	public void moveElement(Element element, Rect location, Mode html) {
		pushEdit(createMoveEdit(element, html, element.getBounds(), location));
	}

	private void pushEdit(PageEdit edit) {
		undoHistory.push(edit);
		refreshActions();
	}

	public BaseAction getUndoAction() {
		return undoAction;
	}

	public BaseAction getRedoAction() {
		return redoAction;
	}
	
	private PageEdit createMoveEdit(Element element, Mode html, Rect old, Rect next) {
		return new ElementPairCommand(this, element, html, true, element, old, next);
	}
	
	public OptionSelector selection = new TextCellRenderer(this);
	EventDispatcher listeners = new EventDispatcher();
	final DocumentTemplate document;
	UndoHistory undoHistory = new UndoHistory();
	private final BaseAction undoAction;
	private final BaseAction redoAction;
	private final BaseAction resetAction;
	private final BaseAction insertAction;
	private final BaseAction deleteAction;
	private final BaseAction continuedLabelAction;
	private DocumentType currentStyle;
	Element selectedElement;
	Mode selectedElementInfo;
	boolean recording = false;
	boolean locked = false;
	Rect pendingBounds;
	final DialogRegistry context;

	private PageEdit createPageEdit(DocumentType old, DocumentType next) {
		return new RateChangeEdit(this, null, null, recording, next, old);
	}

	/**
	 * Logos are keyed by page number; an unchanged image adds no edit to the history.
	 */
	public void updateLogo(PageNumber page, ImageBytes data) {
		ImageBytes old = document.getLogos().get(page.getPageNumber());
		
		if(Equality.areEqual(old, data)) {
			return;
		}
		
		pushEdit(createLogoEdit(page, old, data));
	}
	
	private PageEdit createLogoEdit(PageNumber page, ImageBytes old, ImageBytes next) {
		int pageNumber = page.getPageNumber();
		return new BankCodeEdit(this, page, null, recording, pageNumber, old, next);
	}

	private PageEdit createTextEdit(Element element, Mode html, TextState before, TextState after) {
		return new FieldSetEdit(this, element, html, true, before, after, html);
	}

	/**
	 * Captures the pane's current text, alignment, label map and fonts as before and the arguments
	 * as after. Without a label font the element font itself changes and both style fonts stay
	 * null; with one, the style override for that font id changes instead and after.font is null.
	 * An edit is pushed only when TextState reports the two states unequal.
	 */
	public void setElementText(Element element, Mode htmlEditorPane, String text, FontSpec font, HorizontalAlign h, VerticalAlign v, Map labels, FontId labelFont) {
		Validate.notNull(text);
		Validate.notNull(font);
		Validate.notNull(h);
		Validate.notNull(labels);
		Validate.notNull(v);
		TextState before = new TextState();
		TextState after = new TextState();
		after.text = text;
		after.horizontal = h;
		after.vertical = v;
		after.fonts = labels;
		after.fontId = labelFont;
		
		before.text = htmlEditorPane.getText();
		before.horizontal = htmlEditorPane.getHorizontalAlign();
		before.vertical = htmlEditorPane.getVerticalAlign();
		before.fonts = getFontMap();
		before.fontId = (FontId) htmlEditorPane.getFontId();
		before.font = htmlEditorPane.getFont();
		
		if(labelFont == null) {
			before.styleFont = null;
			after.styleFont = null;
			after.font = font;
		}
		else {
			before.styleFont = (FontSpec) getStyleMap().get(labelFont);
			after.styleFont = font;
			after.font = null;
		}

		if(before.equals(after)) {
			return;
		}
		
		pushEdit(createTextEdit(element, htmlEditorPane, before, after));
	}

	public Map getStyleMap() {
		return document.getFontOverrides();
	}

	public Element getSelectedElement() {
		return selectedElement;
	}

	public Mode getSelectedElementInfo() {
		return selectedElementInfo;
	}

	/**
	 * Info without an element is rejected, while an element with null info, or both null, is
	 * accepted.
	 */
	public void setSelection(Element element, Mode info) {
		if(info != null) {
			Validate.notNull(element);
		}
		selectedElement = element;
		selectedElementInfo = info;
	}
	
	public void onClose() {
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isEditable() {
		return !locked;
	}

	public BaseAction getContinuedLabelAction() {
		return continuedLabelAction;
	}

	/**
	 * Gathers the current page, selection, edit flag and the template's logo and font-override
	 * maps into one object for callers.
	 */
	public EditorSnapshot snapshot() {
		EditorSnapshot state = new EditorSnapshot();
		state.page = getCurrentPage();
		state.element = getSelectedElement();
		state.info = getSelectedElementInfo();
		state.editable = isEditable();
		state.logos = document.getLogos();
		state.styles = document.getFontOverrides();
		return state;
	}

	public DocumentTemplate getDocument() {
		return document;
	}

	/**
	 * Starts from every FieldKey value, drops those that do not apply to the selected style and
	 * sorts the rest with GroupNameComparator; the values are copied into an ArrayList because the
	 * Arrays.asList view does not support removal.
	 */
	public List getAvailableItems() {
		List items = new ArrayList(Arrays.asList(FieldKey.values()));
		DocumentType style = (DocumentType) selection.getSelected();
		for(Iterator iter = items.iterator(); iter.hasNext(); ) {
			FieldKey key = (FieldKey) iter.next();
			boolean applies = key.appliesTo(style);
			if(!applies) {
				iter.remove();
			}
		}
		Collections.sort(items, new GroupNameComparator(this));
		return items;
	}

	public DialogRegistry getContext() {
		return context;
	}

	public Map getFontMap() {
		return document.getLabels();
	}

	public BaseAction getResetAction() {
		return resetAction;
	}

	public BaseAction getDeleteAction() {
		return deleteAction;
	}

	/**
	 * Refuses with a message when nothing is selected, when the element is the current page's main
	 * table, or when it is the first-page logo box; otherwise asks for confirmation before pushing
	 * the removal edit.
	 */
	final void deleteElement(Element element, Mode info) {
		if(element == null) {
			context.prompter.showMessage("No element selected.  Select a page element and try again.", "Cannot Delete");
			return;
		}
		Document page = getCurrentPage();
		if(element == page.getMainTable()) {
			context.prompter.showMessage("Cannot delete the main table.", "Cannot Delete");
			return;
		}
		if((element instanceof PageNumber) && ((PageNumber)element).isFirstPage()) {
			context.prompter.showMessage("Cannot delete the main logo box.  Instead, double-click to edit it, then select 'Clear Image'.", "Cannot Delete");
			return;
		}
		if(!context.prompter.confirm("Are you sure you want to delete the selected element?", "Confirm Delete")) {
			return;
		}
		pushEdit(new TypeChangeEdit(this, element, info, true, page, element));
	}

	public BaseAction getInsertAction() {
		return insertAction;
	}

	/**
	 * Scans a grid of 3 columns by 10 rows of 400 by 100 boxes starting at (950, 425), columns 225
	 * apart and rows 100 apart, column by column. For example, with elements at (950, 425) and
	 * (950, 525) it returns (950, 625); the third column lies at x 1400. If all 30 spots are
	 * taken, the start box is returned.
	 */
	final Rect findFreeBounds() {
		Rect start = new Rect(950, 425, 400, 100);
		for(int columns = 0; columns < 3; columns++) {
			for(int rows = 0; rows < 10; rows++) {
				Rect next = new Rect(start.x + columns * 225, start.y + rows * 100, start.width, start.height);
				if(!isOccupied(next)) {
					return next;
				}
			}
		}
		return start;
	}

	/**
	 * A spot counts as occupied only when an element's top-left corner is exactly at that point;
	 * overlap alone does not count.
	 */
	private boolean isOccupied(Rect next) {
		List existing = getCurrentPage().getElements();
		for(Iterator iter = existing.iterator(); iter.hasNext(); ) {
			Element element = (Element) iter.next();
			Rect bounds = element.getBounds();
			if((bounds.x == next.x) && (bounds.y == next.y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The old values are the page's font set and the style override for the normal font id; an
	 * edit is pushed when either the styles or the size differ, and both arguments must be
	 * non-null.
	 */
	public void setFontStyle(DocumentPage page, Mode mode, Set styles, FontSpec size) {
		Set oldFontStyles = page.getFontSet();
		FontSpec oldFontSize = (FontSpec) getStyleMap().get(FontId.NORMAL_FONT_ID);
		
		if(styles.equals(oldFontStyles) && size.equals(oldFontSize)) {
			return;
		}
		
		pushEdit(new FontChangeEdit(this, page, mode, true, page, oldFontStyles, oldFontSize, styles, size));
	}

}
