package com.meltalor.actions;

import com.meltalor.ui.DocumentController;

/**
 * An action that is available only while its source is open.
 */
public abstract class ObservableAction extends Action2 {
	/**
	 * Availability follows the source document's open state.
	 */
	private final DocumentController source;

	public ObservableAction(String name, DocumentController source) {
		super(name);
		this.source = source;
		// Registered once here and never removed, so the listener lives as long as the source.
		source.addChangeListener(new RegistryRefreshListener(this));
	}

	@Override
	public boolean isAvailable() {
		return source.isOpen();
	}
}
