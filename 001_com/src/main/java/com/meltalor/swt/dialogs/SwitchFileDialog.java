/*
 * Dialog shown when the file the user chose does not contain the most recent changes, offering two
 * radio choices that each list the file name, folder, transaction count and last activity of an
 * ExportRecord. The recent-file choice starts selected. The answer lives in choice, which stays
 * CANCEL unless OK is pressed; okPressed turns the radio state into SWITCH_TO_RECENT_FILE or
 * CONTINUE_WITH_CHOSEN_FILE, and callers read it through getChoice after the dialog closes. Unlike
 * the other dialogs here, the constructor does not build the shell; create is overridden and runs
 * when the dialog is opened.
 */
package com.meltalor.swt.dialogs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.swt.Fonts;
import com.meltalor.ui.ExportRecord;
import com.meltalor.ui.FileOpenChoice;

/**
 * This dialog just asks the user which of two possible files they wish to open.
 *
 * This dialog offers users the choice between opening a file they've chosen, and opening the more
 * recent file.
 */
public class SwitchFileDialog extends Dialog {

  private final ExportRecord recentFile;
  private final ExportRecord chosenFile;
  /**
   * Kept so okPressed can tell which radio is on; the second button needs no field because radio
   * buttons in the same parent are mutually exclusive.
   */
  private Button recentFileButton;
  /**
   * Stays CANCEL for Cancel or closing the window, since only okPressed assigns it.
   */
  private FileOpenChoice choice = FileOpenChoice.CANCEL;

  public SwitchFileDialog(Shell parent, ExportRecord recentFile, ExportRecord chosenFile) {
    super(parent);
    this.recentFile = recentFile;
    this.chosenFile = chosenFile;
  }

  @Override
  protected int getShellStyle() {
    // Adds RESIZE to whatever style the base dialog uses.
    return super.getShellStyle() | SWT.RESIZE;
  }

  @Override
  public void create() {
    // super.create builds the shell and button bar first, so applyFonts can find the buttons
    // afterwards.
    super.create();
    getShell().setImages(getParentShell().getImages());
    getShell().setText("Option to Switch File");
    applyFonts();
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
    // The Mac branch leaves marginHeight at GridLayout's default and pads with marginTop and
    // marginBottom instead.
    if (SwtHackUtils.isMac) {
      gridLayout.marginWidth = 25;
      gridLayout.marginTop = 20;
      gridLayout.marginBottom = 5;
      gridLayout.horizontalSpacing = 15;
      gridLayout.verticalSpacing = 5;
    } else {
      gridLayout.marginHeight = 15;
      gridLayout.marginWidth = 15;
      gridLayout.horizontalSpacing = 10;
      gridLayout.verticalSpacing = 5;
      gridLayout.marginBottom = 0;
    }
    panel.setLayout(gridLayout);

    final Label label = new Label(panel, SWT.NONE);
    label.setImage(SwtHackUtils.getSystemImageCorrectSize(parent.getDisplay(), SWT.ICON_WARNING));
    final GridData gridData = new GridData();
    gridData.verticalAlignment = SWT.TOP;
    // The warning icon spans six rows of the first column, matching the title, the message and the
    // button plus details pair for each of the two choices.
    gridData.verticalSpan = 6;
    label.setLayoutData(gridData);

    final Label titleLabel = new Label(panel, SWT.WRAP);
    titleLabel.setText("The file you selected does not contain the most recent changes");
    titleLabel.setFont(Fonts.getHeaderFont());
    final GridData titleLabelData = new GridData();
    titleLabel.setLayoutData(titleLabelData);

    final Label messageLabel = new Label(panel, SWT.WRAP);
    final String message
            = "Ledgerly has determined that another file on your computer contains "
            + "more recent changes than the file you selected.  It is recommended that you open "
            + "the most up-to-date file to ensure all your data is kept in one file.";
    messageLabel.setText(message);
    messageLabel.setFont(Fonts.getMessageFont());
    final GridData messageLabelData = new GridData();
    messageLabelData.horizontalAlignment = SWT.FILL;
    messageLabelData.grabExcessHorizontalSpace = true;
    // widthHint fixes the preferred width, so the wrapping label wraps at 440 pixels instead of
    // asking for one long line.
    messageLabelData.widthHint = 440;
    messageLabel.setLayoutData(messageLabelData);

    recentFileButton = createChoice(panel, "Open the Most Up-To-Date File (Recommended)", recentFile);
    // Preselects the recommended choice, so pressing OK without touching the radios switches to
    // the recent file.
    recentFileButton.setSelection(true);

    createChoice(panel, "Open the File I Selected", chosenFile);

    return panel;
  }
  /**
   * Quoted words are literal, so the output begins with a space, then on, the day/month/year date,
   * at and the 24-hour time; it is appended straight onto the record's description.
   */
  SimpleDateFormat timeFormat = new SimpleDateFormat(" 'on' dd/MM/yyyy 'at' HH:mm");
  /**
   * Groups thousands and shows no decimals, so a count of 1234567 becomes 1,234,567 with the usual
   * English separators.
   */
  DecimalFormat countFormat = new DecimalFormat("###,##0");

  /**
   * Adds a radio button and, below it, an indented two-column grid of label and value pairs for
   * the record, returning the button so the caller can keep or preselect it.
   */
  private Button createChoice(Composite panel, final String label, ExportRecord exportRecord) {
    Button button = new Button(panel, SWT.RADIO);
    button.setText(label);
    button.setFont(Fonts.getDialogFont());
    GridData gridData2 = new GridData();
    // The 20 pixel indent separates each choice block from the content above it.
    gridData2.verticalIndent = 20;
    button.setLayoutData(gridData2);

    final Composite container = new Composite(panel, SWT.NONE);
    final GridLayout gridLayout2 = new GridLayout(2, false);
    gridLayout2.verticalSpacing = 2;
    gridLayout2.horizontalSpacing = 2;
    gridLayout2.marginHeight = 0;
    gridLayout2.marginWidth = 0;
    container.setLayout(gridLayout2);
    final GridData gridData = new GridData();
    // Indents the details 25 pixels beneath their radio button.
    gridData.horizontalIndent = 25;
    container.setLayoutData(gridData);

    // addDetail calls alternate label then value to fill the two-column grid row by row; adding an
    // unpaired call would shift every later pair into the wrong column.
    addDetail(container, "File Name:");
    addDetail(container, exportRecord.file.getName());

    addDetail(container, "Location:");
    addDetail(container, exportRecord.file.getParent());

    addDetail(container, "Transactions:");
    addDetail(container, countFormat.format(exportRecord.count));

    // The formatted time is appended to the description, for example a description followed by the
    // suffix from timeFormat.
    final String timeOfLastChange = timeFormat.format(exportRecord.date);
    addDetail(container, "Last Activity:");
    addDetail(container, exportRecord.description + timeOfLastChange);

    return button;
  }

  @Override
  protected void okPressed() {
    // Only these two outcomes are possible because exactly one of the two radios is selected.
    choice = recentFileButton.getSelection()
            ? FileOpenChoice.SWITCH_TO_RECENT_FILE
            : FileOpenChoice.CONTINUE_WITH_CHOSEN_FILE;
    super.okPressed();
  }

  /**
   * Returns CANCEL unless OK was pressed; it is meant to be read after the dialog has closed.
   */
  public FileOpenChoice getChoice() {
    return choice;
  }

  private void addDetail(final Composite container, String text) {
    Label label = new Label(container, SWT.NONE);
    label.setFont(Fonts.getMessageFont());
    label.setText(text);
  }
}
