package com.meltalor.a.editors;

import com.meltalor.ui.FieldValidator;

class AccountNameField extends FieldValidator {
    final LineVatCheck lineVatCheck;

    AccountNameField(LineVatCheck lineVatCheck, String format, String previous) {
        super(format, previous);
        this.lineVatCheck = lineVatCheck;
    }

    /**
     * Valid only once the line's VAT rate parses. The text itself is not checked.
     */
    @Override protected boolean isValidFormat() {
        return lineVatCheck.line.getVatRateEntry().getDefaultRate() != null;
    }
}
