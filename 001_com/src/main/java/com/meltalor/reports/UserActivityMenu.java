/*
 * Panel over a table of user activity that registers an edit action, a delete-all action and a
 * printable activity report, all built around the same table model. Its title counts the table's
 * rows, and its change events are the model's row events.
 */
package com.meltalor.reports;

import com.meltalor.actions.Action2;
import com.meltalor.actions.ObservedAction;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.TransactionTableModel;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

/**
 * A panel showing a table of user activity.
 */
public class UserActivityMenu extends AbstractPanel {
	final TransactionTableModel activity;


	public UserActivityMenu(TransactionTableModel activity, ContextConfig context) {
		super(context, "User Activity", ImageResource.USER_ACTIVITY);
		// Checked before any action is built, since the action set-up below reads the model.
		Validate.notNull(activity);
		this.activity = activity;
		putAction(ActionKey.EDIT, detailsCommand());
		putAction(ActionKey.DELETE_ALL_COMMANDS, deleteAllCommand());
		addReportAction(activity.getBook(), createActivityReport());
	}
	private ReportTemplate createActivityReport() {
		return new UserActivityReportCommand(this);
	}
	private Action2 deleteAllCommand() {
		return new DeleteAllActivityAction(this, "Delete All");
	}
	private ObservedAction detailsCommand() {
		return new EditUserItem(this, "Vi&ew User Activity Details...", activity.getDataEvents());
	}
	public TransactionTableModel getActivity() {
		return activity;
	}
	@Override public String getTitle() {
		// The choice pattern picks the wording by row count: 0 gives 0 User Changes, 1 gives 1
		// User Change, and 7 gives 7 User Changes.
		return formatMessage(activity.getRows().size(), "{0,choice,0#0 User Changes|1#1 User Change|1<{0} User Changes}");
	}

	@Override
	public ListenerRegistry getChangeEvents() {
		return activity.getRowEvents();
	}

}
