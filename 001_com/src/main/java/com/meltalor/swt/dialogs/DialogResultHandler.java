package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.PageEditor;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.action.PageChangeListener;
import com.meltalor.swt.ui.WidgetUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Turns the edits made on the page template view into changes of the page editor: a double click
 * opens the field, table or image editor, a drag moves the element, and a press selects it.
 */
class DialogResultHandler implements PageChangeListener {

	final PageTemplateDialog panel;

	DialogResultHandler(PageTemplateDialog panel) {
		this.panel = panel;
	}

	public void elementChanged(LayoutElement item, CellSpec cell) {
		PageEditor model = panel.layoutModel;
		// The dialog edits a copy of the labels, so the editor can tell the change and undo it.
		EditFieldDialog dialog = new EditFieldDialog(panel.getShell(), cell, model.getFontMap(),
				model.getApplicableItems(), new HashMap(model.getStyleMap()), model.getSettings());
		if (dialog.open() == Window.OK) {
			model.updateElementProperties(item, cell, dialog.getEnteredText(), dialog.getResult(),
					dialog.getAlignmentHorizontal(), dialog.getAlignmentVertical(), dialog.getFieldMap(),
					dialog.getSelectedGroup());
		}
	}

	/**
	 * The drag has already moved the element; it is put back so the move is recorded from its old
	 * position and can be undone.
	 */
	public void elementMoved(LayoutElement item, Rect oldPosition, CellSpec cell) {
		Rect newPosition = item.getBounds();
		item.setBounds(oldPosition);
		panel.layoutModel.resizeElement(item, newPosition, cell);
	}

	public void elementSelected(LayoutElement item, CellSpec cell) {
		panel.layoutModel.setSelection(item, cell);
	}

	/**
	 * Asks for an image file; a cancelled or unreadable file leaves the image as it was.
	 */
	public void imageChanged(ImageElement item, EncodedImage image) {
		FileDialog fileDialog = new FileDialog(panel.getShell(), SWT.OPEN);
		fileDialog.setFilterExtensions(new String[] {"*.png;*.jpg;*.jpeg;*.gif;*.bmp", "*.*"});
		String path = fileDialog.open();
		if (path == null)
			return;
		ImageFileLoader loader = new ImageFileLoader(new File(path), panel.getShell().getDisplay());
		try {
			new ProgressMonitorDialog(panel.getShell()).run(false, false, loader);
		} catch (InvocationTargetException e) {
			WidgetUtils.showMessage(panel.getShell(), "Error", "Could not read the image file " + path);
			return;
		} catch (InterruptedException e) {
			return;
		}
		new ResultForwarder(this, item).forward(loader.result);
	}

	public void fontChanged(InvoiceLayout document, CellSpec cell, ReportFont oldFont) {
		TableOptionsDialog dialog = new TableOptionsDialog(panel.getShell(), oldFont,
				document.getVisibleColumns());
		if (dialog.open() == Window.OK) {
			panel.layoutModel.setFontStyles(document, cell, dialog.getSelectedColumns(),
					dialog.getTableSettings());
		}
	}
}
