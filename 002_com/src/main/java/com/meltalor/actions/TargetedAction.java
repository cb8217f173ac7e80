/*
 * Base for actions bound to a replaceable ledger view. setTarget moves the refresh listener to the
 * new view and fires this action's listeners, and postTask puts work on the context's task queue.
 */
package com.meltalor.actions;

import com.meltalor.ledger.store.LedgerView;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.util.Listener2;

import org.apache.commons.lang.Validate;

/**
 * Listeners to the action are fired when the target changes
 */
public abstract class TargetedAction extends BaseAction {

	private final Listener2 refreshListener = new RefreshOnEventListener(this);
	private LedgerView target;
	private final BaseDialogContext app;
	
	public TargetedAction(BaseDialogContext app, String name){
		super(name);
		Validate.notNull(app);
		this.app = app;
	}
	
	private void attachListener(){
		if(target != null)
			target.addListener(refreshListener);
	}
	
	private void detachListener(){
		if(target != null)
			target.removeListener(refreshListener);
	}

	public void setTarget(LedgerView target) {
		// Setting the same view again does nothing, so the listener is never attached twice and no
		// change is fired.
		if(this.target == target)
			return;
		detachListener();
		this.target = target;
		attachListener();
		fireChanged();
	}
	
	public LedgerView getTarget(){
		return target;
	}
	
	protected void postTask(Runnable task){
		app.taskQueue.getQueue(false).post(task);
	}

}
