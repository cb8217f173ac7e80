package com.meltalor.a.editors;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;

/**
 * One row of the default id settings: a transaction type with its id format and the next number,
 * both kept as the text typed until the settings are saved.
 */
public class AmountCell {
    final DocumentNumberingSettings owner;
    final TransactionType item;
    private String nameText;
    private String amountText;

    AmountCell(DocumentNumberingSettings owner, TransactionType item) {
        this.owner = owner;
        this.item = item;
        this.nameText = owner.settings.getLabel(item);
        this.amountText = String.valueOf(owner.settings.getIndex(item));
    }

    /**
     * The transaction type's name.
     */
    public String formatLabel() {
        switch (item) {
        case SALES_INVOICE:
            return "Invoice";
        case SALES_CREDIT_NOTE:
            return "Credit Note";
        case PURCHASE_INVOICE:
            return "Purchase Invoice";
        case PURCHASE_CREDIT_NOTE:
            return "Purchase Credit Note";
        case MONEY_IN:
            return "Money Received";
        case MONEY_OUT:
            return "Money Paid Out";
        case ALLOC_CREDIT:
            return "Allocate Credit";
        case GENERAL_TXN:
            return "General Transaction";
        case QUOTE:
            return "Quote";
        case PURCHASE_ORDER:
            return "Purchase Order";
        default:
            throw new RuntimeException("Unknown type: " + item);
        }
    }

    /** The id format, such as "INV-0000". */
    public String getNameText() {
        return nameText;
    }

    public void setNameText(String text) {
        nameText = text.trim();
    }

    /** The next number, as typed. */
    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String text) {
        amountText = text.trim();
    }

    boolean isValidName() {
        return DocumentNumbers.isValidPattern(nameText);
    }

    boolean isPositive() {
        try {
            return parseAmount() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    int parseAmount() {
        return Integer.parseInt(amountText);
    }
}
