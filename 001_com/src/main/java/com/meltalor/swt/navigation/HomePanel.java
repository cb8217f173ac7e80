/*
 * Builds the home screen as a set of action tiles: three in a left column (invoice, payment,
 * expense) and four in a right column (VAT return, reconcile, online question, help index). Five
 * tiles run actions taken from the model by key, and the last two run local help actions. The tile
 * width comes from measuring the longest caption in a platform font, and the MenuEntry's panel and
 * label are then placed around the tiles. A RefreshCallback2 is registered on the model's field,
 * and refresh copies the business name into the label.
 */
package com.meltalor.swt.navigation;

import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.swt.ui.MenuEntry;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;

public class HomePanel extends ToolbarPanel {

  private MenuEntry tiles;
  private final com.meltalor.reports.HomePanel model;

  public HomePanel(Composite parent, com.meltalor.reports.HomePanel model) {

    super(parent, "Home", false, false);
    Validate.notNull(model);
    this.model = model;

    // Capped at 365 so colWidth below never goes negative; for example, a measured width of 250
    // gives a left column x of 115.
    int textWidth = measureButtonWidth(parent);
    if (textWidth > 365) {
      textWidth = 365;
    }
    int colWidth = 365 - textWidth;

    final int initialHeight = 130;
    tiles = new MenuEntry(
      contentArea,
      textWidth,
      55);

    // Rows are spaced 60 pixels apart, starting at y 130.
    tiles.addEntry(
      colWidth,
      initialHeight,
      "Create an Invoice",
      ImageResource.INVOICE_LARGE,
      getAction(ActionKey.NEW_INVOICE));

    tiles.addEntry(
      colWidth,
      initialHeight + 60,
      "Receive a Payment",
      ImageResource.MONEY_IN_LARGE,
      getAction(ActionKey.NEW_MONEY_IN));

    tiles.addEntry(
      colWidth,
      initialHeight + 120,
      "Record an Expense",
      ImageResource.MONEY_OUT_LARGE,
      getAction(ActionKey.NEW_MONEY_OUT));

    // The right column sits at a fixed x of 370, whatever width was measured.
    tiles.addEntry(
      375 - 5,
      initialHeight,
      "Prepare a VAT Return",
      ImageResource.TAX_CODE_LARGE,
      getAction(ActionKey.NEW_VAT_RETURN));

    tiles.addEntry(
      375 - 5,
      initialHeight + 60,
      "Reconcile Bank Statement",
      ImageResource.RECONCILE_LARGE,
      getAction(ActionKey.RECONCILE));

    tiles.addEntry(
      375 - 5,
      initialHeight + 120,
      "Ask a Question Online",
      ImageResource.ASK_QUESTION_LARGE,
      new HelpAction(this, "Ask a Question"));

    tiles.addEntry(
      375 - 5,
      initialHeight + 180,
      "Do Something Else...",
      ImageResource.SOMETHING_ELSE_LARGE,
      new ShowHelpAction(this, ""));

    // The panel starts 10 pixels above the first row and spans both columns; with textWidth 250 it
    // is at (115, 120), 505 wide and 210 high.
    Rectangle rect = new Rectangle(
      colWidth,
      initialHeight - 10,
      2 * textWidth + 5,
      210);
    tiles.panel.setBounds(rect);
    // Label x is the panel's horizontal midpoint and y is 20 pixels above it; with the numbers
    // above, that is (367, 100).
    tiles.label.setLocation(new Point(
      rect.x + (rect.width / 2),
      rect.y - 20));

    model.getModelField().add(new RefreshCallback2(this));
    refresh();
  }

  /**
   * Measures "Reconcile Bank Statement", the longest caption by character count, in 16pt Lucida
   * Grande on Mac or 13pt Tahoma elsewhere, and adds 70 pixels. The font and GC hold native
   * resources, so both are disposed before returning.
   */
  private int measureButtonWidth(Composite composite) {
    FontData fontData =
      SwtHackUtils.isMac
        ? new FontData("Lucida Grande", 16, SWT.NORMAL)
        : new FontData("Tahoma", 13, SWT.NORMAL);
    Font font = new Font(composite.getDisplay(), fontData);
    GC gc = new GC(font.getDevice());
    gc.setFont(font);
    int textWidth = gc.stringExtent("Reconcile Bank Statement").x;
    gc.dispose();
    font.dispose();
    return textWidth + 70;
  }

  private Action2 getAction(ActionKey id) {

    return model.getActions().get(id);
  }

  /**
   * Redraw makes the label repaint at once with the new business name.
   */
  final void refresh() {

    this.tiles.label.setText(model.getBusinessName());
    this.tiles.label.redraw();
  }
}
