/*
 * Adds new field elements to a page in the page editor. Executing the action shows a notifier
 * through the host with a type-selection listener attached. addFieldOfType builds the element for
 * a given type with createField and pushes a command holding it onto the editor. The action has no
 * toolbar icon.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.documents.FontId;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.FormFieldElement;
import com.meltalor.layout.GridTable;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.ImageResource;

import java.util.List;

class AddTextFieldAction extends Action2
{
    final HandlerFactory host;
    final PageEditor editor;

    AddTextFieldAction(PageEditor editor, String name, HandlerFactory host)
    {
        super (name);
        this.editor = editor;
        this.host = host;
    }

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.NEW_ENTITY;
    }

    @Override
    public String getTooltip()
    {
        return "Add a new text field to the page";
    }

    @Override
    public ImageResource getToolbarIcon()
    {
        return null;
    }

    @Override
    public String getStatusText()
    {
        return getName();
    }

    @Override
    protected void doExecute()
    {
        // A new notifier is made for each execution, so listeners from earlier runs are not
        // carried over.
        ChangeNotifier notifier = new ChangeNotifier();
        notifier.getListeners().addListener(new TypeSelectionListener(this));
    
        host.show(notifier);
    }

    void addFieldOfType(CustomFieldType type)
    {
        LayoutElement element = createField(type);
        List items = element.getItems();
        // An element with no items gives null as the cell handed to the command; otherwise its
        // first cell is used.
        CellSpec firstItem = items.isEmpty() ? null : (CellSpec) items.get(0);
        // The change is pushed as a command on the editor instead of being applied here.
        editor.pushCommand(new SelectionToggle(this, element, firstItem, true, element));
    }

    LayoutElement createField(CustomFieldType type)
    {
        // Every new field starts with the document's normal font. The bounds come from the
        // editor's free-position search, and some types resize them below.
        ReportFont font = (ReportFont) editor.document.getFonts().get(FontId.NORMAL_FONT_ID);
        Rect bounds = editor.findFreePosition();
        CellSpec onePara = new CellSpec("Text Field", null, Alignment.LEFT,
        VerticalAlign.TOP, IndexMatcher.ALL, null, font);
        
        switch (type)
        {
        case TEXT_FIELD:
            return new FormFieldElement(bounds, onePara);

        case TEXT_FIELD_BORDERED:
            // A one-column table, with column widths {1}, whose single cell holds the text.
            GridTable table1 = new GridTable(bounds, new int[]
            {
                1
            }, IndexMatcher.ALL, 1);
            
            table1.setCell(0, 0, onePara);
            return table1;

        case TEXT_FIELD_TITLED:
            CellSpec cell = new CellSpec("Text Field",
            FontId.NORMAL_FONT_ID,
            Alignment.LEFT, VerticalAlign.TOP,
            IndexMatcher.ALL, null);
            CellSpec header = new CellSpec("Title", FontId.HEADER_FONT_ID,
            Alignment.LEFT, VerticalAlign.CENTER,
            IndexMatcher.ALL, null);
            // The title goes in row 0 and the text in row 1, and the height is set to 225.
            Rect actualBounds = bounds.withHeight(225.0f);
            GridTable table = new GridTable(actualBounds);
            table.setCell(0, 0, header);
            table.setCell(1, 0, cell);
            return table;
        
        case LOGO_FIELD:
            // The image index equals the current image count, for example 3 when the document
            // already holds 3 images, which is one past the last existing index.
            int imgIndex = editor.document.getImages().count();
            // Logo bounds are sized to 600 by 180.
            actualBounds = bounds.withHeight(180.0f).withWidth(600.0f);
            return new ImageElement(actualBounds, imgIndex);
        
        // Any type without a case here throws at runtime.
        default:
            throw new RuntimeException("Unexpected type: " + type);
        }
    }
}
