package com.meltalor.actions;

import com.meltalor.ui.DocumentController;

public abstract class ObservableAction extends BaseAction {

	public ObservableAction(String label, DocumentController host) {
		super(label);
		this.source = host;
		// Host events make enablement, which tracks whether the host is open, be evaluated again.
		host.addChangeListener(new ReloadListener(this));
	}

	@Override
	public boolean isEnabled() {
    return source.isOpen();
	}

	private final DocumentController source;
}
