/*
 * Report export action for one print option; its small icon reuses its main icon and its category
 * is the option's verb.
 */
package com.meltalor.reports;

import com.meltalor.ui.IconKey;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.PrintOption;
import com.meltalor.actions.ReportExportAction;

final class TransactionReportAction extends ReportExportAction {
	public TransactionReportAction( final PrintOption type, final ValidatedSetup app ) {
		super( type, app );
	}

	@Override
	public IconKey getSmallIcon() {
		return getIcon();
	}

	@Override
	public String getCategory() {
		return type.verb;
	}
}
