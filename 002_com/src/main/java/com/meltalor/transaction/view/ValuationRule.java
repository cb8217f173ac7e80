/*
 * Holds the parts of a TaxValuation in mutable public fields: account reference, rate, closing,
 * and either an account key or a fixed tax rate. apply rebuilds a TaxValuation from them. The
 * no-argument constructor leaves every field null, so unitRef and rate must be filled before
 * apply, equals or hashCode, all of which dereference them.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.TaxCode;
import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger.TaxValuation;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.AccountHolder;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Equality;

import org.apache.commons.lang.Validate;

/**
 * This class represents the details of a {@link TaxValuation}.
 */
public class ValuationRule {
    
    public AccountHolder unitRef;
    public Money rate;
    public Money closing;
    
    public String accountKey;
    public TaxRate fixedAmount;

    public ValuationRule(TaxValuation declaration) {
        // accountKey stays null here, so validate succeeds only if the declaration supplies a tax
        // rate.
        this.unitRef = new AccountHolder(declaration.getAccount());
        this.rate = declaration.getRate();
        this.fixedAmount = declaration.getTaxRate();
        this.closing = declaration.getClosing();
        validate();
    }
    
    public ValuationRule() {
        // do nothing
    }
    
    public void validate() {
        Validate.notNull(unitRef);
        Validate.notNull(rate);
        // At least one of the two rate sources must be present; apply prefers fixedAmount when
        // both are.
        Validate.isTrue(accountKey != null || fixedAmount != null);
    }

    /**
     * Resolves the required values.
     */
    public TaxValuation apply(AccountBook book,
            TaxCodeRegistry codes) {
        Account2 unit = (Account2) unitRef
                .getRef().resolve(book);
        TaxRate tag;
        // With no fixed rate, the account key's TaxCode is fetched from the registry and its rate
        // is wrapped in a new TaxRate.
        if (fixedAmount == null) {
            TaxCode binding = codes.getTaxCode(accountKey);
            tag = new TaxRate(binding.getRate());
        } else {
            tag = fixedAmount;
        }
        return new TaxValuation(unit, rate, tag, closing);
    }

    /**
     * Compares based on the unit, rate, account key, fixed amount and closing.
     */
    @Override
    public boolean equals(Object obj) {
        // unitRef and rate are dereferenced directly.
        if (obj instanceof ValuationRule) {
            ValuationRule rhs = (ValuationRule) obj;
            if (! unitRef.equals(rhs.unitRef)) {
                return false;
            }
            if (! rate.equals(rhs.rate)) {
                return false;
            }
            if (! Equality.objectsEqual(accountKey, rhs.accountKey)) {
                return false;
            }
            if (! Equality.objectsEqual(fixedAmount, rhs.fixedAmount)) {
                return false;
            }
            if (! Equality.objectsEqual(closing, rhs.closing)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Uses only unitRef and rate, both of which equals compares, so equal rules hash alike.
        return unitRef.hashCode() + 17 * rate.hashCode();
    }
    
    public Money getRate() {
    	// Returns null when either part is missing; otherwise the result is rate combined with
    	// closing, not the rate field alone.
    	if(rate == null || closing == null) {
    		return null;
    	}else {
    		 return rate.combine(closing);
    	}
       
    }
}
