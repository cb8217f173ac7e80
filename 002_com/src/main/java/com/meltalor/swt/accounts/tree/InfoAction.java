/*
 * Action that, when executed, opens the fixed ask URL from AppUrls in a browser, with the home
 * view's shell as the parent window.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.AppUrls;
import com.meltalor.actions.Action2;
import com.meltalor.swt.ui.WidgetUtils;

class InfoAction extends Action2 {
  final HomeView view;

  InfoAction(HomeView view, String title) {
    super(title);
    this.view = view;
  }

  @Override
  protected void doExecute() {
    WidgetUtils.openUrlInBrowser(view.getControl().getShell(), AppUrls.askUrl);
  }
}
