/*
 * Edit model for creating a job or department, or renaming an existing one; a null job means
 * create. Callers set the name, check validate, then call save, which notifies listeners with the
 * saved job.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;
import com.meltalor.document.TransactionActions;
import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

public class JobEdit implements ContentSupplier {

	private final TransactionActions content;
	private String name;
	private final Job original;
	private final ListenerSet listeners;
	
	public JobEdit(TransactionActions contents, Job item) {
		Validate.notNull(contents);
		this.content = contents;
		this.original = item;
		// A new job starts with an empty name, which validate rejects until setName supplies one.
		this.name = isRename() ? item.getName() : "";
		this.listeners = new ListenerSet();
	}

	public String getTitle() {
		return (isRename() ? "Rename" : "New") + " Job or Department";
	}
	
	private boolean isRename() {
		return original != null;
	}

	public void setName(String name) {
		Validate.notNull(name);
		this.name = name;
	}
	
	public ListenerRegistry get() {
		return listeners;
	}

	public String getName() {
		return name;
	}

	public String validate() {
		if (this.name.length() == 0) {
			return "Name cannot be blank";
		}
		if (nameExists()) {
			return "Name '" + name + "' already exists";
		}
		return null;
	}
	
	private boolean nameExists() {
		if (isRename()) {
			// A rename checks through hasMatch with the original job; a new job only checks
			// whether the name exists.
			return content.hasMatch(original, name);
		}
		return content.exists(name);
	}
	
	public void save() {
		// save refuses an invalid state with IllegalStateException, so validate must pass first.
		if (validate() != null) throw new IllegalStateException();
		if (isRename()) {
			content.saveItem(original, name);
			listeners.fire(original);
		} else {
			Job newItem = content.loadByName(name);
			listeners.fire(newItem);
		}
	}

}
