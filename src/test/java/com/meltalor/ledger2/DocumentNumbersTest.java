/*
 * Checks the per-type document number sequences. Each transaction type formats its own counter
 * through its own pattern. advance moves a sequence on only when it is given that sequence's
 * current formatted number. Counters and patterns can also be set and read directly.
 */
package com.meltalor.ledger2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DocumentNumbersTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from each type's first
     * number.
     */
    private final DocumentNumbers numbers = new DocumentNumbers();

    @Test
    void eachTypeHasItsOwnSequenceThatAdvancesWhenItsNumberIsUsed() {
        assertEquals("INV1", numbers.getFormatted(TransactionType.SALES_INVOICE));
        assertEquals("PAY1", numbers.getFormatted(TransactionType.MONEY_OUT));
        numbers.advance(TransactionType.SALES_INVOICE, "INV1");
        assertEquals("INV2", numbers.getFormatted(TransactionType.SALES_INVOICE));
        assertEquals("PAY1", numbers.getFormatted(TransactionType.MONEY_OUT));
        // A reference other than the current number leaves the sequence alone.
        numbers.advance(TransactionType.SALES_INVOICE, "INV7");
        assertEquals(2, numbers.getCounter(TransactionType.SALES_INVOICE));
    }

    @Test
    void patternAndCounterCanBeChanged() {
        // Zeros in the pattern pad the counter, so counter 42 with "Q-0000" gives "Q-0042".
        // isValidPattern accepts "INV#" and rejects "#.#.#".
        numbers.setPattern(TransactionType.QUOTE, "Q-0000");
        numbers.setCounter(TransactionType.QUOTE, 42);
        assertEquals("Q-0042", numbers.getFormatted(TransactionType.QUOTE));
        assertEquals("Q-0000", numbers.getPattern(TransactionType.QUOTE));
        assertTrue(DocumentNumbers.isValidPattern("INV#"));
        assertFalse(DocumentNumbers.isValidPattern("#.#.#"));
    }

    @Test
    void theCounterWrapsToOneAfterTheLargestNumber() {
        // Advancing from Integer.MAX_VALUE gives 1, not an overflowed negative counter.
        numbers.setCounter(TransactionType.GENERAL_TXN, Integer.MAX_VALUE);
        numbers.advance(TransactionType.GENERAL_TXN, numbers.getFormatted(TransactionType.GENERAL_TXN));
        assertEquals(1, numbers.getCounter(TransactionType.GENERAL_TXN));
    }
}
