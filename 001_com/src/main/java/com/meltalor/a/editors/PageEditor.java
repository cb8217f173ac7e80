/*
 * Central model for editing document page layouts with undo. It tracks which document type's page
 * is shown, the selected element and its cell context, and it holds the actions a UI binds to.
 * Every change is wrapped in a command object and sent through pushCommand, which runs it via
 * CommandHistory and then calls refresh. refresh hands the pending change rectangle to listeners
 * and notifies the undo, redo and continued-label actions. Edit methods first compare old and new
 * values and push nothing when they match, so edits that change nothing leave no undo entry.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.document.SelectionStore;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.FontId;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.NullSafe;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

// Referenced classes of package com.meltalor.ui.editors:
//            ItemNameRenderer, UndoAction, RedoAction, ResetLayoutAction, 
//            DeleteElementAction, ToggleSetting, AddTextFieldAction, AddRecordAction, 
//            SettlementApplier, MoveLinesAction, AllocationAction, TransferAction, 
//            FontChange, NameComparator, ElementState, DeleteEntryTask, 
//            EditorSnapshot

public class PageEditor
{

    /**
     * Builds the selector, listener set and history before validating. document, dialogs and
     * initialEntry must be non-null, or Validate throws IllegalArgumentException; pageStyles and
     * serviceHandlers are not checked. It then fills the selector with every DocumentType value,
     * creates the actions and selects the initial type.
     */
    public PageEditor(DocumentTemplates document, JournalEntryRef pageStyles, AccessControl dialogs, DocumentType initialEntry, HandlerFactory serviceHandlers)
    {
        this.selector = new ItemNameRenderer(this);
        this.commandQueue = new ListenerSet();
        this.history = new CommandHistory();
        this.undoable = false;
        this.readOnly = false;
        Validate.notNull(document);
        Validate.notNull(dialogs);
        Validate.notNull(initialEntry);
        this.document = document;
        this.settings = pageStyles;
        this.dialogs = dialogs;
        this.selector.setItems(Arrays.asList(DocumentType.copyValues()));
        undoAction = createUndoAction();
        redoAction = createRedoAction();
        resetAction = createResetAction();
        deleteAction = createDeleteAction();
        insertAction = createInsertAction(serviceHandlers);
        continuedLabelAction = createContinuedLabelAction();
        // currentLayout is set only after the selector holds the initial type; applySelection
        // later compares against it.
        selector.selectItem(initialEntry);
        currentLayout = initialEntry;
    }

    private Action2 createInsertAction(HandlerFactory handler)
    {
        return new AddTextFieldAction(this, "Insert", handler);
    }

    private Action2 createDeleteAction()
    {
        return new DeleteElementAction(this, "Delete");
    }

    private Action2 createResetAction()
    {
        return new ResetLayoutAction(this, "Reset");
    }

    private Action2 createContinuedLabelAction()
    {
        return new ToggleSetting(this, "Show 'Continued on Next Page' Label", true);
    }

    /**
     * Reacts to a selector change. An unchanged type does nothing; otherwise a layout command from
     * the old to the new type is pushed. pushCommand already refreshes; currentLayout is updated
     * after it, and refresh runs a second time, then with no pending change.
     */
    protected void applySelection()
    {
        DocumentType newEntry = (DocumentType)selector.getSelected();
        if(newEntry == currentLayout)
        {
            return;
        } else
        {
            pushCommand(newLayoutCommand(currentLayout, newEntry));
            currentLayout = newEntry;
            refresh();
            return;
        }
    }

    /**
     * Listeners receive pendingChange, possibly null, once; clearing it afterwards keeps a later
     * refresh from sending the same rectangle again. Each of the three actions then notifies its
     * own listeners.
     */
    protected void refresh()
    {
        commandQueue.fire(pendingChange);
        pendingChange = null;
        undoAction.notifyListeners();
        redoAction.notifyListeners();
        continuedLabelAction.notifyListeners();
    }

    private Action2 createUndoAction()
    {
        return new UndoAction(this, "Undo");
    }

    private Action2 createRedoAction()
    {
        return new RedoAction(this, "Redo");
    }

    /**
     * Builds the editor from a session: the sorter's selection, the session's company info and the
     * sorter itself go to a DeleteEntryTask, which is returned as the PageEditor.
     */
    public static PageEditor create(DocumentSession session, AccessControl dialogs, DocumentType entry, HandlerFactory serviceHandlers)
    {
        SelectionStore sorter = session.getSorter();
        JournalEntryRef entryRef = session.getCompanyInfo();
        return new DeleteEntryTask(sorter.getSelection(), entryRef, dialogs, entry, serviceHandlers, sorter);
    }

    /**
     * Looks up the layout for the selector's current type in the document's layouts; the selector,
     * not currentLayout, decides which page is returned.
     */
    public Report getCurrentPage()
    {
        return (Report)document.getLayouts().get(selector.getSelected());
    }

    public ListenerRegistry getCommandQueue()
    {
        return commandQueue;
    }

    /**
     * The element's bounds are read before the command is built, so the command receives both the
     * old and the new location.
     */
    public void resizeElement(LayoutElement element, Rect bounds, CellSpec mode)
    {
        pushCommand(newMoveCommand(element, mode, element.getBounds(), bounds));
    }

    /**
     * Single path for every edit in this class: the history executes the command, then refresh
     * notifies listeners and actions.
     */
    void pushCommand(DialogListener command)
    {
        history.execute(command);
        refresh();
    }

    public Action2 getUndoAction()
    {
        return undoAction;
    }

    public Action2 getRedoAction()
    {
        return redoAction;
    }

    private DialogListener newMoveCommand(LayoutElement element, CellSpec mode, Rect oldLocation, Rect newLocation)
    {
        return new TransferAction(this, element, mode, true, element, newLocation, oldLocation);
    }

    private DialogListener newLayoutCommand(DocumentType oldPage, DocumentType newPage)
    {
        // Unlike the other commands, this one receives the undoable field rather than a literal
        // true.
        return new MoveLinesAction(this, null, null, undoable, newPage, oldPage);
    }

    private DialogListener newCellCommand(ImageElement cell, EncodedImage oldValue, EncodedImage newValue)
    {
        // The cell's image index is read when the command is built and passed to it.
        int index = cell.getImageIndex();
        return new AllocationAction(this, cell, null, undoable, index, oldValue, newValue);
    }

    private DialogListener newPropertyCommand(LayoutElement element, CellSpec context, ElementState oldState, ElementState newState)
    {
        return new SettlementApplier(this, element, context, true, oldState, newState, context);
    }

    /**
     * Builds an old and a new ElementState and pushes a property command only if they differ.
     * Every argument except fontId must be non-null. The old state reads text, alignment, vertical
     * alignment, font id and font from the cell context, and its map from getStyleMap.
     */
    public void updateElementProperties(LayoutElement element, CellSpec context, String newText, ReportFont newFont, Alignment newStyle, VerticalAlign newKind, Map newFontMap, FontId fontId)
    {
        Validate.notNull(newText);
        Validate.notNull(newFont);
        Validate.notNull(newStyle);
        Validate.notNull(newFontMap);
        Validate.notNull(newKind);
        ElementState oldState = new ElementState();
        ElementState newState = new ElementState();
        newState.text = newText;
        newState.style = newStyle;
        newState.kind = newKind;
        newState.fontMap = newFontMap;
        newState.fontId = fontId;
        oldState.text = context.getText();
        oldState.style = context.getAlignment();
        oldState.kind = context.getVerticalAlign();
        oldState.fontMap = getStyleMap();
        oldState.fontId = (FontId)context.getFontId();
        oldState.fontValue = context.getFont();
        // Without a font id the element's own font changes: newFont goes to fontValue and
        // previousFont stays null on both sides. With one, the font map's entry and newFont are
        // recorded as the old and new previousFont, and the new fontValue is null. E.g. with a
        // fontId, newFont equal to the map entry and all else unchanged, the states still differ
        // if the context had its own font, because oldState.fontValue keeps context.getFont().
        if(fontId == null)
        {
            oldState.previousFont = null;
            newState.previousFont = null;
            newState.fontValue = newFont;
        } else
        {
            oldState.previousFont = (ReportFont)getFontMap().get(fontId);
            newState.previousFont = newFont;
            newState.fontValue = null;
        }
        // Equal states mean nothing would change, so no command and no undo entry are created.
        if(oldState.equals(newState))
        {
            return;
        } else
        {
            pushCommand(newPropertyCommand(element, context, oldState, newState));
            return;
        }
    }

    public Map getFontMap()
    {
        return document.getFonts();
    }

    public LayoutElement getSelectedElement()
    {
        return selectedElement;
    }

    public CellSpec getSelectedContext()
    {
        return selectedContext;
    }

    /**
     * A non-null context requires a non-null element, checked before either field changes; a null
     * context may pair with any element, including null.
     */
    public void setSelection(LayoutElement element, CellSpec mode)
    {
        if(mode != null)
        {
            Validate.notNull(element);
        }
        selectedElement = element;
        selectedContext = mode;
    }

    public boolean isUndoable()
    {
        return undoable;
    }

    public boolean isEditable()
    {
        return !readOnly;
    }

    public Action2 getContinuedLabelAction()
    {
        return continuedLabelAction;
    }

    /**
     * The old image comes from the document's image store at the cell's index; equal values,
     * including two nulls, push nothing.
     */
    public void setCellValue(ImageElement cell, EncodedImage newValue)
    {
        EncodedImage oldValue = document.getImages().get(cell.getImageIndex());
        if(NullSafe.nullSafeEquals(oldValue, newValue))
        {
            return;
        } else
        {
            pushCommand(newCellCommand(cell, oldValue, newValue));
            return;
        }
    }

    /**
     * Collects the current page, the selection, the editable flag, the document images and the
     * fonts into a new EditorSnapshot; the images go into its fontSettings field.
     */
    public EditorSnapshot getSnapshot()
    {
        EditorSnapshot snapshot = new EditorSnapshot();
        snapshot.page = getCurrentPage();
        snapshot.selected = getSelectedElement();
        snapshot.selectedContext = getSelectedContext();
        snapshot.editable = isEditable();
        snapshot.fontSettings = document.getImages();
        snapshot.fontMap = document.getFonts();
        return snapshot;
    }

    public DocumentTemplates getDocument()
    {
        return document;
    }

    public void onClose()
    {
    }

    /**
     * Returns the field labels that apply to the selected type, sorted with NameComparator, as a
     * new list on every call.
     */
    public List getApplicableItems()
    {
        // Wrapped in an ArrayList because Arrays.asList is fixed-size, and the iterator's remove
        // below would otherwise throw UnsupportedOperationException.
        ArrayList list = new ArrayList(Arrays.asList(FieldLabel.copyValues()));
        DocumentType currentPage = (DocumentType)selector.getSelected();
        for(Iterator i = list.iterator(); i.hasNext();)
        {
            FieldLabel item = (FieldLabel)i.next();
            if(!item.appliesTo(currentPage))
            {
                i.remove();
            }
        }

        Collections.sort(list, new NameComparator(this));
        return list;
    }

    public Map getStyleMap()
    {
        return document.getLabels();
    }

    public JournalEntryRef getSettings()
    {
        return settings;
    }

    public Action2 getResetAction()
    {
        return resetAction;
    }

    public Action2 getDeleteAction()
    {
        return deleteAction;
    }

    /**
     * Checks run in order: no element, the page's root table, the first image box, then user
     * confirmation. The first three show a warning and return; a declined confirmation returns
     * silently. Only a confirmed delete pushes an AddRecordAction with the current page.
     */
    final void deleteElement(LayoutElement element, CellSpec mode)
    {
        if(element == null)
        {
            dialogs.showWarning("No element selected.  Select a page element and try again.", "Cannot Delete");
            return;
        }
        Report layout = getCurrentPage();
        if(element == layout.getRoot())
        {
            dialogs.showWarning("Cannot delete the main table.", "Cannot Delete");
            return;
        }
        if((element instanceof ImageElement) && ((ImageElement)element).isFirstImage())
        {
            dialogs.showWarning("Cannot delete the main logo box.  Instead, double-click to " + LineBreakConstants.lineSeparator + "edit it, then select 'Clear Image'.", "Cannot Delete");
            return;
        }
        if(!dialogs.confirm("Are you sure you want to delete the selected element?", "Confirm Delete"))
        {
            return;
        } else
        {
            pushCommand(new AddRecordAction(this, element, mode, true, layout, element));
            return;
        }
    }

    public Action2 getInsertAction()
    {
        return insertAction;
    }

    /**
     * Scans a grid of 3 columns by 10 rows, column by column, starting at (950, 425). Each row
     * moves 100 down and each column 225 right, keeping the 400 by 100 size. It returns the first
     * spot whose top-left corner no element uses. E.g. with (950, 425) and (950, 525) taken it
     * returns (950, 625); the second column starts at x 1175. When all 30 spots are taken, it
     * returns the start position even though that is occupied.
     */
    final Rect findFreePosition()
    {
        Rect originalPosition = new Rect(950F, 425F, 400F, 100F);
        for(int col = 0; col < 3; col++)
        {
            for(int row = 0; row < 10; row++)
            {
                Rect candidate = new Rect(originalPosition.x + col * 225, originalPosition.y + row * 100, originalPosition.width, originalPosition.height);
                if(!isPositionOccupied(candidate))
                {
                    return candidate;
                }
            }

        }

        return originalPosition;
    }

    /**
     * Only exact top-left coordinate matches count, so an element overlapping the candidate from
     * another corner does not make it occupied; the loop ends when the iterator runs out.
     */
    private boolean isPositionOccupied(Rect candidate)
    {
        Report page = getCurrentPage();
        List elements = page.getElements();
        Iterator elementIter = elements.iterator();
        do
        {
            if(!elementIter.hasNext())
            {
                break;
            }
            LayoutElement element = (LayoutElement)elementIter.next();
            Rect bounds = element.getBounds();
            if(bounds.x == candidate.x && bounds.y == candidate.y)
            {
                return true;
            }
        } while(true);
        return false;
    }

    /**
     * Compares the new bold set with the element's visible columns, and the new font with the font
     * map's normal font entry; a FontChange is pushed only if either differs. newBold and newFont
     * must be non-null because equals is called on them.
     */
    public void setFontStyles(InvoiceLayout element, CellSpec context, Set newBold, ReportFont newFont)
    {
        Set oldBold = element.getVisibleColumns();
        ReportFont oldFont = (ReportFont)getFontMap().get(FontId.NORMAL_FONT_ID);
        if(newBold.equals(oldBold) && newFont.equals(oldFont))
        {
            return;
        } else
        {
            pushCommand(new FontChange(this, element, context, true, element, oldBold, oldFont, newBold, newFont));
            return;
        }
    }

    /**
     * Its selected item decides which page getCurrentPage returns and which labels
     * getApplicableItems keeps.
     */
    public SelectableList selector;
    /**
     * Listeners receive the pendingChange rectangle on each refresh.
     */
    ListenerSet commandQueue;
    final DocumentTemplates document;
    CommandHistory history;
    private final Action2 undoAction;
    private final Action2 redoAction;
    private final Action2 resetAction;
    private final Action2 deleteAction;
    private final Action2 insertAction;
    private final Action2 continuedLabelAction;
    /**
     * Type whose page was last applied; applySelection compares against it to ignore a repeated
     * selection.
     */
    private DocumentType currentLayout;
    LayoutElement selectedElement;
    CellSpec selectedContext;
    /**
     * Set false in the constructor and passed into layout and cell commands.
     */
    boolean undoable;
    /**
     * isEditable returns its negation, which getSnapshot copies.
     */
    boolean readOnly;
    private final JournalEntryRef settings;
    final AccessControl dialogs;
    /**
     * Handed to listeners on the next refresh and then cleared.
     */
    Rect pendingChange;
}
