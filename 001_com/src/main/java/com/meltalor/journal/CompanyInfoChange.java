/*
 * Journal entry that swaps one set of business contact details for another and can undo the swap.
 * Applying looks up the flat-rate VAT income default account and, when the new details need one
 * that does not exist, creates it and remembers its id in createdAccountId. Reverting restores the
 * old details and deletes that account only if this entry created it. getLines lists each contact
 * field with its old and new value, adding VAT detail lines when either side has tax information.
 */
package com.meltalor.journal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

/**
 * 
 * Records the modification to business contact information.
 */
public class CompanyInfoChange extends UndoableEdit {
	final ContactDetails newInfo;
	final ContactDetails oldInfo;

    /**
     * Id of the flat-rate income account made by applyChange, or -1 when none was made;
     * revertChange branches on it.
     */
    int createdAccountId;
	
	/**
	 * Reports true when the old and new details are equal.
	 */
	public boolean isPosted() {
		return newInfo.equals(oldInfo);
	}
    
    /**
     * Shorter form for edits that did not create an account; it passes -1.
     */
    public CompanyInfoChange(final ContactDetails oldInfo, 
			final ContactDetails newInfo, final String description, 
        final Date date) {
        this(oldInfo, newInfo, -1, description, date);
	}

    public CompanyInfoChange(final ContactDetails oldInfo, 
        final ContactDetails newInfo, final int createdAccountId, 
        final String description, final Date date) {
		super(description, date);
		
        // Keeps the results of clone() rather than the caller's objects.
        this.oldInfo = oldInfo.clone();
        this.newInfo = newInfo.clone();
        this.createdAccountId = createdAccountId;
	}

    @Override
    public ContactDetails applyChange(final Company company, final ObservableMap roster) {
        MoneyAccount account = (MoneyAccount)company.accountMappings.getMappings()
            .get(DefaultAccount.VAT_FLAT_RATE_INCOME);

        // An account is created only when the new details use the flat rate and no flat-rate
        // income default exists. A fresh id is allocated on every such apply.
        if (newInfo.isTaxRegistered() && newInfo.getTaxInfo().hasFlatRate() && account == null) {
            // Example: switching to flat rate with no flat-rate income mapping yet allocates an id
            // such as 12 and adds the account under it; revertChange later sees 12 rather than -1
            // and removes that account.
            createdAccountId = company.ledger.allocateId();
            account = company.ledger.addVatGainAccount(createdAccountId);
        }

		// account is null here when the mapping is absent and no account was needed.
		company.applyCompanyInfo(newInfo, account);
        return null;
    }
	
	@Override
	public void revertChange(final Company company, final ObservableMap roster) {
        final MoneyAccount account = (MoneyAccount)company.accountMappings.getMappings()
            .get(DefaultAccount.VAT_FLAT_RATE_INCOME);

        // No account was created: the old details are reapplied with whatever account is currently
        // mapped.
        if (createdAccountId == -1) {
			company.applyCompanyInfo(oldInfo, account);
        } else {
			// The old details are applied with no account first, then the created account is
			// deleted; the lookup above ran before either step, so account still refers to it.
			company.applyCompanyInfo(oldInfo, null);
			company.ledger.deleteAccount(account, roster, true);
		}
	}

	@Override
	public String getTitle() {
		return "Edit Company Information";
	}

	@Override
	public String getDescription() {
		return "Edited Company Information";
	}

	public List getLines() {
		final List lines = new ArrayList();
		lines.add(createEntry(Formatter2.textLiteral("Business Type"), oldInfo
				.getKind().label, newInfo.getKind().label));
		lines.add(createEntry(Formatter2.textLiteral("Name"), oldInfo.getName(),
				newInfo.getName()));
		lines
				.add(createEntry(Formatter2.numeric("Address", true), oldInfo
						.getAddress(), newInfo.getAddress()));
		lines.add(createEntry(Formatter2.textLiteral("Phone Number"), oldInfo
				.getPhone(), newInfo.getPhone()));
		lines.add(createEntry(Formatter2.textLiteral("Fax Number"), oldInfo
				.getFax(), newInfo.getFax()));
		lines.add(createEntry(Formatter2.textLiteral("Email"), oldInfo
				.getEmail(), newInfo.getEmail()));
		lines.add(createEntry(Formatter2.numeric("Default Invoice Information",
				true), oldInfo.getWebsite(), newInfo.getWebsite()));
		lines.add(createEntry(Formatter2.numeric("Default Quote Information",
				true), oldInfo.getNotes(), newInfo.getNotes()));
		lines
				.add(createEntry(Formatter2.textLiteral("Company No"), oldInfo
						.getCompanyNumber(), newInfo.getCompanyNumber()));

		// The registration line comes from hasTaxInfo, not from isTaxRegistered.
		final boolean oldContainsTax = oldInfo.hasTaxInfo();
		final boolean newContainsTax = newInfo.hasTaxInfo();
		lines.add(createEntry(Formatter2.bool("Registered For VAT"), new Boolean(
				oldContainsTax), new Boolean(newContainsTax)));
		// Detail lines appear when either side has tax info, and the side without it shows null.
		// Example: turning registration on gives a VAT Registration No line with old null and the
		// new number.
		if (oldContainsTax || newContainsTax) {
			final TaxInfo oldTax = oldInfo.getTaxInfo();
			final TaxInfo newTax = newInfo.getTaxInfo();
			final String oldTaxNo = oldTax == null ? null : oldTax.getVatNumber();
			final String newTaxNo = newTax == null ? null : newTax.getVatNumber();
			lines.add(createEntry(Formatter2.textLiteral("VAT Registration No"),
					oldTaxNo, newTaxNo));

			final String oldTaxStyle =
				oldTax == null ? null : oldTax.getBasis().label;
			final String newTaxStyle =
				newTax == null ? null : newTax.getBasis().label;
			lines.add(createEntry(Formatter2.textLiteral("VAT Is Calculated"),
				oldTaxStyle, newTaxStyle));

			final Boolean usingFlat = oldTax == null ? 
				null : new Boolean(oldTax.hasFlatRate());
			final Boolean newUsingFlat = newTax == null ? 
				null : new Boolean(newTax.hasFlatRate());
			lines.add(createEntry(Formatter2.bool("Use Flat Rate"), usingFlat,
				newUsingFlat));
            
            final TaxRate oldRate = rateOf(oldTax);
            final TaxRate newRate = rateOf(newTax);
            lines.add(createEntry(Formatter2.entry("Flat Rate"), oldRate, newRate));
		}
        
		return lines;
	}
    
    /**
     * Returns null for missing tax info or a missing flat rate; otherwise the rate is wrapped in a
     * TaxRate for display.
     */
    private TaxRate rateOf(final TaxInfo tax) {
        if (tax == null) {
            return null;
        }
        
        final BigDecimal value = tax.getFlatRate();
        return value == null ? null : new TaxRate(value);
    }
}
