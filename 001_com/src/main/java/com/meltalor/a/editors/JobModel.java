package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.List;

import com.meltalor.invoicing.Job;
import com.meltalor.document.TransactionActions;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.JobEdit;
import com.meltalor.actions.Action2;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

/**
 * Holds the job choice for an editor: a selectable list filled from the job registry, new, delete
 * and rename actions, and two listener sets. reload rebuilds the list, restores a selection and
 * fires jobsChanged. refreshSelection fires payeeChanged with the selected job. The constructor
 * validates its arguments and then calls reload, which works because field initialisers have
 * already created the selector before the constructor body runs.
 */
public class JobModel {
	public final Action2 newJob = new CreateJobAction(this, "New Job");

	public final Action2 deleteJob = new DeleteJobAction(this, "Delete Job");

	public final Action2 renameJob = new RenameJobAction(this, "Rename Job");

	private ListenerSet jobsChanged = new ListenerSet();

	private ListenerSet payeeChanged = new ListenerSet();

	private final HandlerFactory view;

	final AccessControl listener;

	final TransactionActions jobRegistry;

	private SelectableList selector = new AccountNameRenderer(this);

	private final Job initialJob;

	public final boolean allowsNone;

	public JobModel(TransactionActions jobs, Job initialSelection, AccessControl changeNotifier, HandlerFactory app, boolean allowNone) {
		org.apache.commons.lang.Validate.notNull(changeNotifier);
		org.apache.commons.lang.Validate.notNull(app);
		org.apache.commons.lang.Validate.notNull(jobs);
		if (initialSelection != null) {
			// An initial job must already be among the registry's jobs, otherwise construction
			// fails.
			org.apache.commons.lang.Validate.isTrue(jobs.listAll().contains(
					initialSelection));
		}
		this.jobRegistry = jobs;
		this.listener = changeNotifier;
		this.view = app;
		this.initialJob = initialSelection;
		allowsNone = allowNone;
		reload(initialSelection);
	}

	public ListenerRegistry getJobsChanged() {
		return jobsChanged;
	}

	final Job getSelectedJob() {
		return (Job) selector.getSelected();
	}

	public SelectableList getSelector() {
		return selector;
	}

	void attach(JobEdit jobEdit) {
		jobEdit.get().addListener(new AccountSelectionListener(this));
		view.show(jobEdit);
	}

	void reload(Job selection) {
		List items = new ArrayList(jobRegistry.listAll());
		// The null item is appended after the registry's jobs only when an initial job was given,
		// so in that case the list ends with null.
		if (hasInitialJob()) {
			items.add(null);
		}
		selector.setItems(items);
		selector.setSelected(selection);
		// Fired after the items and selection are set, so listeners see the rebuilt list.
		jobsChanged.fireEmpty();
	}

	final boolean hasInitialJob() {
		return initialJob != null;
	}

	public ListenerRegistry getPayeeChanged() {
		return payeeChanged;
	}

	public void refreshSelection() {
		payeeChanged.fire(getSelectedJob());
	}
}
