/*
 * Holds the state behind a template export: the layout selection, a title, a file name and whether
 * the target is Excel. The constructor checks its inputs and adds a reload listener to the
 * template source's selection, and unregister removes that listener. export shows a limitation
 * note in Excel mode, then builds a PageEditor and hands it to the registered PageEditor handler.
 * isSelected and describe judge a report by its warnings in Excel mode and by its errors
 * otherwise.
 */
package com.meltalor.a.editors;

import com.meltalor.documents.DocumentType;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.LineBreakConstants;

import org.apache.commons.lang.Validate;

public class ExportController {

	public final LayoutSelection template;

	private String title;

	private String fileName;

	ListenerSet listeners = new ListenerSet();
	
	private final Listener2 listener = new ReloadListener2(this);

	private final AccessControl dialogs;
	
	private final ComponentRegistry registry;
	
	private final boolean excelMode;

	public ExportController(LayoutSelection template, AccessControl dialogs,
			ComponentRegistry registry, String fileName, String defaultTitle,
			boolean excelMode) {
		Validate.notNull(template);
		Validate.notNull(dialogs);
		Validate.notNull(defaultTitle);
		// The registry must already hold handlers for both PageEditor and ChangeNotifier, since
		// export looks both up. At least two layouts are also required.
		registry.requireAll(PageEditor.class, ChangeNotifier.class);
		Validate.isTrue(template.layouts.size() >= 2);
		this.dialogs = dialogs;
		this.registry = registry;
		this.template = template;
		// A template label overrides the default title; the default is used only when the label is
		// null.
		this.title = template.label == null ? defaultTitle : template.label;
		this.fileName = fileName;

		template.source.getSelection().addListener(listener);
		
		this.excelMode = excelMode;
	}

	public void unregister() {
		template.source.getSelection().removeListener(listener);
	}
	
	private ListenerSet changes = new ListenerSet();
	
	public ListenerRegistry getChanges() {
		return changes;
	}
	
	/**
	 * Only reports with no error may be fired to change listeners; any other report makes Validate
	 * throw IllegalArgumentException.
	 */
	public void addChange(ReportTemplate report) {
		report.getTypeLabel();
		Validate.isTrue(report.hasNoError());
		changes.fire(report);
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isExcelMode() {
		return excelMode;
	}

	public void export(DocumentType documentType) {
		if (documentType == null) {
			throw new IllegalArgumentException();
		}
		if (excelMode) {
			dialogs.showMessage("Note: Only changes to template text will be used when"
							+ LineBreakConstants.lineSeparator
							+ "exporting to a Microsoft Excel spreadsheet."
							+ LineBreakConstants.lineSeparator
							+ LineBreakConstants.lineSeparator
							+ "If you want to change the template font, colour or"
							+ LineBreakConstants.lineSeparator
							+ "position of elements, export to PDF format instead.",
					"Export Limitation");
		}
		HandlerFactory handlers = registry.getHandler(ChangeNotifier.class);
		PageEditor editor = PageEditor.create(template.source, dialogs,
				documentType, handlers);
		registry.getHandler(PageEditor.class).show(editor);
	}

	public ListenerRegistry getListeners() {
		return listeners;
	}

	public boolean isSelected(ReportTemplate report) {
		if (excelMode) {
			return report.hasNoWarning();
		}
		return report.hasNoError();
	}

	public String describe(ReportTemplate report) {
		if (excelMode) {
			return report.getWarningMessage();
		}
		return report.getErrorMessage();
	}

}
