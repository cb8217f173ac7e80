/*
 * Navigation action whose target is the statement panel, which is fetched from the owning menu
 * actions' context each time getTarget is called.
 */
package com.meltalor.swt.navigation;

import com.meltalor.ui.ImageResource;
import com.meltalor.reports.AbstractPanel;

class StatementItemSource extends NavigationAction {

  final MenuActions owner;

  StatementItemSource(MenuActions owner, String pageId,
                      ImageResource icon) {
    super(owner, pageId, icon);
    this.owner = owner;
  }

  @Override public AbstractPanel getTarget() {
    return owner.context.getStatementPanel();
  }
}
