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
 * A line is either code-only (amount null, every other field null) or complete (account, both
 * sides, amount and memo set, plus a tax rate or a bank reference). Every constructor ends with
 * validate(), so no other shape can be built.
 */
public class LedgerLine {

    public final AccountEntry account;
    public final String code;
    public final Amount debitSide;
    public final Amount creditSide;
    public final String bankRef;
    public final TaxRate fixedValue;
    public final BigDecimal amount;
    public final Amount memo;

    /**
     * bankRef is always null here, so the invoice line's tax rate must be non-null once a quantity
     * is set. An item-less line passes validation only if quantity and every other value are null
     * too.
     */
    public LedgerLine(InvoiceLine line) {
        code = line.getDescription();
        final MoneyAccount m = line.getItem();
        account = m == null ? null : new AccountEntry(m);
        debitSide = line.getLineTotal();
        bankRef = null;
        creditSide = line.getTaxAmount();
        fixedValue = line.getTaxRate();
        amount = line.getQuantity();
        memo = line.getUnitPrice();
        validate();
    }

    /**
     * Bank-reference form: fixedValue stays null, so the settlement rests on bankRef. memo is not
     * checked here, but validate() rejects it as null because amount cannot be null.
     */
    public LedgerLine(BigDecimal amount, String code, AccountEntry account, String bankRef, Amount creditSide,
                      Amount debitSide, Amount memo) {
        Validate.notNull(code);
        Validate.notNull(account);
        Validate.notNull(bankRef);
        Validate.notNull(creditSide);
        Validate.notNull(debitSide);
        Validate.notNull(amount);
        this.amount = amount;
        this.code = code;
        this.account = account;
        this.bankRef = bankRef;
        this.creditSide = creditSide;
        this.debitSide = debitSide;
        fixedValue = null;
        this.memo = memo;
        validate();
    }

    /**
     * Tax-rate form: no checks here, so validate() decides. Because bankRef is null, a complete
     * line needs a non-null fixedValue.
     */
    public LedgerLine(BigDecimal amount, String code, AccountEntry account,
                      TaxRate fixedValue, Amount creditSide, Amount debitSide, Amount memo) {
        this.amount = amount;
        this.code = code;
        this.account = account;
        this.fixedValue = fixedValue;
        this.creditSide = creditSide;
        this.debitSide = debitSide;
        bankRef = null;
        this.memo = memo;
        validate();
    }

    public LedgerLine(String code) {
        amount = null;
        this.code = code;
        account = null;
        bankRef = null;
        fixedValue = null;
        creditSide = null;
        debitSide = null;
        memo = null;
        validate();
    }

    public void validate() {
        Validate.notNull(code);
        // A line without an amount carries nothing but its code.
        if (amount == null) {
            Validate.isTrue(account == null);
            Validate.isTrue(debitSide == null);
            Validate.isTrue(creditSide == null);
            Validate.isTrue(account == null);
            Validate.isTrue(bankRef == null);
            Validate.isTrue(fixedValue == null);
            Validate.isTrue(memo == null);
        } else {
            Validate.notNull(account);
            Validate.notNull(creditSide);
            Validate.notNull(debitSide);
            Validate.notNull(amount);
            Validate.notNull(memo);
            // At least one settlement source is required; resolveAmount() relies on this.
            Validate.isTrue(fixedValue != null || bankRef != null);
            // Runs after the null checks, so it only sees non-null values.
            InvoiceLine.checkLineTotal(amount, memo, debitSide);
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
            // code is never null after validate(), so code.equals cannot throw.
            return NullSafe.nullSafeEquals(account, other.account)
                    && code.equals(other.code)
                    && NullSafe.nullSafeEquals(debitSide, other.debitSide)
                    && NullSafe.nullSafeEquals(creditSide, other.creditSide)
                    && sameSettlement(other)
                    && NullSafe.nullSafeEquals(amount, other.amount);
        }
        return false;
    }

    /**
     * Which field is compared depends on this line. With a bank reference only bankRef counts and
     * fixedValue is ignored.
     */
    private boolean sameSettlement(LedgerLine other) {
        if (hasBankRef())
            return NullSafe.nullSafeEquals(bankRef, other.bankRef);
        return NullSafe.nullSafeEquals(fixedValue, other.fixedValue);
    }

    public boolean hasBankRef() {
        return bankRef != null;
    }

    /**
     * Only code is hashed. Equal lines always share a code, so this stays consistent with
     * equals().
     */
    @Override public int hashCode() {
        return code.hashCode();
    }

    /**
     * A bank reference is looked up in the registry on every call, giving a new TaxRate. Code-only
     * lines return null.
     */
    public TaxRate resolveAmount(TaxCodeRegistry registry) {
        if (hasBankRef()) {
            final BigDecimal decimal = registry.getTaxCode(bankRef).getRate();
            return new TaxRate(decimal);
        }
        return fixedValue;
    }
}
