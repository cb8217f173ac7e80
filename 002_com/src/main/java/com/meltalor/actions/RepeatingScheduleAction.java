/*
 * Opens a repeating-schedule editor for a schedule supplied by a subclass. Execute builds a
 * RepeatSchedule, adds a ChangeForwarder to its schedule changes, and passes it to the
 * RepeatSchedule handler from the subclass's view registry.
 */
package com.meltalor.actions;

import com.meltalor.a.actions.RepeatSchedule;
import com.meltalor.ui.dialogs.ScheduleTemplate;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ui.ResultCallback;
import com.meltalor.ui.ViewRegistry;
import com.meltalor.util.SystemClock;

import app.calendar.CalendarDate;

import org.apache.commons.lang.Validate;

public abstract class RepeatingScheduleAction extends BaseAction {

    public RepeatingScheduleAction(ScheduleTemplate template) {
        super("Repeating Schedule...");
        Validate.notNull(template);
        this.template = template;
    }

    @Override
    protected void execute() {
        ResultCallback callback =
                scheduleList().getHandler(
                        RepeatSchedule.class);
        RepeatSchedule sd = createSchedule();
        sd.getScheduleChanges().addListener(
                new ChangeForwarder(this));
        callback.onResult(sd);
    }

    /**
     * An existing schedule is reused. Otherwise the start date is parsed from scheduleName(), and
     * today's local date is used when that parse returns null.
     */
    private RepeatSchedule createSchedule() {
        Schedule schedule = currentSchedule();
        if (schedule != null) {
            return new RepeatSchedule(schedule, template);
        } else {
            CalendarDate previous = MoneyDateFormats.tryParseDate(scheduleName());
            if (previous == null)
                previous = SystemClock.currentLocalDate();
            return new RepeatSchedule(previous, template);
        }
    }

    protected abstract Schedule currentSchedule();

    protected abstract String scheduleName();

    protected abstract void applySchedule(Schedule schedule);

    protected abstract ViewRegistry scheduleList();

    /**
     * Must not be null; it is passed to every RepeatSchedule this action creates.
     */
    private final ScheduleTemplate template;
}
