/*
 * Holds an editable VAT rate and include-VAT choice, starting from an existing VatRate. The rate
 * is kept as text: the constructor formats it, setRate normalizes input, and validateRate checks
 * that it parses. The setters only change state. Listeners registered through getChangeNotifier
 * hear nothing until saveRate fires a new VatRate.
 */
package com.meltalor.ui;

import com.meltalor.ui.dialogs.VatRate;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

public class VatRateModel  {
    private final boolean advancePayment;

    private String rate;
    private boolean includeVat;
    private final ListenerSet changeNotifier = new ListenerSet();
    private final boolean rateRequired;

    public VatRateModel(final boolean advancePayment,
            final VatRate existing,
            final boolean allowNullRate)
    {
        Validate.notNull(existing);
        this.advancePayment = advancePayment;
        rate = Formats.formatRate(existing.rate);
        includeVat = existing.includeVat;
        // Fixed at construction: true when the existing rate includes VAT or when allowNullRate is
        // not set.
        rateRequired = existing.includeVat || !allowNullRate;
    }

    /**
     * Picks one of two fixed texts by advancePayment: VAT on customer advance payments when true,
     * reclaiming VAT on payments to a supplier when false.
     */
    public String getHelpText() {
        return advancePayment ?
            "HM Revenue and Customs require that VAT on an advance payment is included "+
            "on your VAT return, even if you have not yet invoiced the customer.  "+
            "The rate below is used to calculate the VAT amount for this payment."
            :

            "To reclaim VAT on advance payments you make to a supplier you must "+
            "have a valid VAT invoice or receipt from that supplier.  In practice, "+
            "this means you often cannot reclaim the VAT on the date of the advance "+
            "payment - in this case set the VAT rate below to 0%.";
    }

    public String getRate(){
        return rate;
    }public void setRate(final String text){
        Validate.notNull(text);
        rate = Formats.normalizeRate(text);
    }

    public ListenerRegistry getChangeNotifier() {
        return changeNotifier;
    }

    /**
     * Returns "Invalid Rate" when the stored text does not parse and null when it does, so null
     * means valid.
     */
    public String validateRate(){
        return Formats.tryParseRate(rate) == null ? "Invalid Rate" : null;
    }

    public void saveRate(){
        // Unparseable text throws IllegalStateException with the same message, so listeners never
        // receive a VatRate built from a null rate.
        if (validateRate() != null) throw new IllegalStateException(validateRate());
        changeNotifier.fire(new VatRate(Formats.tryParseRate(rate), includeVat));
    }

    public boolean isIncludeVat() {
        return includeVat;
    }

    public void setIncludeVat(final boolean includeVat) {
        this.includeVat = includeVat;
    }

    public boolean isRateRequired() {
        return rateRequired;
    }

}
