/*
 * Status provider for a PaymentEditor that turns the editor's record info text into a message of
 * normal severity.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

// Referenced classes of package com.meltalor.ui.editors:
//            PaymentEditor

class MoneyInfoProvider implements Provider {

    public StatusMessage getRoot() {
        // Returns null whenever the editor reports no info, so callers must handle a missing
        // message.
        if (owner.hasInfo()) {
            return new StatusMessage(owner.recordDefinition.getInfo().text, Severity.NORMAL, false);
        } else {
            return null;
        }
    }

    MoneyInfoProvider(PaymentEditor paymentEditor) {
        owner = paymentEditor;
    }

    final PaymentEditor owner;
}
