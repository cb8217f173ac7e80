/*
 * Print or export action for profit and loss whose toolbar icon is its menu icon and whose status
 * text is the option's menu text.
 */
package com.meltalor.reports;

import com.meltalor.actions.PrintExportAction;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;

final class ProfitLossMenuItem extends PrintExportAction {
	public ProfitLossMenuItem(PrintExportOption type, ContextConfig context) {
		super(type, context);
	}
	@Override
	public ImageResource getToolbarIcon() {
		return getIcon();
	}
	@Override
	public String getStatusText() {
		return type.menuText;
	}

}
