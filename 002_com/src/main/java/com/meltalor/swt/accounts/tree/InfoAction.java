package com.meltalor.swt.accounts.tree;

import com.meltalor.Messages;
import com.meltalor.actions.BaseAction;
import com.meltalor.swt.dialogs.IconLoader;

class InfoAction extends BaseAction {
  final HomeView view;

  InfoAction(HomeView view, String title) {
    super(title);
    this.view = view;
  }

  @Override
  protected void execute() {
    IconLoader.showInformation(view.getControl().getShell(), Messages.INFO_MESSAGE);
  }
}
