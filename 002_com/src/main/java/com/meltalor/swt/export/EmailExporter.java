/*
 * Emails a report as a PDF attachment. On platforms other than Mac, accept first shows a tip
 * dialog, then runs an EmailTask inside a progress dialog, and that task calls back into
 * writeAndOpen. writeAndOpen renders the report, warns about a replaced font on the UI thread,
 * writes the PDF to the temp directory and hands its path to the mail launcher. Subclasses supply
 * only the shell, which is both the dialogs' parent and the source of the display used for the
 * font warning.
 */
package com.meltalor.swt.export;

import com.meltalor.AppLog;
import com.meltalor.email.EmailLaunchException;
import com.meltalor.email.EmailLauncher;
import com.meltalor.layout.Sectioned;
import com.meltalor.layout.pdf.Collector;
import com.meltalor.layout.pdf.PdfWriter;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.swt.dialogs.TipDialog;
import com.meltalor.ui.IconKey;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.EmailField;
import com.meltalor.a.report.ReportVisitor;
import com.meltalor.util.FileUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * This is the SWT framework for emailing reports.
 */
public abstract class EmailExporter implements ReportVisitor {

    public void accept(final BaseReport export) {
        final Shell shell = shell();
        if (!SwtHackUtils.isMac) {
            TipDialog tip = new TipDialog(shell);
            tip.setTitle("Email Tip");

            // Stays empty unless Outlook is the default client, so the tip gains the queuing note
            // only in that case.
            String outlookTip = "";
            if (SwtHackUtils.outlookIsDefaultMailClient()) {
                outlookTip = "Microsoft Outlook Users: If you are not currently running Outlook, "
                        + "clicking 'Send' will queue your message until you next open Outlook."
                        + LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE;
            }

            String tipText = "Solar Accounts will now launch your default email program."
                    + LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE
                    + outlookTip
                    + "If you want to use a "
                    + "different email program (such as Hotmail), "
                    + "click menu File > Export To > Adobe Acrobat PDF File, "
                    + "then attach the PDF file to an email message.";
            tip.setMessage(tipText);
            tip.setIcon(IconKey.EMAIL);
            tip.setWidth(320);
            tip.open();
        }
        // Any exception that escapes the progress run is logged and shown as a generic email error
        // rather than passed on to the caller.
        try {
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
            // The task receives the parent shell, so message boxes opened during the task have a
            // display and an owner.
            IconLoader.run(dialog, createEmailTask(export, shell));
        } catch (final Exception e) {
            AppLog.log("Failed to launch email client", e);
            IconLoader.showError(shell, "Email Error",
                "Failed to launch email application." + LineBreakConstants.NEWLINE
                    + "As an alternative, export to a PDF file "
                    + "and manually attach it to an email message.");
        }
    }

    public IRunnableWithProgress createEmailTask(final BaseReport export, final Shell shell) {
        return new EmailTask(this, export, shell);
    }

    /**
     * The Shell used for any MessageBoxes.
     *
     * @return see above
     */
    protected abstract Shell shell();

    /**
     * Write the report to a temporary PDF file and open the email client
     * with that file attached.
     *
     * @param shell
     *            the shell used for any message boxes
     */
    final void writeAndOpen(final BaseReport export, final Shell shell)
        throws IOException, EmailLaunchException {

        Collector c2 = new Collector();
        Sectioned layout = export.render(c2);
        // The font notice goes through syncExec, so its dialog opens on the display's UI thread
        // and the write waits until the user dismisses it, whichever thread the task runs on.
        if (c2.getMissingFont() != null) {
            shell.getDisplay().syncExec(new FontInfoRunnable(this, shell, c2));
        }

        final String tmpDir = SwtHackUtils.getTempDirectory();
        // The name is the report name plus .pdf, passed through sanitizeFileName; an earlier
        // export with the same name in the temp directory is overwritten by FileOutputStream.
        final File file = new File(tmpDir, FileUtils.sanitizeFileName(export
                .getReportName()
                + ".pdf"));
        AppLog.log("Writing email PDF to " + file);
        final FileOutputStream fileStream = new FileOutputStream(file);
        try {
            PdfWriter.write(fileStream, layout);
        } finally {
            fileStream.close();
        }
        // Recipient, subject and body are looked up by EmailField keys; a key absent from the map
        // yields null for that argument.
        final Map<String, String> nameMapping = export.getFontNames();

        EmailLauncher.launch(
            nameMapping.get(EmailField.TO), nameMapping
                .get(EmailField.SUBJECT), nameMapping
                .get(EmailField.BODY), file.getPath());
    }
}
