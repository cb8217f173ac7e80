package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.Panel;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action for selecting a navigation panel (command).
 */
abstract class CommandAction extends Action {
  final NavigationActions panel;
  private final ImageResource icons;

  /**
   * Registers a context callback and sets the initial enabled and checked state. getCommand runs
   * here during construction, before subclass fields are assigned, so it must not depend on them.
   */
  public CommandAction(NavigationActions panel, String label, int style, ImageResource icons) {
    super(label, style);
    this.panel = panel;
    this.icons = icons;

    panel.context.addListener(new ActionCallback(this, panel));
    updateState();
  }

  public CommandAction(NavigationActions panel, String label, ImageResource icons) {
    // Defaults to radio style, so selecting one command unchecks the others.
    this(panel, label, AS_RADIO_BUTTON, icons);
  }

  @Override
  public void run() {
    panel.context.selectPanel(getCommand());
  }

  public abstract Panel getCommand();

  @Override
  public ImageDescriptor getImageDescriptor() {
    return IconLoader.getDescriptor(icons);
  }

  protected void updateState() {
    // An action whose command is null stays disabled.
    setEnabled(getCommand() != null);
    // Checked only when a panel is selected and it is the same instance as this command.
    setChecked(panel.context.isPanelSelected() && panel.context.getSelectedPanel() == getCommand());
  }
}
