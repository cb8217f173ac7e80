/*
 * Modal dialog that lists the due repeating payments of a DuePaymentsPrompt in a checkable table
 * and, when OK is pressed, asks the prompt to create the payments. The constructor builds the
 * whole shell itself by calling create, so callers only need to open it. Each table row carries
 * its VatRowSummary as item data and starts checked according to the row's enabled flag, while a
 * CheckedSelectionListener handles table selections. The row icons come from a resource manager
 * whose lifetime is tied to the content panel.
 */
package com.meltalor.swt.dialogs;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.a.editors.DuePaymentsPrompt;
import com.meltalor.a.editors.VatRowSummary;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

public final class RepeatingPaymentsDialog extends Dialog {

  private final DuePaymentsPrompt repeatingData;

  public RepeatingPaymentsDialog(Shell parent, DuePaymentsPrompt duePayments) {
    super(parent);
    // A null prompt fails here, before any widget exists.
    Validate.notNull(duePayments);
    this.repeatingData = duePayments;
    // The style has to be set before create, because the shell is built from it.
    setShellStyle(getShellStyle() | SWT.RESIZE);
    // create builds the shell, dialog area and button bar now; applyFonts and getShell below rely
    // on this, since getButton returns null before the buttons exist.
    create();
    applyFonts();
    // Gives this dialog the same window icons as its parent shell.
    getShell().setImages(getParentShell().getImages());
    getShell().setText("Repeating Payments");
  }

  private void applyFonts() {
    final Font buttonFont = Fonts.getButtonFont();
    getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
    getButton(IDialogConstants.OK_ID).setFont(buttonFont);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    final Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayoutData(new GridData(GridData.FILL_BOTH));
    final GridLayout gridLayout = new GridLayout(2, false);
    // The Mac branch uses wider margins and spacing; both branches set marginHeight to zero so
    // that only marginTop and marginBottom pad the panel vertically.
    if (SwtHackUtils.isMac) {
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 25;
      gridLayout.marginTop = 20;
      gridLayout.marginBottom = 10;
      gridLayout.horizontalSpacing = 15;
      gridLayout.verticalSpacing = 5;
    } else {
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 15;
      gridLayout.marginTop = 15;
      gridLayout.marginBottom = 0;
      gridLayout.horizontalSpacing = 10;
      gridLayout.verticalSpacing = 5;
    }
    panel.setLayout(gridLayout);

    // The images come from a local resource manager over the display's shared JFace one, released
    // when the panel is disposed. createImageWithDefault
    // falls back to a default image if loading fails.
    ResourceManager resources =
        new LocalResourceManager(JFaceResources.getResources(getShell().getDisplay()), panel);
    final Label label = new Label(panel, SWT.NONE);
    label.setImage(resources.createImageWithDefault(
            WidgetUtils.getIconDescriptor(ImageResource.CALENDAR_64X64)));
    final GridData gridData = new GridData();
    gridData.verticalAlignment = SWT.TOP;
    // The calendar icon spans four rows of the first column, so the title, message and table all
    // land in the second column beside it.
    gridData.verticalSpan = 4;
    label.setLayoutData(gridData);

    final Label titleLabel = new Label(panel, SWT.LEFT);
    titleLabel.setText(repeatingData.getTitle());
    titleLabel.setFont(Fonts.getHeaderFont());

    final Label messageLabel = new Label(panel, SWT.WRAP);
    messageLabel.setText(repeatingData.getMessage());
    final GridData gridData2 = new GridData();
    gridData2.horizontalAlignment = SWT.FILL;
    gridData2.grabExcessHorizontalSpace = true;
    messageLabel.setLayoutData(gridData2);
    messageLabel.setFont(Fonts.getMessageFont());

    // CHECK gives each row a checkbox, and SINGLE with FULL_SELECTION selects one whole row at a
    // time.
    final Table table = new Table(panel, SWT.SINGLE | SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);
    table.setHeaderVisible(true);
    table.setLinesVisible(false);
    WidgetUtils.addColumn(table, SWT.LEFT, "Date", 120);
    WidgetUtils.addColumn(table, SWT.LEFT, "Name", 140);
    WidgetUtils.addColumn(table, SWT.RIGHT, "Amount", 90);

    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.verticalIndent = 10;
    table.setLayoutData(gd);

    table.setFont(Fonts.getTableFont());

    // getDueItems is cast unchecked to a list of VatRowSummary; each row's label, title and
    // summary fill the Date, Name and Amount columns in that order.
    for (VatRowSummary row : (List<VatRowSummary>) repeatingData.getDueItems()) {
      final TableItem ti = new TableItem(table, SWT.NONE);
      ti.setImage(0, resources.createImageWithDefault(
              WidgetUtils.getIconDescriptor(row.vatKind)));
      ti.setText(new String[] { row.label, row.title, row.summary });
      ti.setChecked(row.isEnabled());
      // Attaches the summary row to its item so it can be read back from the TableItem later.
      ti.setData(row);
    }
    table.addSelectionListener(new CheckedSelectionListener(this));
    return panel;
  }

  @Override
  protected Point getInitialSize() {
    // The Mac size is ten pixels wider, 515 by 290 against 505 by 290 elsewhere.
    return new Point(SwtHackUtils.isMac ? 515 : 505, 290);
  }

  @Override
  protected void okPressed() {
    // Payments are created before super.okPressed closes the dialog; Cancel bypasses this method,
    // so nothing is created.
    repeatingData.createPayments();
    super.okPressed();
  }
}
