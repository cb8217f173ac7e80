/*
 * Base action that is enabled only while its AppContext is open. A ReloadListener added at
 * construction makes context events refresh that state.
 */
package com.meltalor.actions;

import com.meltalor.ui.AppContext;

public abstract class ObservableAction extends BaseAction {

	public ObservableAction(String label, AppContext host) {
		super(label);
		this.source = host;
		host.addListener(new ReloadListener(this));
	}

	@Override
	public boolean isEnabled() {
    return source.isOpen();
	}

	private final AppContext source;
}
