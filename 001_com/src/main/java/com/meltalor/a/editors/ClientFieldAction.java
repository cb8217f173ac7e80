/*
 * Tax-rate list entry that pushes a rename into its LineEditModel, passing only the new name to
 * applyValue.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.AbstractTaxRateList;

class ClientFieldAction extends AbstractTaxRateList
{
	final AllocationModel owner;
	final LineEditModel field;

	ClientFieldAction(LineEditModel field, String name, AllocationModel owner)
	{
		super(name);
		this.field = field;
		this.owner = owner;
	}

	@Override
	protected void onRenamed(String value, String name){
		field.applyValue(name);
	}
}
