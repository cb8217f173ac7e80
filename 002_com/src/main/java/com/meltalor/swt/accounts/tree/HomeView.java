/*
 * Builds the home page: two columns of shortcut tiles under a label that shows the business name,
 * each tile bound to an action taken from the home panel model. The tile width is measured from
 * the longest label text and capped so that the left column ends where the right column begins.
 * refresh rereads the name, and the constructor registers a listener on the model's updates just
 * before the first refresh.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.HomePanel;
import com.meltalor.swt.ui.MenuEntry;
import com.meltalor.actions.Action2;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;

public class HomeView extends HeaderPanel
{
    private MenuEntry tiles;

    private final HomePanel homeModel;
    
    public HomeView(Composite parent, HomePanel homeModel)
    {
        super(parent,  "Home", false, false);
        Validate.notNull(homeModel);
        this.homeModel = homeModel;
        
        // Capping at 365 keeps the left column inside the space left of the right column, which
        // starts at x 370 and so leaves a 5 px gutter.
        int desiredWidth = measureTileWidth(parent);
        if (desiredWidth > 365)
        {
            desiredWidth = 365;
        }
        // Left column is shifted so that it ends where the right column starts
        int offset = 365 - desiredWidth;
        
        int yStart = 130;
        tiles = new MenuEntry(content, desiredWidth, 55);
        
        tiles.addEntry(offset, yStart, "Create an Invoice", ImageResource.INVOICE_LARGE, findAction(ActionKey.NEW_INVOICE));
        tiles.addEntry(offset, yStart + 60, "Receive a Payment", ImageResource.MONEY_IN_LARGE, findAction(ActionKey.NEW_MONEY_IN));
        tiles.addEntry(offset, yStart + 120, "Record an Expense", ImageResource.MONEY_OUT_LARGE, findAction(ActionKey.NEW_MONEY_OUT));
        
        tiles.addEntry(370, yStart, "Prepare a VAT Return", ImageResource.TAX_CODE_LARGE, findAction(ActionKey.NEW_VAT_RETURN));
        tiles.addEntry(370, yStart + 60, "Reconcile Bank Statement", ImageResource.RECONCILE, findAction(ActionKey.RECONCILE));
        tiles.addEntry(370, yStart + 120, "Ask a Question Online", ImageResource.ASK_QUESTION_LARGE, new InfoAction(this, "Ask a Question"));
        tiles.addEntry(370, yStart + 180, "Do Something Else...", ImageResource.SOMETHING_ELSE_LARGE, new MessageAction(this, ""));
        
        // Bounds cover both columns. With a measured width of 270 the offset is 95, so x runs from
        // 95 to 95 + 545 = 640, which is exactly where the right column (370 + 270) ends. The top
        // is 10 px above the first tile.
        Rectangle bounds = new Rectangle(offset, yStart - 10, 2 * desiredWidth + 5, 210);
        tiles.panel.setBounds(bounds);

        // Centres the label horizontally over both columns, 20 px above the tile area.
        tiles.label.setTextCenter(new Point(bounds.x + bounds.width / 2, bounds.y - 20));
        
        homeModel.getUpdates().addListener(new PageRefreshListener(this));
        refresh();
    }

    // Width of the longest tile label plus room for the icon
    private int measureTileWidth(Composite parent)
    {
        FontData font = SwtHackUtils.isMac ? 
                new FontData("Lucida Grande", 16, SWT.NORMAL) :
                    new FontData("Tahoma", 13, SWT.NORMAL);
        
        // The font and the GC hold native resources, so both are disposed before returning; only
        // the pixel width is kept.
        Font swtFont = new Font(parent.getDisplay(), font);
        
        GC gc = new GC(swtFont.getDevice());
        gc.setFont(swtFont);
        int width = gc.stringExtent("Reconcile Bank Statement").x;
        gc.dispose();
        
        swtFont.dispose();
        
        return 70 + width;
    }

    private Action2 findAction(ActionKey command)
    {
        return (Action2) homeModel.getActions().get(command);
    }

    final void refresh()
    {
        tiles.label.setText(homeModel.getBusinessName());
        tiles.label.redraw();
    }
}
