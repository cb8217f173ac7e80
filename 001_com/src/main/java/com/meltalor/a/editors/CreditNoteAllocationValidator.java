/*
 * Status provider that returns an error message when the entered allocation amount lies past the
 * default amount, and null otherwise.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

class CreditNoteAllocationValidator implements Provider
{
	final FormModel allocation;

	CreditNoteAllocationValidator(FormModel allocation){
		this.allocation = allocation;
	}

	public StatusMessage getRoot()
	{
		return isOverAllocated()
				? new StatusMessage(
						"Cannot allocate more than the credit note amount of "
								+ Formats.formatMoney(allocation.settings.getAmount(),
								allocation.settings.getOptions().creditNote),
						Severity.ERROR)
				: null;
	}

	private boolean isOverAllocated()
	{
		final Amount toAllocate = allocation.settings.getAmount();
		// An amount that is not yet entered never counts as over-allocated.
		if(toAllocate == null) return false;
		int compare = toAllocate.compareValue(allocation.getDefaultAmount());
		// For credit notes the check flips: an amount comparing below the default is an error,
		// where otherwise one comparing above is.
		if(allocation.settings.getOptions().creditNote)
			return compare < 0;
		else
			return compare > 0;
	}
}
