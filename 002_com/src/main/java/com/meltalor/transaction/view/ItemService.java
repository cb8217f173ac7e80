/*
 * Gives access to the jobs of one document. Lookups and name checks go to the session's
 * JobRegistry. save, updateLabel and findByName instead build commands tagged with the document's
 * company key and run them through the document with a matching codec.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.JobRegistry;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger.settings.JobCodec;
import com.meltalor.ledger.settings.JobCommand;
import com.meltalor.ledger.settings.RenameJobCommand;
import com.meltalor.ledger.settings.RenameJobCodec;
import com.meltalor.util.EventLog;

import java.util.List;

public class ItemService {

	private final Document document;
	private final JobRegistry ledger;
	private final String locale;

	public ItemService(Document document) {
		this.document = document;
		// The registry is captured once here, whereas listAll reads the session's jobs afresh on
		// every call.
		this.ledger = document.getSession().jobs;
		this.locale = document.getCompanyKey();
	}

	public Job findByName(String key) {
		// Unlike lookup and getById, this goes through a command executed on the document rather
		// than through the registry.
		JobCommand command = JobCommand.forName(key, locale);
		return (Job) document.execute(command, new JobCodec());
	}

	public List listAll() {
		return document.getSession().jobs.getItems();
	}

	public Job getById(int id) {
		return ledger.get(id);
	}

	/**
	 * Saves the job by executing a command on the document.
	 */
	public void save(Job item) {
		JobCommand command = JobCommand.forJob(item, locale);
		document.execute(command, new JobCodec());
	}

	/**
	 * Saves the job's new name by executing a command on the document.
	 */
	public void updateLabel(Job item, String name) {
		RenameJobCommand command = new RenameJobCommand(item, name, locale);
		document.execute(command, new RenameJobCodec());
	}

	public boolean hasLabel(Job item, String name) {
		return ledger.hasName(item, name);
	}

	public boolean containsName(String name) {
		return ledger.containsName(name);
	}

	public Job lookup(String identifier) {
		return ledger.lookup(identifier);
	}

	public EventLog getSettings() {
		return ledger.getEventLog();
	}

	public boolean contains(Job item) {
		return ledger.contains(item);
	}
}
