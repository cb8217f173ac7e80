/*
 * Radio-style JFace action that asks the panel context to show the panel a subclass names. Each
 * instance registers a change callback on the context when it is built and sets its state straight
 * away. updateState enables the action only when getCommand returns a panel. It checks the action
 * only while the context is open and that panel is the current one.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action for selecting a navigation panel (command).
 */
abstract class CommandAction extends Action {
  final NavigationActions panel;
  private final ImageResource icons;

  public CommandAction(NavigationActions panel, String label, int style, ImageResource icons) {
    super(label, style);
    this.panel = panel;
    this.icons = icons;

    // updateState runs from this constructor, before any subclass constructor body, so getCommand
    // must not depend on fields a subclass sets there.
    panel.context.addChangeListener(new ActionCallback(this, panel));
    updateState();
  }

  public CommandAction(NavigationActions panel, String label, ImageResource icons) {
    this(panel, label, AS_RADIO_BUTTON, icons);
  }

  @Override
  public void run() {
    panel.context.show(getCommand());
  }

  public abstract AbstractPanel getCommand();

  @Override
  public ImageDescriptor getImageDescriptor() {
    return WidgetUtils.getIconDescriptor(icons);
  }

  protected void updateState() {
    setEnabled(getCommand() != null);
    setChecked(panel.context.isOpen() && panel.context.getCurrentPanel() == getCommand());
  }
}
