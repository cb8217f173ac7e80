/*
 * Pushes the terms name text into the terms dialog's model on every text change, so the model
 * always holds the field's current contents.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TermsNameListener implements ModifyListener {

  final TermsDialog owner;

  TermsNameListener(TermsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void modifyText(ModifyEvent event) {
    owner.model.setTermsName(owner.termsNameText.getText());
  }
}
