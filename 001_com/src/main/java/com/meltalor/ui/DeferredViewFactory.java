/*
 * Builds the root status message on each getRoot call from the source's current name and items.
 */
package com.meltalor.ui;

class DeferredViewFactory implements Provider {
	
	final String name;
	final NamedItem source;
	
	DeferredViewFactory(String title, NamedItem source) {
		this.name = title;
		this.source = source;
	}
		
	public StatusMessage getRoot() {
		return new FieldValidator(name, source.getName(), source.getItems()).getRoot();
	}
	
}
