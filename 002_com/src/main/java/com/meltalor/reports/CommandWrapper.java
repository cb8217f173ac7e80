/*
 * Pairs a Matcher2 delegate with its owner panel and a service registry. Two wrappers match only
 * when they hold the same panel instance and their delegates match. reset makes the owner panel
 * the current view before it resets the delegate.
 */
package com.meltalor.reports;

import com.meltalor.ui.Matcher2;
import com.meltalor.ui.ServiceRegistry;

import org.apache.commons.lang.Validate;

public class CommandWrapper implements Matcher2 {
	
	public CommandWrapper(ServiceRegistry registry, Panel ownerPanel) {
		// The delegate defaults to the panel's own selection state.
		this(registry, ownerPanel, ownerPanel.createSelectionState());
	}

	@Override
	public boolean matches( final Matcher2 otherItem ) {
		if ( !(otherItem instanceof CommandWrapper))
			return false;
		CommandWrapper aq = (CommandWrapper) otherItem;
		if ( owner != aq.owner )
			return false;
		return delegate.matches( aq.delegate );
	}

	public CommandWrapper(ServiceRegistry registry, Panel ownerPanel, Matcher2 delegate ) {
		Validate.notNull(ownerPanel);
		Validate.notNull(registry);
		Validate.notNull(delegate);
		this.listener = registry;
		this.owner = ownerPanel;
		this.delegate = delegate;
	}
	private final Panel owner;
	private final ServiceRegistry listener;
	private final Matcher2 delegate;
		
	@Override
	public void reset() {
		listener.setCurrentView(owner);
		delegate.reset();
	}
}
