package com.meltalor.document;

import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.journal.CompanyInfoChange;
import com.meltalor.journal.PaymentSerializer;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Every method reads the session's current document, so results follow later changes to it.
 */
public class JournalEntryRef {
    
    /**
     * Delegates to the current ContactDetails, so obj is compared against those details rather
     * than against another JournalEntryRef.
     */
    @Override
    public boolean equals(Object obj) {
        return getEntry().equals(obj);
    }

    public ContactDetails getEntry() {
        return handle.getDocument().getContactDetails();
    }

    public String getName() {
        return getEntry().getName();
    }

    @Override
    public int hashCode() {
        return getEntry().hashCode();
    }

    /**
     * Records the change from the current details to the new ones, tagged with the user name
     * captured at construction and the current time.
     */
    public void save(ContactDetails details) {
        ContactDetails old = getEntry();
        handle.fetchRecord(new CompanyInfoChange(old, details, userName, SystemClock.now()), new PaymentSerializer());
    }

    @Override
    public String toString() {
        return getEntry().toString();
    }

    public String format(Map formatAttributes) {
        return getEntry().formatContactBlock(formatAttributes);
    }

    /**
     * Returns null when there is no tax info or the tax info has no flat rate.
     */
    public TaxRate getFlatRate() {
        TaxInfo tax = getEntry().getTaxInfo();
        if (tax == null) {
            return null;
        }
        BigDecimal flatRate = tax.getFlatRate();
        if (flatRate == null) {
            return null;
        }
        return new TaxRate(flatRate);
    }

    public void setFlagged(boolean isMcs) {
        handle.getDocument().setFlagged(isMcs);
    }

    /**
     * The logo printed on the document templates, read and recorded through this session.
     */
    public CompanyLogo getLogo() {
        return new CompanyLogo(handle);
    }

    private DocumentSession handle;
    private final String userName;
    
    public JournalEntryRef(DocumentSession xaction) {
        this.userName = xaction.getUserName();
        this.handle = xaction;
    }
}
