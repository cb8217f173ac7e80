/*
 * Key listener that calls deleteSelected on the account tree view when the Delete key is pressed
 * and ignores every other key.
 */
package com.meltalor.swt.navigation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener extends KeyAdapter {

  final AccountTreeView owner;

  DeleteKeyListener(AccountTreeView owner) {
    this.owner = owner;
  }

  @Override public void keyPressed(KeyEvent event) {
    if (event.keyCode == SWT.DEL) {
      owner.deleteSelected();
    }
  }
}
