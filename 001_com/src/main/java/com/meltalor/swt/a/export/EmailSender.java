/*
 * Emails a report as a PDF attachment through the desktop mail client. accept shows a tip dialog
 * except on Mac, then runs an EmailTask under a progress dialog. The task calls back into
 * composeEmail, which renders the document with PDF font metrics, writes the PDF to the temp
 * directory and passes recipient, subject, body and file path to MailSender. Any exception
 * escaping the task is logged and replaced by a message suggesting a manual PDF export. Subclasses
 * supply only the shell.
 */
package com.meltalor.swt.a.export;

import com.meltalor.AppLog;
import com.meltalor.layout.Paginated;
import com.meltalor.layout.ReportFont;
import com.meltalor.pdf.PdfFontMetrics;
import com.meltalor.mail.MailException;
import com.meltalor.mail.MailSender;
import com.meltalor.swt.ui.AlertDialog;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;
import com.meltalor.report.EmailField;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.util.FileUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Sends an email with a document attached as a PDF file.
 */
public abstract class EmailSender implements ReportConsumer {

	public void accept(ReportTemplate document) {
		Shell shell = getShell();
		
		// Show a tip about the email client, except on Mac
		if (! SwtHackUtils.isMac) {
			AlertDialog dialog = new AlertDialog(shell);
			dialog.setTitle("Email Tip");
			// The Outlook paragraph ends with two line separators so it sits as its own block
			// before the closing advice. On other clients it is empty.
			String outlookWarning = SwtHackUtils.outlookIsDefaultMailClient() 
					? "Microsoft Outlook Users: If you are not currently running Outlook, "
							+ "clicking 'Send' will queue your message until you next open Outlook."
							+ LineBreakConstants.LINE_SEPARATOR
							+ LineBreakConstants.LINE_SEPARATOR
					: "";
			dialog.setText3("Ledgerly will now launch your default email program."
					+ LineBreakConstants.LINE_SEPARATOR
					+ LineBreakConstants.LINE_SEPARATOR
					+ outlookWarning
					+ "If you want to use a "
					+ "different email program (such as Hotmail), "
					+ "click menu File > Export To > Adobe Acrobat PDF File, "
					+ "then attach the PDF file to an email message.");
			dialog.setIconSource(ImageResource.EMAIL_LARGE);
			dialog.setTextWidth(320);
			dialog.open();
		}
		try {
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(shell);
			// The parent shell is passed so the font warning has a display and an owner.
			WidgetUtils.runInDialog(progressDialog, createEmailTask(document, shell));
		} catch (Exception e) {
			AppLog.logInfo("Failed to launch email client", e);
			WidgetUtils.showMessage(shell, "Email Error", 
					"Failed to launch email application." + LineBreakConstants.LINE_SEPARATOR
					+ "As an alternative, export to a PDF file " + LineBreakConstants.LINE_SEPARATOR
					+ "and manually attach it to an email message.");
		}
	}
	
	public IRunnableWithProgress createEmailTask(ReportTemplate document, Shell parent) {
		return new EmailTask(this, document, parent);
	}
	
	protected abstract Shell getShell();

	final void composeEmail(ReportTemplate document, final Shell parent) throws IOException,
			MailException {
		PdfFontMetrics fontMetrics = new PdfFontMetrics();
		Paginated pages = document.render(fontMetrics);
		// (This must be done in UI thread for SWT graphics)
		final ReportFont fontStyle = fontMetrics.getFallbackStyle();
		// A non-null fallback style means a font was replaced in the PDF. syncExec on the parent's
		// display blocks until the warning runnable has run, and only then is the file written.
		if (fontStyle != null) {
			Display display = parent.getDisplay();
			display.syncExec(new FontInfoTask(this, parent, fontMetrics));
		}
		String tempDirPath = SwtHackUtils.getTempDirectory();
		// The name is the sanitized type label plus .pdf. Two emails of the same document type
		// therefore share one temp path, and the later write replaces the earlier file.
		File pdfFile = new File(tempDirPath, FileUtils.sanitizeFileName(document.getTypeLabel()
				+ ".pdf"));
		AppLog.logInfo("Writing email PDF to " + pdfFile);
		FileOutputStream stream = new FileOutputStream(pdfFile);
		try {
			com.meltalor.pdf.PdfExporter.write(stream, pages);
		} finally {
			// Closed in finally so the handle is released even when writing fails. The exception
			// still propagates, so no mail is sent.
			stream.close();
		}
		Map fields = document.getPlaceholders();
		String fileName = pdfFile.getPath();
		// Each placeholder is cast to String, so a non-string value throws ClassCastException
		// here.
		String to = ((String) fields.get(EmailField.TO));
		String subject = ((String) fields.get(EmailField.SUBJECT));
		String text = ((String) fields.get(EmailField.BODY));
		MailSender.send(to, subject, text, fileName);
	}
}
