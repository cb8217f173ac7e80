/*
 * Base for exporters that save a report to a file the user picks. accept creates a FontWarning and
 * passes it, with the document, inside an ExportCallback to ExportFileUtils.exportToFile, which
 * calls back into writeDocument with an open stream. When a non-null path comes back, accept shows
 * any recorded font warning and, if openAfterSave is set, offers to open the file. Subclasses
 * supply the writing and the shell.
 */
package com.meltalor.swt.a.export;

import com.meltalor.swt.ui.ExportFileUtils;
import com.meltalor.ui.AccessControl;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

/**
 * Template class for objects that export to a file.
 */
public abstract class FileExporter implements ReportConsumer {
	private final String description;
	private final String extension;
	protected final AccessControl notifier;
	private final boolean openAfterSave;

	public FileExporter(AccessControl notifier, String description, String extension) {
		// The three-argument form always offers to open the saved file.
		this(notifier, description, extension, true);
	}
	
	public FileExporter(AccessControl notifier, String description, String extension,
			boolean openAfterSave) {
		Validate.notNull(notifier);
		Validate.notNull(description);
		Validate.notNull(extension);
		this.notifier = notifier;
		this.description = description;
		this.extension = extension;
		this.openAfterSave = openAfterSave;
	}
	
	public void accept(ReportTemplate document) {
		Shell shell = getShell();
		FontWarning fontWarning = new FontWarning();
		String path = ExportFileUtils.exportToFile(shell, new ExportCallback(this, document, fontWarning),
				document.getTypeLabel(), description, extension);
		// A null path skips both the warning and the offer to open.
		if (path != null) {
			if (fontWarning.hasFontName()) {
				notifier.showWarning(fontWarning.getMessage(), "PDF Font Information");
			}
			if (openAfterSave) {
				offerToOpen(shell, path);
			}
		}
	}

	private void offerToOpen(Shell shell, final String path) {
		String question = "Your file was saved to: " + new File(path).getName() + LineBreakConstants.LINE_SEPARATOR +
				"Would you like to open it now?";
		if (notifier.askQuestion(question, "Save Successful")) {
			// A one-element array used as an out-parameter. OpenFileTask sets it inside
			// BusyIndicator.showWhile, which runs the task synchronously on this thread, so it can
			// be read right after. It stays false when the path has no extension or no program is
			// found for it.
			final boolean[] result = new boolean[] { false };
			BusyIndicator.showWhile(shell.getDisplay(), new OpenFileTask(this, path, result));
			if (! result[0]) {
				String string = "Ledgerly could not automatically open the file: "
						+ LineBreakConstants.LINE_SEPARATOR + path + LineBreakConstants.LINE_SEPARATOR
						+ "Check you have installed a program which opens this type of file.";
				notifier.showErrorSync(string, "Failed to Open");
			}
		}
	}

	/**
	 * Implementations report a replaced font through fontWarning. accept shows the warning once a path
	 * is returned.
	 */
	protected abstract void writeDocument(ReportTemplate document, FileOutputStream stream,
			FontWarning fontWarning) throws IOException;
	
	protected abstract Shell getShell();
}
