/*
 * Base for dialogs whose OK button is gated by a status message. Subclasses register conditions;
 * refresh picks the first condition that reports a message, or the ready message with NORMAL
 * severity, stores it and notifies statusChanges. Submitting is allowed only while that status
 * reports success, and hands a queue request carrying a SubmitListener to the subclass's apply.
 */
package com.meltalor.a.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.ui.ChangeListener;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ItemSource;
import com.meltalor.ui.Severity;
import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

public abstract class ValidatedDialog implements Validatable, Provider {

	/**
	 * Placeholder status with NORMAL severity, used until the first refresh.
	 */
	private StatusMessage status = new StatusMessage("", Severity.NORMAL);
	private boolean enabled = false;
	private final List conditions = new ArrayList();
	private final String defaultMessage;
	protected final ListenerSet statusChanges = new ListenerSet();
	protected final ListenerSet resetChanges = new ListenerSet();
	final ListenerSet valueChanges = new ListenerSet();
	protected final DialogRegistry context;

	public ValidatedDialog(DialogRegistry context, String readyMessage) {
		Validate.notNull(context);
		this.context = context;
		defaultMessage = readyMessage;
	}

	public ValidatedDialog(DialogRegistry context, String s, boolean enabled) {
		this(context, s);
		setActive(enabled);
	}

	protected boolean isDisabledByDefault() {
		return false;
	}

	/**
	 * Changing the active flag drops every registered condition, so subclasses must add their
	 * conditions again after calling this.
	 */
	protected void setActive(boolean enabled) {
		this.enabled = enabled;
		conditions.clear();
	}

	protected void setStatus(StatusMessage status) {
		Validate.notNull(status);
		this.status = status;
	}

	protected boolean isEnabledFlag() {
		return enabled;
	}

	public String getStatusText() {
		return status.getText();
	}

	public Severity getStatusType() {
		return status.getType();
	}

	public boolean isAvailable() {
		return status.isSuccess();
	}

	/**
	 * When isDisabledByDefault returns true the enabled flag is forced off on every refresh; the
	 * status is stored before statusChanges fires so listeners read the new value.
	 */
	protected void refresh() {
		if(isDisabledByDefault()) {
			enabled = false;
		}
		setStatus(computeStatus());
		statusChanges.fireEmpty();
	}

	protected void addCondition(ItemSource source) {
		conditions.add(source);
	}

	/**
	 * Conditions are checked in the order they were added and the first non-null message wins, so
	 * earlier conditions take priority over later ones.
	 */
	private StatusMessage computeStatus() {
		for(Iterator iter = conditions.iterator(); iter.hasNext(); ) {
			ItemSource condition = (ItemSource) iter.next();
			StatusMessage m = condition.getSource();
			if(m != null) {
				return m;
			}
		}
		return new StatusMessage(defaultMessage, Severity.NORMAL);
	}

	protected void addNote(String note) {
		addCondition(new NoteSource(this, note));
	}

	/**
	 * Submits with unlock set to true and no extra listener.
	 */
	public void ok() {
		submit(true, null);
	}

	/**
	 * Creates a request from the queue, registers the submit listener and the
	 * optional extra listener on it, and passes it to apply.
	 * @throws IllegalStateException if the status does not allow OK.
	 */
	final protected void submit(boolean unlock, ChangeListener ui) {
		if(!isAvailable()) {
			throw new IllegalStateException("OK not enabled because: " + getStatusText());
		}
		ClientNetworkQueue request = context.queue.createRequest(unlock);
		request.addListener(new SubmitListener(this));
		if(ui != null) {
			request.addListener(ui);
		}
		apply(request);
	}

	protected abstract void apply(ClientNetworkQueue q);

	/**
	 * Listeners on resetChanges run before the subclass's onReset hook.
	 */
	public final void resetState() {
		resetChanges.fireEmpty();
		onReset();
	}

	protected void onReset() {
	}

	public final ListenerRegistry getResetChanges() {
		return resetChanges;
	}

	public ListenerRegistry getValueChanges() {
		return valueChanges;
	}
	
	public final ListenerRegistry getStatusChanges() {
		return statusChanges;
	}

	public DialogRegistry getContext() {
		return context;
	}

}
