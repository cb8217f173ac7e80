/*
 * Action for one print or export option: the ReportConsumer registered for that option in the
 * context config receives the layouts to output. applyLayouts sets the current LayoutSelection and
 * fires listeners, and running with no selection shows a warning. Otherwise the selection is
 * copied and filtered; a single remaining layout goes straight to the consumer, while several open
 * an ExportController dialog whose changes come back through a listener on this action.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.PageEditor;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

/**
 * Prompts the user for options before printing or exporting a collection
 * of transactions.
 */
public class PrintExportAction extends Action2 {
	protected final ReportConsumer consumer;
	protected final PrintExportOption type;
	protected LayoutSelection selectedItems = null;
	protected final AccessControl dialogs;
	protected final ComponentRegistry handlers;

	public PrintExportAction(PrintExportOption type, ContextConfig config) {
		super(type.label);
		// The commands map is looked up by the option itself, so each option needs a
		// ReportConsumer registered there; the cast assumes that type.
		consumer = (ReportConsumer) config.commands.get(type);
		handlers = config.handlers;
		this.type = type;
		dialogs = config.dialogs;
		Validate.notNull(consumer); Validate.notNull(type);
		// Checks up front that handlers for ExportController and PageEditor are registered, so a
		// missing one fails at construction rather than at export time.
		handlers.requireAll(
				ExportController.class, PageEditor.class);
	}

	public ImageResource getDisabledIcon() {
		return type.icon;
	}

	public ImageResource getIcon() {
		return type.icon;
	}

	public String getTooltip() {
		return type.description;
	}

	public int getAccelerator() {
		// Only PRINT has a non-zero accelerator.
		return type == PrintExportOption.PRINT ? SWT.CTRL | 'P' : 0;
	}

	public ImageResource getToolbarIcon() {
		return type.largeIcon;
	}

	public void applyLayouts(LayoutSelection newSelection) {
		selectedItems = newSelection;
		notifyListeners();
	}

	public String getDisplayName() {
		return type.menuLabel;
	}

	protected void exportSelected() {
	    LayoutSelection filtered = buildSelection();

	    // Print or export directly if one item was selected.
		if(filtered.isSingleLayout()) {
		    consumer.accept(filtered.getPrimaryLayout());
			return; 
		}

		// Only the Excel export asks the controller to show a save dialog.
		boolean showSaveDialog = type == PrintExportOption.EXPORT_TO_XLS;
		ExportController controller = new ExportController(filtered, dialogs, handlers, type.getOptionsTitle(), 
		        type.getPrompt(), showSaveDialog);

		controller.getChanges().addListener(new CommandDispatchListener(this));

        handlers.getHandler(ExportController.class).show(controller);
	}

    private LayoutSelection buildSelection() {
        // Both lists are copied, so removing unexportable layouts leaves the stored selection
        // unchanged.
        ArrayList selectedSheets = new ArrayList(selectedItems.layouts);
	    ArrayList selectedPreferences = new ArrayList(selectedItems.preferredLayouts);

		removeUnexportable(selectedSheets);
		removeUnexportable(selectedPreferences);

	    ReportTemplate[] sheetList = (ReportTemplate[]) selectedSheets.toArray(new ReportTemplate[0]);

		LayoutSelection result = LayoutSelection.forLayoutList(selectedItems.source,
    			selectedPreferences, sheetList);
		// The rebuilt selection keeps the original source and label; only the layout lists are
		// filtered.
		result.label = selectedItems.label;
		return result;
    }
	
	private void removeUnexportable(ArrayList sheets) {
	    for(Iterator i = sheets.iterator();i.hasNext();) {
	        ReportTemplate candidate = (ReportTemplate) i.next();

	        if(isExcluded(candidate)) {
	            i.remove();
	        }
	    }
    }

    /**
     * Portrait layouts are left out of Excel exports.
     */
	private boolean isExcluded(ReportTemplate sheet) {
		if(type == PrintExportOption.EXPORT_TO_XLS && sheet.isPortrait()) {
		    return true;
		}
		
		return false;
    }

    protected void doExecute() {
		if(selectedItems == null) {
			showNothingSelected();
		} else {
			exportSelected();
		}
    }

	private void showNothingSelected() {
		// The verb is the lowercased menu text, and "ed" is appended for the second sentence;
		// EXPORT gives "to export." and "to be exported", and PRINT gives "printed".
		String action = type.menuText.toLowerCase();
	    String message = "You have not selected anything to " + action + "."
	    	+ LineBreakConstants.LINE_SEPARATOR + "Select the item or list to be " + action + "ed and try again.";
	    dialogs.showWarning(message,
	    		"Cannot " + type.menuText);
	}
}
