/*
 * Field validator that flags the entered value as a duplicate when the owning page's accounts
 * already hold a contact with exactly that name, found through findContactByName.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.FieldValidator;

// Referenced classes of package com.meltalor.ui.editors:
//            CreditTermsPage

class DuplicateNameCheck extends FieldValidator {

    @Override
    protected boolean isDuplicate() {
        return owner.accounts.findContactByName(getValue()) != null;
    }

    DuplicateNameCheck(CreditTermsPage owner, String label, String value) {
        super(label, value);
        this.owner = owner;
    }

    final CreditTermsPage owner;
}
