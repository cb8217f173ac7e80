/*
 * Opens the repeating-schedule editor for the payment being edited. The icon has a tick only when
 * schedules are allowed and a schedule exists. Running the action either explains that this record
 * type cannot repeat, or builds a RecurringEntry, listens for its schedule changes and shows it
 * through the registered handler.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Schedule;
import com.meltalor.actions.Action2;
import com.meltalor.ui.Formats;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.SystemClock;
import com.meltalor.util.io.LineBreakConstants;

class RepeatScheduleAction extends Action2 {

	final ServiceBinder binder;

	final PaymentEditor editor;

	RepeatScheduleAction(PaymentEditor editor, String name, ServiceBinder binder) {
		super(name);
		this.editor = editor;
		this.binder = binder;
	}
	
	@Override
	public ImageResource getIcon() {
		return editor.recordDefinition.isScheduleDisallowed() || 
			editor.lineItems.getSchedule() == null ?
				ImageResource.CALENDAR : ImageResource.CALENDAR_WITH_TICK;
	}
	
	@Override
	public String getTooltip() {
		return "Set a repeating schedule for this transaction";
	}
	
	@Override
	public String getStatusText() {
		return getName();
	}
	
	@Override
	public boolean isAvailable() {
		return editor.recordDefinition.getOptions().scheduleAllowed;
	}

	@Override
	protected void doExecute() {
		// Availability comes from the scheduleAllowed option, but the record type can still
		// disallow schedules, and then a message is shown instead of the editor.
		if (editor.recordDefinition.isScheduleDisallowed()) {
			binder.settings.showMessage(editor.createSearchModel().getName() +
					"s cannot have a repeating schedule."
					+ LineBreakConstants.lineSeparator
					+ "Change the Type to 'General Transaction'.", 
					"Repeating Schedule");
		} else {
			HandlerFactory handler = binder.binder.getHandler(RecurringEntry.class);
			RecurringEntry entry = buildSchedule();
			entry.getScheduleChanges().addListener(new ReloadListener(this));
			handler.show(entry);
		}
	}

	/**
	 * An existing schedule is edited as it is. Otherwise a new one starts from the date typed in
	 * the form, or from today when parseDate returns null.
	 */
	private RecurringEntry buildSchedule() {
		Schedule schedule = editor.lineItems.getSchedule();
		if (schedule != null) {
			return new RecurringEntry(schedule);
		}
		CalendarDate date = Formats.parseDate(editor.dateInput.getValue());
		if (date == null) {
			date = SystemClock.currentLocalDate();
		}
		return new RecurringEntry(date);
	}

}
