/*
 * Opens a non-blocking VatTreatmentDialog on an editor for an EU service sale and collects every
 * event the editor fires. It then picks a VAT scheme radio, ticks and fills the flat rate, and
 * presses OK. Exactly one event is expected, carrying the chosen scheme and a rate of 0.12.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.a.editors.VatTreatmentEditor;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class VatTreatmentDialogTest {

    @Test
    void theTreatmentChosenAndItsFlatRateAreHandedOn() {
        Shell parent = new Shell(Display.getDefault());
        try {
            VatTreatment detail = new VatTreatment(TransactionDirection.SALE, SupplyKind.SERVICE, TaxRegion.EU,
                    VatScheme.SUPPLIER_COLLECTS_VAT, null, null);
            VatTreatmentEditor editor = new VatTreatmentEditor(detail, null);
            List<Object> fired = new ArrayList<>();
            // Each object the editor's event source fires is appended to the fired list.
            editor.getEventSource().addListener(fired::add);
            VatTreatmentDialog dialog = new VatTreatmentDialog(parent, editor);
            dialog.setBlockOnOpen(false);
            dialog.open();

            List<Button> radios = new ArrayList<>();
            // Radios are told apart from other buttons by the SWT.RADIO style bit. The index
            // lookup below relies on the radios appearing in the same order as editor.vatChoice's
            // items.
            for (Button b : DialogWidgets.find(dialog.getShell(), Button.class))
                if ((b.getStyle() & SWT.RADIO) != 0)
                    radios.add(b);
            DialogWidgets.click(radios.get(editor.vatChoice.getItems().indexOf(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)));
            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Flat Rate:"));
            Text flatRate = DialogWidgets.find(dialog.getShell(), Text.class).get(1);
            flatRate.setText("12");
            // FocusOut is fired by hand, as leaving the field would, because setText sends no
            // focus event.
            flatRate.notifyListeners(SWT.FocusOut, new Event());
            DialogWidgets.pressOk(dialog.getShell());

            // One event is expected in total, across the radio click, the tick, the text entry and
            // OK.
            assertEquals(1, fired.size());
            VatTreatment chosen = (VatTreatment) fired.get(0);
            assertEquals(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, chosen.handling);
            // Typing 12 gives a rate of 0.12, and compareTo ignores scale.
            assertEquals(0, new BigDecimal("0.12").compareTo(chosen.flatRate.getRate()));
        } finally {
            parent.dispose();
        }
    }
}
