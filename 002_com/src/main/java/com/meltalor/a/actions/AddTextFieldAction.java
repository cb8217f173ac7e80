/*
 * Toolbar action that adds a text-like element to the page being edited. Running it adds nothing
 * directly: execute hands a ChangeNotifier to the callback, and the SelectionListener registered
 * on that notifier calls addElement once a field type is chosen. addElement builds the element
 * with createElement at free bounds found by the editor. It then applies the element through the
 * editor as a TransferEdit, so the addition goes through the editor's edit path like other
 * changes.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Element;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.Frame;
import com.meltalor.layout.Grid;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.Mode;
import com.meltalor.layout.PageNumber;
import com.meltalor.layout.Rect;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.template.FontId;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;

import java.util.List;

class AddTextFieldAction extends BaseAction
{
    final PageEditor editor;
    final ResultCallback callback;

    AddTextFieldAction( PageEditor editor, String title, ResultCallback callback )
    {
        super( title );
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public IconKey getIcon()
    {
        return IconKey.ADD_FIELD;
    }

    @Override
    public String getTooltip()
    {
        return "Add a new text field to the page";
    }

    @Override
    public IconKey getSmallIcon()
    {
        return null;
    }

    @Override
    public String getCategory()
    {
        return getName();
    }

    @Override
    protected void execute()
    {
        ChangeNotifier chooser = new ChangeNotifier();
        chooser.getNotifier().addListener( new SelectionListener( this ) );
        callback.onResult( chooser );
    }

    // Called by SelectionListener once a field type has been chosen.
    void addElement( FieldType type )
    {
        Element element = createElement( type );
        List list = element.getElements();
        // The element's first child, if any, is passed to the edit as its initial Mode; an element
        // with no children gives null.
        Mode initial = (list.isEmpty()) ? null : (Mode)list.get( 0 );
        editor.applyEdit( new TransferEdit( this, element, initial, true, element ) );
    }

    Element createElement( FieldType type )
    {
        // The normal font is looked up once and used only by the plain and bordered variants; the
        // titled variant refers to its fonts by id instead.
        FontSpec normalFont = (FontSpec)editor.document.getFonts().get( FontId.NORMAL_FONT_ID );
        Rect bounds = editor.findFreeBounds();
        Mode m = new Mode( "Text Field", null, HorizontalAlign.LEFT, VerticalAlign.TOP, IndexMatcher.ALL, null, normalFont );
        switch( type )
        {
            case TEXT_FIELD:
                return new Frame( bounds, m );
            case TEXT_FIELD_BORDERED:
                // A single-column grid whose one cell holds the text mode.
                Grid grid = new Grid( bounds, new int[] { 1 }, IndexMatcher.ALL, 1 );
                grid.setCell( 0, 0, m );
                return grid;
            case TEXT_FIELD_TITLED:
                Mode bodyMode = new Mode( "Text Field", FontId.NORMAL_FONT_ID, HorizontalAlign.LEFT, VerticalAlign.TOP, IndexMatcher.ALL, null );
                Mode titleMode = new Mode( "Title", FontId.HEADER_FONT_ID, HorizontalAlign.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, null );
                // Takes the free bounds with the height set to 225; the title goes in row 0 and
                // the body in row 1 of the grid.
                Rect r = bounds.withHeight( 225f );
                Grid g2 = new Grid( r );
                g2.setCell( 0, 0, titleMode );
                g2.setCell( 1, 0, bodyMode );
                return g2;
            case LOGO_FIELD:
                int tableIndex = editor.document.getMainTable().getId();
                // This case builds a PageNumber tied to the main table's id, with the free bounds
                // resized to 600 wide by 180 high.
                bounds = bounds.withHeight( 180f ).withWidth( 600f );
                return new PageNumber( bounds, tableIndex );
        }
        // Reached for any enum constant without a case above.
        throw new RuntimeException( "Unexpected type: "+type );
    }
}
