/*
 * Builds a sample string from a fixed negative amount run through the money formatter.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

final class NegativeAmountSample extends SampleBase {

	@Override protected String getSample() {
		// A trailing '-' is appended to the formatted text.
		return MoneyDateFormats.formatMoney(new Amount("-10234567.89", false), false) + '-';
	}

}
