package com.meltalor.swt.ui;

import com.meltalor.util.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for a file to export to and writes it under a progress dialog.
 */
public class ExportFileUtils {

	/**
	 * Returns the saved path, or null when the user cancels, declines to overwrite or the write
	 * fails.
	 */
	public static String exportToFile(Shell shell, StreamWriter writer, String name,
			String description, String extension) {
		FileDialog dialog = new FileDialog(shell, SWT.SHEET | SWT.SAVE);
		dialog.setFileName(FileUtils.sanitizeFileName(name) + extension.substring(1));
		dialog.setFilterNames(new String[] { description });
		dialog.setFilterExtensions(new String[] { extension });
		dialog.setFilterPath(WidgetUtils.getDefaultDirectory());
		String path = dialog.open();
		if (! WidgetUtils.confirmOverwrite(shell, path))
			return null;
		try {
			WidgetUtils.runInDialog(new ProgressMonitorDialog(shell), new SaveFileRunnable(new File(path), writer));
		} catch (InvocationTargetException e) {
			WidgetUtils.showMessage(shell, "Cannot Save", "Failed to save file " + path);
			return null;
		}
		return path;
	}
}
