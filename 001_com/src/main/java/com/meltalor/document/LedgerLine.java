package com.meltalor.document;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.NullSafe;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

/**
 * A line is either description-only (quantity null, every other field null) or complete (account,
 * line total, tax amount, quantity and unitPrice set, plus a tax rate or a tax code). Every
 * constructor ends with validate(), so no other shape can be built.
 */
public class LedgerLine {

    public final AccountEntry account;
    public final String description;
    public final Amount lineTotal;
    public final Amount taxAmount;
    public final String taxCode;
    public final TaxRate taxRate;
    public final BigDecimal quantity;
    public final Amount unitPrice;

    /**
     * taxCode is always null here, so the invoice line's tax rate must be non-null once a quantity
     * is set. An item-less line passes validation only if quantity and every other value are null
     * too.
     */
    public LedgerLine(InvoiceLine line) {
        description = line.getDescription();
        final MoneyAccount m = line.getItem();
        account = m == null ? null : new AccountEntry(m);
        lineTotal = line.getLineTotal();
        taxCode = null;
        taxAmount = line.getTaxAmount();
        taxRate = line.getTaxRate();
        quantity = line.getQuantity();
        unitPrice = line.getUnitPrice();
        validate();
    }

    /**
     * Tax-code form: taxRate stays null, so the settlement rests on taxCode. unitPrice is not
     * checked here, but validate() rejects it as null because quantity cannot be null.
     */
    public LedgerLine(BigDecimal quantity, String description, AccountEntry account, String taxCode, Amount taxAmount,
                      Amount lineTotal, Amount unitPrice) {
        Validate.notNull(description);
        Validate.notNull(account);
        Validate.notNull(taxCode);
        Validate.notNull(taxAmount);
        Validate.notNull(lineTotal);
        Validate.notNull(quantity);
        this.quantity = quantity;
        this.description = description;
        this.account = account;
        this.taxCode = taxCode;
        this.taxAmount = taxAmount;
        this.lineTotal = lineTotal;
        taxRate = null;
        this.unitPrice = unitPrice;
        validate();
    }

    /**
     * Tax-rate form: no checks here, so validate() decides. Because taxCode is null, a complete
     * line needs a non-null taxRate.
     */
    public LedgerLine(BigDecimal quantity, String description, AccountEntry account,
                      TaxRate taxRate, Amount taxAmount, Amount lineTotal, Amount unitPrice) {
        this.quantity = quantity;
        this.description = description;
        this.account = account;
        this.taxRate = taxRate;
        this.taxAmount = taxAmount;
        this.lineTotal = lineTotal;
        taxCode = null;
        this.unitPrice = unitPrice;
        validate();
    }

    public LedgerLine(String description) {
        quantity = null;
        this.description = description;
        account = null;
        taxCode = null;
        taxRate = null;
        taxAmount = null;
        lineTotal = null;
        unitPrice = null;
        validate();
    }

    public void validate() {
        Validate.notNull(description);
        // A line without a quantity carries nothing but its description.
        if (quantity == null) {
            Validate.isTrue(account == null);
            Validate.isTrue(lineTotal == null);
            Validate.isTrue(taxAmount == null);
            Validate.isTrue(account == null);
            Validate.isTrue(taxCode == null);
            Validate.isTrue(taxRate == null);
            Validate.isTrue(unitPrice == null);
        } else {
            Validate.notNull(account);
            Validate.notNull(taxAmount);
            Validate.notNull(lineTotal);
            Validate.notNull(quantity);
            Validate.notNull(unitPrice);
            // At least one settlement source is required; resolveAmount() relies on this.
            Validate.isTrue(taxRate != null || taxCode != null);
            // Runs after the null checks, so it only sees non-null values.
            InvoiceLine.checkLineTotal(quantity, unitPrice, lineTotal);
        }
    }

    public boolean isUnlinked() {
        return account == null;
    }

    /**
     * Returns null for an unlinked line. Otherwise the key is resolved in the given ledger, and
     * the cast fails if it names anything but a MoneyAccount.
     */
    public MoneyAccount getLinkedEntry(Ledger ledger) {
        if (account == null)
            return null;
        return (MoneyAccount) account.getKey().findAccount(ledger);
    }

    @Override public boolean equals(Object o) {
        if (o instanceof LedgerLine) {
            final LedgerLine other = (LedgerLine) o;
            // description is never null after validate(), so description.equals cannot throw.
            return NullSafe.nullSafeEquals(account, other.account)
                    && description.equals(other.description)
                    && NullSafe.nullSafeEquals(lineTotal, other.lineTotal)
                    && NullSafe.nullSafeEquals(taxAmount, other.taxAmount)
                    && sameSettlement(other)
                    && NullSafe.nullSafeEquals(quantity, other.quantity);
        }
        return false;
    }

    /**
     * Which field is compared depends on this line. With a tax code only taxCode counts and
     * taxRate is ignored.
     */
    private boolean sameSettlement(LedgerLine other) {
        if (hasTaxCode())
            return NullSafe.nullSafeEquals(taxCode, other.taxCode);
        return NullSafe.nullSafeEquals(taxRate, other.taxRate);
    }

    public boolean hasTaxCode() {
        return taxCode != null;
    }

    /**
     * Only description is hashed. Equal lines always share a description, so this stays consistent
     * with equals().
     */
    @Override public int hashCode() {
        return description.hashCode();
    }

    /**
     * A tax code is looked up in the registry on every call, giving a new TaxRate. Description-only
     * lines return null.
     */
    public TaxRate resolveTaxRate(TaxCodeRegistry registry) {
        if (hasTaxCode()) {
            final BigDecimal decimal = registry.getTaxCode(taxCode).getRate();
            return new TaxRate(decimal);
        }
        return taxRate;
    }
}
