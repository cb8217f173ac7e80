/*
 * Toolbar and menu action that clears the selection of the user-activity book held by the owning
 * menu, but only after the user confirms a warning dialog.
 */
package com.meltalor.reports;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.io.LineBreakConstants;

class DeleteAllActivityAction extends Action2 {
	final UserActivityMenu menu;

	DeleteAllActivityAction(UserActivityMenu menu, String name) {
		super(name);
		this.menu = menu;
	}
	public ImageResource getIcon() {
		return ImageResource.DELETE;
	}
	@Override
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_DELETE;
	}
	public String getStatusText() {
		return getName();
	}
	public String getTooltip() {
		return "Delete all user activity";
	}
	protected void doExecute() {
		// Nothing is cleared unless confirm returns true. The two line separators put a blank line
		// before the warning.
		if (menu.context.dialogs.confirm("This will delete all User Activity history - click OK to continue." + LineBreakConstants.LINE_SEPARATOR + LineBreakConstants.LINE_SEPARATOR + "WARNING: THIS ACTION CANNOT BE UNDONE.", "Confirm Delete All")) {
			//delete everything
			menu.activity.getBook().getSelection().clear();
		}
	}
}
