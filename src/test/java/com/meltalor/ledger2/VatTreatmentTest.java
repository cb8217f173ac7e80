/*
 * Checks tax-rate arithmetic and how VAT treatments turn a sale's net and VAT into return boxes
 * and ledger postings. Standard and flat-rate sales are built with forSale, and an EU goods sale
 * where the customer accounts for VAT is built with the full constructor. Invalid combinations
 * must fail at construction. The postings land on a liability account and an income account added
 * to a default ledger.
 */
package com.meltalor.ledger2;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VatTreatmentTest {

    /**
     * Field initialisers run in order, so the ledger exists before add hangs the two accounts
     * below from its classification roots.
     */
    private final Ledger accounts = Ledger.createDefault();
    private final MoneyAccount liability = add("VAT", Classification.LIABILITY);
    private final MoneyAccount flatRateIncome = add("VAT Flat Rate Income", Classification.INCOME);

    private MoneyAccount add(String name, Classification c) {
        return accounts.addMoneyAccount(accounts.allocateId(), name, accounts.getRoot(c), Amount.ZERO);
    }

    private static Amount amt(String s) {
        return new Amount(s, true);
    }

    @Test
    void taxIsAddedAndExtractedToThePenny() {
        // addTax returns only the tax: 9.99 at 0.175 is 1.74825, rounded to 1.75. removeTax
        // extracts the tax held in a gross sum: 220 at 0.2 holds 220 - 220/1.2 = 36.666..., so
        // 36.67. Rates compare by value, so 0.20 equals 0.2, and a negative rate is refused.
        TaxRate rate = new TaxRate("0.175");
        assertEquals(amt("1.75"), rate.addTax(amt("9.99")));
        assertEquals(amt("36.67"), new TaxRate("0.2").removeTax(amt("220")));
        assertEquals(new TaxRate("0.20"), new TaxRate("0.2"));
        assertThrows(IllegalArgumentException.class, () -> new TaxRate("-1.0"));
    }

    @Test
    void aStandardSaleReturnsAllItsVatToTheLiabilityAccount() {
        // With no flat rate, forSale gives a treatment that posts all 20 of the VAT to the
        // liability account as one line. The income account may then be null.
        VatTreatment uk = VatTreatment.forSale(null);
        List lines = uk.buildReturnLines(liability, null, amt("100"), amt("20"));
        assertEquals(1, lines.size());
        assertEquals(new Posting(liability, amt("20")), lines.get(0));
    }

    @Test
    void aFlatRateSaleOwesTheFlatRateOfTheGrossAndKeepsTheRest() {
        // At a flat rate of 0.1 the VAT owed is 10% of the gross 120, so box 1 holds 12 and box 6
        // the gross 120. The remaining 8 of the 20 charged goes to the flat-rate income account,
        // so a null income account makes buildReturnLines throw.
        VatTreatment flat = VatTreatment.forSale(new TaxRate("0.1"));
        Map boxes = flat.computeBoxes(new BigDecimal("100"), new BigDecimal("20"));
        assertEquals(0, new BigDecimal("12").compareTo((BigDecimal) boxes.get(VatBox.BOX_1)));
        assertEquals(0, new BigDecimal("120").compareTo((BigDecimal) boxes.get(VatBox.BOX_6)));
        List lines = flat.buildReturnLines(liability, flatRateIncome, amt("100"), amt("20"));
        assertEquals(new Posting(liability, amt("12.00")), lines.get(0));
        assertEquals(new Posting(flatRateIncome, amt("8.00")), lines.get(1));
        assertThrows(RuntimeException.class, () -> flat.buildReturnLines(liability, null, amt("100"), amt("20")));
    }

    @Test
    void anEcSaleOfGoodsIsReportedWithoutVat() {
        // The customer accounts for VAT, so box 8 gets the net 100, box 1 stays unset and no
        // return lines are posted.
        VatTreatment ec = new VatTreatment(TransactionDirection.SALE, SupplyKind.GOODS, TaxRegion.EU,
                VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, null);
        assertTrue(ec.isEuSale());
        assertTrue(ec.requiresCustomerAccounting());
        Map boxes = ec.computeBoxes(new BigDecimal("100"), BigDecimal.ZERO);
        assertEquals(new BigDecimal("100"), boxes.get(VatBox.BOX_8));
        assertNull(boxes.get(VatBox.BOX_1));
        assertTrue(ec.buildReturnLines(liability, null, amt("100"), Amount.ZERO).isEmpty());
    }

    @Test
    void onlyValidTreatmentsCanBeMade() {
        // A sale without a supply kind is refused, and so is an EU purchase under customer
        // accounting. empty() gives a treatment that reports itself empty.
        assertThrows(IllegalArgumentException.class, () -> new VatTreatment(TransactionDirection.SALE,
                null, TaxRegion.UK, VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, null));
        assertThrows(IllegalArgumentException.class, () -> new VatTreatment(TransactionDirection.PURCHASE,
                SupplyKind.GOODS, TaxRegion.EU, VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, null));
        assertTrue(VatTreatment.empty().isEmpty());
    }
}
