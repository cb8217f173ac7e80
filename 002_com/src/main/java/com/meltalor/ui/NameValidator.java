package com.meltalor.ui;

final class NameValidator implements ItemSource
{
	final String label;
	final NamedEntry model;

	NameValidator(final String label, final NamedEntry model)
	{
		this.label = label;
		this.model = model;
	}

	public StatusMessage getSource()
	{
		// A fresh validator on each call checks the model's current name against its current
		// suggestions.
		return new TextValidator(label, model.getName(),
			model.buildSuggestions()).getSource();
	}
}
