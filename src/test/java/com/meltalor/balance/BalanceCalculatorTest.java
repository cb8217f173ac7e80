/*
 * Builds a default ledger with bank, sales, rent and retained earnings accounts and two-line
 * balanced entries dated March 2009, then checks BalanceCalculator. The tests cover which
 * documents balanceAt counts for a day and how the boolean constructor argument changes the
 * treatment of year-end adjustments. They also cover how an account passed to the constructor
 * limits the documents hasPostingFor sees.
 */
package com.meltalor.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.report2.DateRange;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class BalanceCalculatorTest {

    private final Ledger ledger = Ledger.createDefault();
    private final MoneyAccount bank = account("Bank", Classification.ASSET);
    private final MoneyAccount sales = account("Sales", Classification.INCOME);
    private final MoneyAccount rent = account("Rent", Classification.EXPENSE);
    private final MoneyAccount retained = account("Retained", Classification.EQUITY);

    private MoneyAccount account(String name, Classification type) {
        return ledger.addMoneyAccount(ledger.allocateId(), name, ledger.getRoot(type), Amount.ZERO);
    }

    private static Amount amount(String value) {
        return new Amount(value, true);
    }

    private static CalendarDate march(int day) {
        return new CalendarDate(2009, 3, day);
    }

    /** Credits the amount to the first account and debits it to the second. */
    private static BalancedTransaction entry(int id, int day, MoneyAccount credit, MoneyAccount debit, String value) {
        // The first account gets +value and the second -value, so every entry sums to zero.
        List lines = Arrays.asList(new Posting(credit, amount(value)), new Posting(debit, amount(value).negate()));
        // The id doubles as the document's number text, and "entry " + id as its description.
        return new BalancedTransaction(id, lines, march(day), "" + id, "entry " + id, null);
    }

    @Test
    void balanceCountsOnlyDocumentsDatedBeforeTheDay() {
        List documents = Arrays.asList(entry(1, 2, sales, bank, "500.00"), entry(2, 10, bank, rent, "120.00"),
                entry(3, 31, sales, bank, "80.00"));
        // A null account makes the calculator take every document; march(1) is passed as the start
        // date.
        BalanceCalculator calculator = new BalanceCalculator(documents, null, true, march(1));

        // Only the entry on the 2nd comes before the 10th, so bank is -500; the rent entry dated
        // the 10th is not counted yet.
        assertEquals(amount("500.00").negate(), calculator.balanceAt(march(10), bank));
        // By the 31st the rent entry has added +120 to bank: -500 + 120 = -380.
        assertEquals(amount("380.00").negate(), calculator.balanceAt(march(31), bank));
        // Reports ask for the day after their as-of date, so the 31st's own entry counts.
        assertEquals(amount("460.00").negate(), calculator.balanceAt(new CalendarDate(2009, 4, 1), bank));
        assertEquals(amount("580.00"), calculator.balanceAt(new CalendarDate(2009, 4, 1), sales));
    }

    @Test
    void yearEndAdjustmentsCountForBalancesButNotForProfitAndLoss() {
        BalancedTransaction sale = entry(1, 2, sales, bank, "500.00");
        // The adjustment takes -500 off sales, with retained earnings as the account that receives
        // it.
        YearEndAdjustment closing = new YearEndAdjustment(2, march(31),
                Arrays.asList(new Posting(sales, amount("500.00").negate())), "YE", retained);
        List documents = Arrays.asList(sale, closing);
        CalendarDate after = new CalendarDate(2009, 4, 1);

        // With true the adjustment counts, so sales nets to 500 - 500 = 0 and retained shows 500.
        assertEquals(Amount.ZERO, new BalanceCalculator(documents, null, true, march(1)).balanceAt(after, sales));
        assertEquals(amount("500.00"), new BalanceCalculator(documents, null, true, march(1)).balanceAt(after, retained));
        // With false the adjustment is ignored and sales keeps its 500.
        assertEquals(amount("500.00"), new BalanceCalculator(documents, null, false, march(1)).balanceAt(after, sales));
    }

    @Test
    void anAccountsCalculatorKeepsOnlyTheDocumentsPostingToIt() {
        List documents = Arrays.asList(entry(1, 2, sales, bank, "500.00"), entry(2, 20, bank, rent, "120.00"));
        BalanceCalculator forSales = new BalanceCalculator(documents, sales, true, march(1));

        // The entry on the 2nd posts to sales, so 1 to 5 March has a posting.
        assertTrue(forSales.hasPostingFor(new DateRange(march(1), march(5))));
        // The entry on the 20th posts only to bank and rent, so the sales calculator finds nothing
        // from the 6th to the 31st.
        assertFalse(forSales.hasPostingFor(new DateRange(march(6), march(31))));
        // The calculator with no account keeps the entry on the 20th, so it does find a posting in
        // that range.
        assertTrue(new BalanceCalculator(documents, null, true, march(1)).hasPostingFor(new DateRange(march(6), march(31))));
    }
}
