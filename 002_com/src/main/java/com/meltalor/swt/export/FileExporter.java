package com.meltalor.swt.export;

import com.meltalor.swt.dialogs.SaveFileDialogs;
import com.meltalor.ui.Prompter;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportVisitor;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

/**
 * Export a report to a file.
 */
public abstract class FileExporter implements ReportVisitor {
  private final String filterName;

  private final String filterExtension;

  protected final Prompter settings;

  private final boolean openAfterSave;

  /**
   * Standard constructor.
   * 
   * @param a
   *            Display Messages and Prompt for Input.
   * @param name
   *            The Friendly Name of the filter.
   * @param extension
   *            The file extension filter.
   */
  public FileExporter(final Prompter a, final String name, final String extension) {
    // By default the user is offered to open the saved file.
    this(a, name, extension, true);
  }

  /**
   * Override default openAfterSave behaviour.
   * 
   * @param a
   *            see above
   * @param name
   *            see above
   * @param extension
   *            see above
   * @param openAfterSaveInput
   *            whether the user is offered to open the saved file.
   */
  public FileExporter(
      final Prompter a, final String name, final String extension,
      final boolean openAfterSaveInput) {
    // Prompter, name and extension must be non-null. Validate throws IllegalArgumentException
    // otherwise.
    Validate.notNull(a);
    Validate.notNull(name);
    Validate.notNull(extension);
    settings = a;
    filterName = name;
    filterExtension = extension;
    openAfterSave = openAfterSaveInput;
  }

  public void accept(final BaseReport export) {
    final Shell shell = shell();
    final FontNotice fontMessage = new FontNotice();
    // The save dialog writes the report through ReportFileWriter, which can fill in fontMessage. A
    // null path means nothing was saved, so no notice and no open prompt follow.
    final String savePath = SaveFileDialogs.saveFile(
        shell, new ReportFileWriter(this, export, fontMessage), export
            .getReportName(), filterName, filterExtension);

    if (savePath != null) {
      // The font notice is checked only after saving, because writeTo sets it during the write.
      if (fontMessage.hasFontName()) {
        settings.showInformation(fontMessage.getMessage(), "PDF Font Information");
      }
      if (openAfterSave) {
        offerToOpen(shell, savePath);
      }
    }
  }

  private void offerToOpen(final Shell shell, final String savePath) {
    if (settings.askQuestion(
        "Your file was saved to: " + new File(savePath).getName()
            + LineBreakConstants.NEWLINE + "Would you like to open it now?",
        "Save Successful")) {
      // A one-element array lets the runnable report success back out of showWhile. It stays false
      // unless the runnable sets it.
      final boolean[] opened = new boolean[] { false };

      BusyIndicator.showWhile(shell.getDisplay(), new FileOpenRunnable(this, savePath, opened));
      if (!opened[0]) {
          settings.showError("Solar Accounts could not automatically open the file: "
            + LineBreakConstants.NEWLINE + savePath + LineBreakConstants.NEWLINE
            + "Check you have installed a program which "
            + "opens this type of file.", "Failed to Open");
      }
    }
  }

  /**
   * Write the report to the stream.
   * @param export
   *            the report to write to file
   * @param stream
   *            the file stream to write to
   * @param warning
   *            should be updated if a warning to be displayed about the
   *            report.
   */
  protected abstract void writeTo(BaseReport export, FileOutputStream stream, FontNotice warning);

  /**
   * Shell used to display message boxes.
   * 
   * @return see above
   */
  protected abstract Shell shell();
}
