package com.meltalor.actions;

import com.meltalor.util.ListenerRegistry;

/**
 * Enables and disables the action based on whether the target is available.
 */
public abstract class ObservedAction extends Action2 {
	public ObservedAction(String name, ListenerRegistry registry) {
		super(name);
		observe(registry);
	}
	
	/**
	 * Refreshes this action whenever the registry fires.
	 */
	private void observe(ListenerRegistry registry) {
		registry.addListener(new ContextRefreshListener(this));
	}

	public boolean isAvailable() {
		return getTarget() != null;
	}

	@Override
	protected void doExecute() {
		// The target is fetched again here, after isAvailable has already checked it for null.
		applyTo(getTarget());
	}
	
	/**
	 * Applies the action to the current target.
	 */
	protected abstract void applyTo(Object target);
	
	/**
 	 * Returns the current target, or null if there is none.
	 */
	protected abstract Object getTarget();
}
