/*
 * Informational dialog about EU VAT to reclaim, showing a message that can hold links, a table of
 * transactions with its last row in bold, and a checkbox to stop the notice. As in the repeating
 * payments dialog, the constructor calls create itself and then gives the OK button focus. A
 * right-click menu on the table copies it through CopyToClipboardAdapter, and link clicks go to
 * VatHelpListener, both given this dialog as owner. On OK the checkbox state is written to the
 * model's refund pending flag.
 */
package com.meltalor.swt.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.a.editors.EuVatRefundNotice;
import com.meltalor.ui.editors.VatReclaimRow;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

/**
 * This dialog invites the user to reclaim EU VAT.
 */
public class VatReclaimDialog extends Dialog {

  final EuVatRefundNotice vatData;
  private Button doNotShowAgain;

  public VatReclaimDialog(Shell parent, EuVatRefundNotice model) {
    super(parent);
    this.vatData = model;
    // The style has to be set before create, because the shell is built from it.
    setShellStyle(getShellStyle() | SWT.RESIZE);
    create();
    applyFonts();
    getShell().setImages(getParentShell().getImages());
    getShell().setText("EU VAT to be Reclaimed");
    // forceFocus moves keyboard focus to the OK button as soon as the shell exists; OK is the
    // button id constant Dialog inherits.
    getButton(OK).forceFocus();
  }

  private void applyFonts() {
    Font buttonFont = Fonts.getButtonFont();
    getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
    getButton(IDialogConstants.OK_ID).setFont(buttonFont);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    final Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayoutData(new GridData(GridData.FILL_BOTH));
    final GridLayout gridLayout = new GridLayout(2, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 15;
    gridLayout.marginTop = 15;
    gridLayout.marginBottom = 0;

    gridLayout.horizontalSpacing = 15;
    gridLayout.verticalSpacing = 15;
    panel.setLayout(gridLayout);

    final Label label = new Label(panel, SWT.NONE);
    label.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_INFORMATION));
    final GridData gridData = new GridData();
    gridData.verticalAlignment = SWT.TOP;
    // The information icon spans three rows of the first column: the message, the table and the
    // checkbox.
    gridData.verticalSpan = 3;
    label.setLayoutData(gridData);

    // A Link rather than a Label, so marked parts of the message text can be clicked.
    final Link messageText = SwtHackUtils.createLinkWithNoFocus(panel);
    messageText.setText(vatData.getMessage());
    final GridData messageLabelGridData = new GridData();
    messageLabelGridData.horizontalAlignment = SWT.FILL;
    messageLabelGridData.grabExcessHorizontalSpace = true;
    messageText.setLayoutData(messageLabelGridData);
    messageText.addSelectionListener(new VatHelpListener(this));

    Table table = new Table(panel, SWT.BORDER);
    table.setHeaderVisible(true);
    table.setLinesVisible(false);
    WidgetUtils.addColumn(table, SWT.LEFT, "Date", 90);
    WidgetUtils.addColumn(table, SWT.LEFT, "ID", 90);
    WidgetUtils.addColumn(table, SWT.RIGHT, "Ex. VAT", 90);
    WidgetUtils.addColumn(table, SWT.RIGHT, "VAT Amount", 90);

    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.verticalIndent = 10;
    table.setLayoutData(gd);

    // transactions is cast unchecked; each row's date, id, ex-VAT and VAT amount strings fill the
    // four columns in that order.
    for (VatReclaimRow tx : (List<VatReclaimRow>) vatData.transactions) {
      TableItem ti = new TableItem(table, SWT.NONE);
      ti.setText(new String[] { tx.date, tx.id, tx.exVat, tx.vatAmount });
    }

    Menu contextMenu = new Menu(table);
    MenuItem menuItem = new MenuItem(contextMenu, SWT.PUSH);
    menuItem.setText("Copy to Clipboard");
    table.setMenu(contextMenu);
    menuItem.addSelectionListener(new CopyToClipboardAdapter(this));
    Font boldFont = WidgetUtils.createBoldFont(panel);
    // The table must hold at least one row here: with none, getItemCount() - 1 is -1 and getItem
    // throws.
    table.getItem(table.getItemCount() - 1).setFont(boldFont);

    this.doNotShowAgain = new Button(panel, SWT.CHECK);
    doNotShowAgain.setText("Do not show this message again");
    // Runs after every control exists, so the table and checkbox get the dialog font along with
    // the rest of the panel.
    WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());

    return panel;
  }

  @Override
  protected Point getInitialSize() {
    return new Point(485, 290);
  }

  @Override
  protected void okPressed() {
    // A checked box means do not show again, so the flag is stored inverted; Cancel skips this and
    // leaves the flag as it was.
    vatData.setRefundPending(!doNotShowAgain.getSelection());
    super.okPressed();
  }
}
