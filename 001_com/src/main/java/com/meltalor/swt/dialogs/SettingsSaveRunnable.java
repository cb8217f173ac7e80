/*
 * Copies the dialog's subject and body texts into EmailTemplates; on Mac it also stores, as the
 * Outlook setting, whether the mail client combo has its second entry (index 1) chosen.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.settings2.EmailTemplates;

import org.eclipse.swt.widgets.SwtHackUtils;

class SettingsSaveRunnable implements Runnable {

    final EmailTemplateDialog owner;

    SettingsSaveRunnable(EmailTemplateDialog owner) {
        this.owner = owner;
    }

    public void run() {
        EmailTemplates.setSubject(owner.subjectText.getText());
        EmailTemplates.setBody(owner.bodyText.getText());
        if (SwtHackUtils.isMac)
            EmailTemplates.setOutlookMailClient(owner.mailClientCombo.getSelectionIndex() == 1);
    }

}
