/*
 * Restricts typed input to the characters in a formatted sample negative money amount, plus '-'.
 */
package com.meltalor.swt.ui;

import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;

class NegativeAmountFormatter extends AllowedCharsVerifier {
    NegativeAmountFormatter() { }

    @Override protected String getAllowedChars() {
        String bigAmount = Formats.formatMoney(new Amount("-10234567.89", false), false);
        // The explicit '-' keeps the minus sign allowed whatever sign style the formatted sample
        // uses.
        return bigAmount + "-";
    }
}
