/*
 * Wraps an Action2 command as a JFace Action and keeps the two in step. The constructor fixes
 * push-button or check-box style from the command, registers a RefreshCallback listener on it and
 * calls refresh, which copies label, enabled state, tooltip, icons, accelerator and check state
 * into the action. Label, icons and accelerator depend on the placement and on whether SWT runs on
 * Mac. Running the action runs the command.
 */
package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.NullSafe;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Adapts an Action2 to a JFace Action
 */
public class CommandAction extends Action
{
    private final Action2 command;
    private final MenuStyle placement;

    public CommandAction(Action2 command) {
        this(command, MenuStyle.MENU);
    }

    public CommandAction(Action2 command, MenuStyle placement) {
        // The style is fixed here from the command's checkable flag; the text starts null and is
        // set by refresh just below.
        super(null, styleFor(command));
        this.command = command;
        this.placement = placement;
        command.addListener(new RefreshCallback(this));
        // Initial sync so the action is complete before any command event arrives.
        refresh();
    }

    final void refresh() {
        setText(labelText());
        setEnabled(command.isAvailable());
        setToolTipText(command.getTooltip());
        setImageDescriptor(iconFor(false));
        setDisabledImageDescriptor(iconFor(true));
        setAccelerator(accelerator());

        // Check state is copied only for checkable commands; push-button actions leave it
        // untouched.
        if (command.isCheckable()) {
            setChecked(command.isChecked());
        }
    }

    @Override
    public void setAccelerator(int accelerator) {
        // Returning early on an unchanged value keeps each refresh from firing the extra text
        // change below.
        if (accelerator == getAccelerator()) {
            return;
        }
        super.setAccelerator(accelerator);
        // Fire a text change so that the accelerator shown with the text is updated
        firePropertyChange(Action.TEXT, getText(), getText());
    }

    private int accelerator() {
        int flags = 0;
        // On Mac the Mac accelerator is used; on other platforms the plain one.
        if (SwtHackUtils.isMac) {
            flags = command.getMacAccelerator();
        }
        else {
            flags = command.getAccelerator();
        }
        return flags;
    }

    @Override
    public void setImageDescriptor(ImageDescriptor newImage) {
        // Null-safe compare so a change to or from a null icon still counts, while an equal icon
        // fires no property change.
        if (!NullSafe.nullSafeEquals(getImageDescriptor(), newImage)) {
            super.setImageDescriptor(newImage);
        }
    }

    @Override
    public void setDisabledImageDescriptor(ImageDescriptor newImage) {
        if (!NullSafe.nullSafeEquals(getDisabledImageDescriptor(), newImage)) {
            super.setDisabledImageDescriptor(newImage);
        }
    }

    /**
     * The resource from iconSource may be null, as on Mac for a disabled menu command.
     */
    private ImageDescriptor iconFor(boolean disabled) {
        ImageResource iconSource = iconSource(disabled);
        return WidgetUtils.getIconDescriptor(iconSource);
    }

    private static int styleFor(Action2 command) {
        int style;
        if (command.isCheckable()) {
            style = IAction.AS_CHECK_BOX;
        }
        else {
            style = IAction.AS_PUSH_BUTTON;
        }
        return style;
    }

    public void run() {
        command.run();
    }

    /**
     * On Mac a small toolbar always uses the command's toolbar icon, and menu placements get no
     * icon while the command is not enabled; otherwise selectIcon picks by the disabled and large
     * flags. Example: a disabled command in a Mac menu gets null for both icons, while elsewhere
     * it gets selectIcon(false,false) and selectIcon(true,false).
     */
    private ImageResource iconSource(boolean disabled) {
        if (SwtHackUtils.isMac) {
            if (placement == MenuStyle.TOOLBAR) {
                return command.getToolbarIcon();
            }
            if (placement != MenuStyle.LARGE_TOOLBAR && !command.isEnabled()) {
                return null;
            }
        }

        boolean large = placement == MenuStyle.LARGE_TOOLBAR;
        return command.selectIcon(disabled, large);
    }

    /**
     * Large toolbars show the command's name; small toolbars, menus and context menus show its
     * display name; any other placement throws, so a new MenuStyle value must be handled here.
     */
    private String labelText() {
        String text;

        switch (placement) {
        case LARGE_TOOLBAR:
            text = command.getName();
            break;
        case TOOLBAR:
            text = command.getDisplayName();
            break;
        case MENU:
        case CONTEXT_MENU:
            text = command.getDisplayName();
            break;
        default:
            throw new RuntimeException();
        }
        return text;
    }
}
