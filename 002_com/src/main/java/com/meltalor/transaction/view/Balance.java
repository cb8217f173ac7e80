/*
 * Holds one balance line as immutable values in one of two states. In the code-only state, amount
 * and every other field are null. In the full state, the line has an account reference, opening,
 * rate, closing, amount, and either an accrual account key or a fixed tax rate. Every constructor
 * ends with validate(), which enforces these states and passes amount, closing and rate to
 * BalanceInput.check. evaluate and resolveAmount turn the stored references back into an account
 * and a tax rate, using the AccountBook or TaxCodeRegistry the caller gives.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.BalanceInput;
import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.AccountHolder;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Equality;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

public class Balance {
	
    public final String code;
    /**
     * Reference to the account; it is null only in the code-only state, which isUnset tests.
     */
    public final AccountHolder unitRef;
   
    public final Money opening;
    
    public final Money rate;
    
    public final Money closing;
    
    public final BigDecimal amount;
    
    /**
     * Set only by the first constructor. When non-null, it takes precedence over fixedAmount in
     * both resolveAmount and equals.
     */
    public final String accountKey;
    /**
     * Set by the second constructor and the BalanceInput constructor; the first constructor leaves
     * it null.
     */
    public final TaxRate fixedAmount;
    
    public Balance(BigDecimal amount, String code, AccountHolder unitRef,
            String accrualAccountKey, Money opening, Money rate, Money closing) {
        // Checks most arguments up front, but closing is checked only later, by validate.
        Validate.notNull(code);
        Validate.notNull(unitRef);
        Validate.notNull(accrualAccountKey);
        Validate.notNull(opening);
        Validate.notNull(rate);
        Validate.notNull(amount);
        this.amount = amount;
        this.code = code;
        this.unitRef = unitRef;
        this.accountKey = accrualAccountKey;
        this.opening = opening;
        this.rate = rate;
        this.fixedAmount = null;
        this.closing = closing;
        validate();
    }
    
    public Balance(BigDecimal amount, String code, AccountHolder unitRef,
            TaxRate fixedAmount, Money opening, Money rate, Money closing) {
        this.amount = amount;
        this.code = code;
        this.unitRef = unitRef;
        this.fixedAmount = fixedAmount;
        this.opening = opening;
        this.rate = rate;
        this.accountKey = null;
        this.closing = closing;
        validate();
    }
    
    /**
     * Creates a balance that holds only a code.
     */
    public Balance(String code) {
        this.amount = null;
        this.code = code;
        this.unitRef = null;
        this.accountKey = null;
        this.fixedAmount = null;
        this.opening = null;
        this.rate = null;
        this.closing = null;
        validate();
    }
    
    /**
     * The account may be null here, in which case validate accepts the result only if amount and
     * all other value fields are null too.
     */
    public Balance(BalanceInput input) {
        this.code = input.getCode();
        Account2 unit = input.getAccount();
        this.unitRef = unit == null ? null : new AccountHolder(unit);
        this.rate = input.getRate();
        this.opening = input.getOpening();
        this.accountKey = null;
        this.fixedAmount = input.getTaxRate();
        this.amount = input.getAmount();
        this.closing = input.getClosing();
        validate();
    }
    
    public void validate() {
        Validate.notNull(code);
        // A null amount selects the code-only state, in which every other field must be null. A
        // non-null amount requires all value fields plus at least one of fixedAmount or
        // accountKey.
        if (amount == null) {
            Validate.isTrue(unitRef == null);
            Validate.isTrue(rate == null);
            Validate.isTrue(opening == null);
            Validate.isTrue(unitRef == null);
            Validate.isTrue(accountKey == null);
            Validate.isTrue(fixedAmount == null);
            Validate.isTrue(closing == null);
        } else {
            Validate.notNull(unitRef);
            Validate.notNull(opening);
            Validate.notNull(rate);
            Validate.notNull(amount);
            Validate.notNull(closing);
            Validate.isTrue(fixedAmount != null || accountKey != null);
            BalanceInput.check(amount, closing, rate);
        }
    }
    
        
    /**
     * True only in the code-only state, since validate forbids a null account once amount is set.
     */
    public boolean isUnset() {
        return unitRef == null;
    }
    
    public Account2 evaluate(AccountBook book) {
        if (unitRef == null) {
            return null;
        } else {
            return (Account2) unitRef
                    .getRef().resolve(book);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Balance) {
            Balance rhs = (Balance) object;
            if (! Equality.objectsEqual(unitRef, rhs.unitRef)) {
            	return false;
            }
            if (! code.equals(rhs.code)) {
            	return false;
            }
            if (! Equality.objectsEqual(rate, rhs.rate)) {
            	return false;
            }
            if (! Equality.objectsEqual(opening, rhs.opening)) {
            	return false;
            }
            // Compares accountKey when this object has one, and fixedAmount otherwise; which kind
            // of rate source the other object uses is not checked first.
            if (! hasAccountKey(rhs)) {
            	return false;
            }
            if (! Equality.objectsEqual(amount, rhs.amount)) {
            	return false;
            }
            return true;
        } else {
            return false;
        }
    }
    
    private boolean hasAccountKey(Balance rhs) {
        if (hasAccountKey()) {
            return Equality.objectsEqual(
                    accountKey, rhs.accountKey);
        } else { // hasFixedAmount()
            return Equality.objectsEqual(
                    fixedAmount, rhs.fixedAmount);
        }
    }
    
    public boolean hasAccountKey() {
        return accountKey != null;
    }
    
    @Override
    public int hashCode() {
        // Hashes only the code, which equals always compares, so equal balances hash alike.
        return code.hashCode();
    }

    /**
     * Resolves the tax rate, looking it up by the account key if one is set.
     */
    public TaxRate resolveAmount(TaxCodeRegistry codes) {
        // With accountKey set, the registry's TaxCode rate for that key is wrapped in a new
        // TaxRate. Without it, the stored fixedAmount is returned, which is null in the code-only
        // state.
        if (hasAccountKey()) {
            BigDecimal tag = codes.getTaxCode(accountKey).getRate();
            return new TaxRate(tag);
        } else {
            return fixedAmount;
        }
    }
}
