/*
 * Tests the VAT treatment details editor the way its dialog uses it. The applied helper listens on
 * the editor's event source, calls apply and casts the first event back to a treatment. The cases
 * check which handlings are offered for a direction, supply kind and region, whether a customer
 * rate is kept, and how an optional flat rate passed to the constructor is switched on, edited and
 * dropped.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.Listener2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The VAT treatment details of a transaction, driven as its dialog drives it: the treatment it
 * hands on is what the transaction keeps.
 */
class VatTreatmentEditorTest {

    /**
     * Each call adds a fresh listener and list, and only this call's first event is read. A
     * ClassCastException would show that something other than a VatTreatment was published.
     */
    private static VatTreatment applied(VatTreatmentEditor editor) {
        final List<Object> out = new ArrayList<Object>();
        editor.getEventSource().addListener(new Listener2() {
            public void onEvent(Object value) {
                out.add(value);
            }
        });
        editor.apply();
        return (VatTreatment) out.get(0);
    }

    @Test
    void anEuServicePurchaseIsReverseChargedWithTheCustomerRate() {
        VatTreatment start = new VatTreatment(TransactionDirection.PURCHASE, SupplyKind.SERVICE, TaxRegion.EU,
                VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, new TaxRate("0.05"), null);
        // Passing null as the second argument gives an editor with no flat rate.
        VatTreatmentEditor editor = new VatTreatmentEditor(start, null);
        // An EU service purchase offers only customer-accounts handling, which makes it a reverse
        // charge.
        assertEquals(Arrays.asList(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT), editor.vatChoice.getItems());
        assertTrue(editor.isReverseCharge());
        assertFalse(editor.isFixedTreatment());
        assertEquals("Purchase of Services from EU Supplier", editor.getRuleDescription());
        // Applying without changes hands back a treatment equal to the start one, including the
        // 0.05 customer rate.
        assertEquals(start, applied(editor));

        // One already set to supplier-collects keeps that choice alone, and points to the reclaim help.
        VatTreatmentEditor pinned = new VatTreatmentEditor(new VatTreatment(TransactionDirection.PURCHASE,
                SupplyKind.SERVICE, TaxRegion.EU, VatScheme.SUPPLIER_COLLECTS_VAT, null, null), null);
        // A purchase already set to supplier-collects offers that handling alone. Its applied
        // treatment carries no customer rate, and it links to the help page on reclaiming VAT.
        assertTrue(pinned.isStandardOnly());
        assertNull(applied(pinned).custVatRate);
        assertEquals("help/reclaiming-vat-on-existing-eu-purchases.html", pinned.getHelpPage());
    }

    @Test
    void anEuGoodsSaleOffersBothHandlingsAndTakesNoCustomerRate() {
        VatTreatmentEditor editor = new VatTreatmentEditor(new VatTreatment(TransactionDirection.SALE,
                SupplyKind.GOODS, TaxRegion.EU, VatScheme.SUPPLIER_COLLECTS_VAT, null, null), null);
        assertEquals(Arrays.asList(VatScheme.SUPPLIER_COLLECTS_VAT, VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT),
                editor.vatChoice.getItems());
        // Choosing customer-accounts on a sale still gives a null customer rate, because a
        // customer rate is kept only for the purchase case above.
        editor.vatChoice.setSelected(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT);
        VatTreatment reverse = applied(editor);
        assertEquals(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, reverse.handling);
        assertNull(reverse.custVatRate);
        assertEquals("Sale of Goods to EU Customer", editor.getRuleDescription());
    }

    @Test
    void aFlatRateIsKeptOnlyWhenSwitchedOnAndNotZero() {
        // The supply kind is null for this UK sale; the test does not depend on it.
        VatTreatment sale = new VatTreatment(TransactionDirection.SALE, null, TaxRegion.UK,
                VatScheme.SUPPLIER_COLLECTS_VAT, null, null);
        // A flat rate of 0.12 given to the constructor makes the treatment fixed, but custom
        // editing starts switched off.
        VatTreatmentEditor editor = new VatTreatmentEditor(sale, new TaxRate("0.12"));
        assertTrue(editor.isFixedTreatment());
        assertFalse(editor.isStandardOnly());
        assertFalse(editor.isCustomEnabled());
        // Typing a custom code while custom editing is off throws IllegalStateException, so
        // setCustomEnabled(true) must come first.
        assertThrows(IllegalStateException.class, () -> editor.setCustomCodeText("10%"));

        editor.setCustomEnabled(true);
        editor.setCustomCodeText("not a rate");
        // Text that does not parse as a rate leaves the flat rate at the last good value, 0.12.
        assertEquals(new TaxRate("0.12"), applied(editor).flatRate);

        editor.setCustomCodeText("0");
        // A zero rate removes the flat rate, so the applied treatment carries null.
        assertNull(applied(editor).flatRate);
    }
}
