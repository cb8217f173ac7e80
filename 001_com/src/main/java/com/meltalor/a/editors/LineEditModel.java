/*
 * Holds the editable text of one line in an allocation table: a date, a balance, and a VAT rate
 * kept in a rate editor. The setters normalise the text. Once something is typed, they fill
 * defaults, make the owner keep a trailing empty row, and refresh its outcome. validationError
 * checks the text in a fixed order, and toRecord turns valid text into a locked record.
 */
package com.meltalor.a.editors;

import java.text.ParseException;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.journal.LockedRecord;
import com.meltalor.ui.VatOptionsEditor;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ItemEditor;
import com.meltalor.ui.AbstractTaxRateList;
import com.meltalor.util.SystemClock;

public class LineEditModel
{
    private String date;
    private String balance;
    private ItemEditor vatRateField;
    final AllocationModel owner;

    /**
     * Loads an existing record; a record without a VAT rate shows the zero rate.
     */
    public LineEditModel(AllocationModel owner, LockedRecord lockedState)
    {
        this(owner);
        date = Formats.formatDate(lockedState.date);
        // The amount is formatted with the owner party type's customer flag, which is the same
        // flag used when parsing it back.
        balance = Formats.formatMoney(lockedState.amount, owner.partyType.isCustomer);
    
        String vatRate = lockedState.vatRate == null ?
        Formats.formatRate(TaxRate.zero()) : Formats.formatRate(lockedState.vatRate);
        
        getVatRateModel().setText(vatRate);
    }

    /**
     * Starts a blank line. All three texts begin empty, so isEmpty is true until something is
     * entered.
     */
    public LineEditModel(AllocationModel owner)
    {
        this.owner = owner;
        date = "";
        balance = "";
        ClientFieldAction action = new ClientFieldAction(this, "", owner);
        vatRateField = new VatOptionsEditor(action, null, null, null);
    }

    public String getDate()
    {
        return date;
    }

    public void setBalance(String text)
    {
        // The normalised text is stored, but applyValue sees the raw input to decide whether
        // anything was typed.
        balance = Formats.normalizeMoneyString(text);
        applyValue(text);
    }

    public String getBalance()
    {
        return balance;
    }

    public void setDate(String text)
    {
        date = Formats.formatDateText(text);
        applyValue(text);
    }

    final void applyValue(String text)
    {
        // Whitespace-only input fills no defaults and adds no row, but the owner still refreshes.
        if (!isBlankText(text))
        {
            fillDefaults();
            owner.ensureTrailingRow();
        }
        
        owner.outcome.refresh();
    }

    /**
     * Only blank parts are filled, with today's date, the standard rate and a zero balance, so
     * text already entered is kept.
     */
    private void fillDefaults()
    {
        if (isBlankText(date))
        {
            date = Formats.formatDate(SystemClock.currentLocalDate());
        }
        if (isBlankText(getVatRate()))
        {
            String defaultVatRate = Formats.formatRate(TaxRate.standard());
            getVatRateModel().setText(defaultVatRate);
        }
        if (isBlankText(balance))
        {
            balance = Formats.formatMoney(Amount.ZERO, true);
        }
    }

    public boolean isEmpty()
    {
        return (isBlankText(date) && isBlankText(getVatRate()) && isBlankText(balance));
    }

    private boolean isBlankText(String text)
    {
        return (text.trim().equals(""));
    }

    /**
     * Returns the first problem in the order date, balance, VAT rate, or null when all three are
     * present and parse.
     */
    public String validationError()
    {
        if (isBlankText(date))
        {
            return "Missing date - enter a date or clear the line";
        }
        
        if (Formats.parseDate(date) == null)
        {
            return ("Invalid date: '" + date + "'");
        }
        
        if (isBlankText(balance))
        {
            return "Missing balance - enter a balance or clear the line";
        }
        
        if (Formats.parseMoneyOrNull(balance, owner.partyType.isCustomer) == null)
        {
            return "Invalid balance: '" + balance + "'";
        }
        
        if (isBlankText(getVatRate()))
        {
            return "Missing VAT - enter a VAT rate or clear the line";
        }
        
        if (Formats.tryParseRate(getVatRate()) == null)
        {
            return "Invalid VAT rate: '" + getVatRate() + "'";
        }
        
        return null;
    }

    /**
     * Call this only after validationError has returned null; a parse failure here is wrapped in a
     * RuntimeException.
     */
    public LockedRecord toRecord()
    {
        try
        {
            LockedRecord result = new LockedRecord();
            result.amount = Formats.parseMoneyStrict(balance, owner.partyType.isCustomer);
            result.date = Formats.parseDateStrict(date);
            // The VAT rate is kept only for refund owners; otherwise the record's rate stays null.
            result.vatRate = owner.isRefund ? Formats.parseRate(getVatRate()) : null;
            return result;
        }
        catch (ParseException e)
        {
            throw new RuntimeException("Validation failed", e);
        }
    }

    public ItemEditor getVatRateField()
    {
        return vatRateField;
    }

    public String getVatRate()
    {
        return getVatRateModel().getText();
    }

    public AbstractTaxRateList getVatRateModel()
    {
        return (AbstractTaxRateList) vatRateField.getOwner();
    }
}
