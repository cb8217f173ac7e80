/*
 * Holds the Job chosen for a form and announces each change through the shared ListenerSet. The
 * constructor hooks listeners onto the application's job model and the contact filter, and the
 * picker dialog reports its choice back through a callback on this selector.
 */
package com.meltalor.a.actions;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.Job;
import com.meltalor.ledger.view.JobList;
import com.meltalor.swt.dialogs.allocation.JobPickerDialog;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.actions.BaseAction;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

public class JobSelector {

	Job jobDepartment;
	final ListenerSet changes;
	private final DialogRegistry context;

	/**
	 * Only jobDepartment may be null; the other three arguments are checked.
	 */
	JobSelector(DialogRegistry context, Job jobDepartment, ListenerRegistry contactFilter, ListenerSet changes) {
		Validate.notNull(context);
		Validate.notNull(contactFilter);
		Validate.notNull(changes);
		this.context = context;
		this.changes = changes;
		JobList jobs = context.app.getJobModel();
		JobListener listener = new JobListener(this, jobs);
		jobs.getListeners().add(listener);
		contactFilter.addListener(new JobSetListener(this, jobs, listener));
		this.jobDepartment = jobDepartment;
	}

	public Job getJobDepartment() {
		return jobDepartment;
	}

	/**
	 * Fires changes even when the new job is the same as the old one.
	 */
	public void setJobDepartment(Job job) {
		this.jobDepartment = job;
		changes.fireEmpty();
	}

	public void showPicker() {
		JobPickerDialog.open(context, jobDepartment, new JobResultCallback(this));
	}

	public BaseAction createLabel() {
		return new JobPickerAction(this, "Job or Department...");
	}

}
