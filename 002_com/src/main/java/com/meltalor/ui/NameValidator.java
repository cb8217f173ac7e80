/*
 * Checks an item's name and item list through a new FieldValidator on each call and returns that
 * validator's root status.
 */
package com.meltalor.ui;

final class NameValidator implements Provider
{
	final String label;
	final NamedItem model;

	NameValidator(final String label, final NamedItem model)
	{
		this.label = label;
		this.model = model;
	}

	public StatusMessage getRoot()
	{
		return new FieldValidator(label, model.getName(),
			model.getItems()).getRoot();
	}
}
