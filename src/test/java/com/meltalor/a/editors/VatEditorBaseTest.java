/*
 * Tests the VAT treatment row chooser through an anonymous subclass that does nothing on refresh
 * and takes its VAT codes from the test's own list. Choosing a row makes the editor propose a
 * handling, and buildState shows that proposal. When a row allows either handling, the codes in
 * the list decide it, so adding a code and choosing the row again changes the result.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Choosing the VAT treatment row of a transaction proposes the handling that row allows.
 */
class VatEditorBaseTest {

    /**
     * This list is shared with the editor through getVatCodes. It stays empty until a test adds a
     * rate, and the editor reads its current contents whenever it works out a proposal.
     */
    private final List<TaxRate> codes = new ArrayList<TaxRate>();

    private VatEditorBase editorFor(VatTreatment vat) {
        // The first constructor argument is a callback that ignores what it receives, and the
        // standard rate is passed as the default rate.
        return new VatEditorBase(item -> { }, vat, TaxRate.standard()) {
            protected void refreshEditor() {
            }

            protected List getVatCodes() {
                return codes;
            }
        };
    }

    /**
     * Finds a row by its displayed text. It returns -1 if no row has that text.
     */
    private static int rowOf(VatEditorBase editor, String description) {
        return editor.getTreatmentRows().view().indexOf(description);
    }

    @Test
    void eachRowProposesTheHandlingItAllows() {
        VatEditorBase editor = editorFor(VatTreatment.empty());
        assertEquals(11, editor.getTreatmentRows().getItems().size());
        // An empty treatment selects row 0, and the details action is unavailable on that row.
        assertEquals(0, editor.getTreatmentRows().getIndex());
        assertFalse(editor.getDetails().isAvailable());

        // EU goods bought in: the customer accounts for VAT, at the standard rate.
        editor.getTreatmentRows().setIndex(rowOf(editor, "Purchase of Goods from EU Supplier"));
        VatTreatment acquisition = editor.buildState();
        assertEquals(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, acquisition.handling);
        assertEquals(TaxRate.standard(), acquisition.custVatRate);
        assertTrue(editor.getDetails().isAvailable());

        // A UK sale: the supplier collects it.
        editor.getTreatmentRows().setIndex(rowOf(editor, "Sale of Goods or Services to UK Customer"));
        assertEquals(VatScheme.SUPPLIER_COLLECTS_VAT, editor.buildState().handling);

        // EU services sold: either is allowed, so the VAT codes decide.
        int euServices = rowOf(editor, "Sale of Services to EU Customer");
        editor.getTreatmentRows().setIndex(euServices);
        // With no VAT codes in the list, the EU services row proposes that the customer accounts
        // for VAT.
        assertEquals(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, editor.buildState().handling);
        codes.add(TaxRate.standard());
        // The same index is set again after the standard rate is added so that the row's proposal
        // is worked out again with the new code list. With a standard code present, the supplier
        // collects VAT.
        editor.getTreatmentRows().setIndex(euServices);
        assertEquals(VatScheme.SUPPLIER_COLLECTS_VAT, editor.buildState().handling);
    }

    @Test
    void aTransactionsTreatmentSelectsItsRow() {
        // An outside-EU service sale with customer-accounts handling and no rates must select the
        // matching row and keep its handling unchanged.
        VatTreatment vat = new VatTreatment(TransactionDirection.SALE, SupplyKind.SERVICE, TaxRegion.OUTSIDE_EU,
                VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, null);
        VatEditorBase editor = editorFor(vat);
        assertEquals("Sale of Services to Customer Outside EU",
                editor.getTreatmentRows().view().get(editor.getTreatmentRows().getIndex()));
        assertEquals(vat.handling, editor.buildState().handling);
    }
}
