/*
 * Action that opens the help index page from AppUrls in a browser, parented to the shell of the
 * home panel's control.
 */
package com.meltalor.swt.navigation;

import com.meltalor.AppUrls;
import com.meltalor.actions.Action2;
import com.meltalor.swt.ui.WidgetUtils;

class ShowHelpAction extends Action2 {

  final HomePanel owner;

  ShowHelpAction(HomePanel owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override protected void doExecute() {
    WidgetUtils.openUrlInBrowser(
      owner.getControl().getShell(), AppUrls.getHelpIndexUrl());
  }
}
