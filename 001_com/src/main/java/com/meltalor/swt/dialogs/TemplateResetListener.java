/*
 * Resets the email template fields to their defaults: the body from EmailTemplates and a
 * placeholder-based subject.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.settings2.EmailTemplates;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class TemplateResetListener extends SelectionAdapter {
    
    TemplateResetListener(EmailTemplateDialog dialog) {
	this.owner = dialog;
    }
	
    public void widgetSelected(SelectionEvent arg0) {
	owner.bodyText.setText(EmailTemplates.defaultBodyTemplate);
	owner.subjectText.setText("[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]");
	// The mail client combo is only reset on Mac, where it goes back to the first entry.
	if (SwtHackUtils.isMac) {
	    owner.mailClientCombo.select(0);
	}
    }
    private final EmailTemplateDialog owner;
}
