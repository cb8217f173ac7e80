package com.meltalor.a.editors;

import org.apache.commons.lang.Validate;

import com.meltalor.account.Classification;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.ImageResource;

/**
 * Labels and rules of one payment editor type, chosen by the direction of the money, whether it
 * is allocated to invoices, and the kind of contact it must name (null: any party).
 */
public class AllocationSettings {

    public final boolean moneyOut;

    /** Sign of the amounts shown: money in is shown positive. */
    public final boolean isCustomer;

    public final boolean useBrackets;

    public final ContactType partyType;

    public final String partyLabel;

    public final String title;

    public final String dialogTitle;

    /** Customers are listed before suppliers in the party list (the party field's customersFirst). */
    public final boolean allowsNewParty;

    /** The amount of a settlement may exceed its allocations. */
    public final boolean allowsOverpay;

    /** The amount's label, plain as part 2's plainLabel: its check names the field in the status line. */
    public final String allocateLabel;

    public final String accountLabel;

    public final String applyLabel;

    public final String totalLabel;

    public final ImageResource accountSection;

    /** The class of account the lines of an entry go to. */
    public final Classification rowMode;

    /** The sign a typed amount is stored with, and whether the other sign is accepted too. */
    public final boolean positive;

    public final boolean allowNegative;

    /** A credit allocated on this side is positive (a customer's credit note). */
    public final boolean creditNote;

    /** Only entries with lines may repeat. */
    public final boolean scheduleAllowed;

    /** Shown when the allocations or lines add up to more, or to less, than the amount. */
    public final String mismatchError;

    public final String mismatchWarning;

    public boolean isEditable = true;

    AllocationSettings(MoneyDirection direction, boolean allocates, ContactType partyType) {
        this(direction, allocates, partyType, dialogTitle(direction == MoneyDirection.MONEY_OUT, partyType));
    }

    /**
     * Settings under a type name of their own (the advance payment's).
     */
    AllocationSettings(MoneyDirection direction, boolean allocates, ContactType partyType, String dialogTitle) {
        moneyOut = direction == MoneyDirection.MONEY_OUT;
        isCustomer = !moneyOut;
        useBrackets = isCustomer;
        this.partyType = partyType;
        partyLabel = partyType != null ? partyType.label : (moneyOut ? "Payee" : "Payer");
        title = "&" + partyLabel;
        this.dialogTitle = dialogTitle;
        allowsNewParty = partyType != null ? partyType == ContactType.CUSTOMER : !moneyOut;
        allowsOverpay = allocates;
        allocateLabel = moneyOut ? "Amount Paid" : "Amount Received";
        accountLabel = moneyOut ? "Paid &From" : "Paid &Into";
        applyLabel = allocates ? "Allocate to" : "Lines";
        totalLabel = allocates ? "Total Allocated" : "Lines Total";
        accountSection = moneyOut ? ImageResource.MONEY_OUT_BANNER : ImageResource.MONEY_IN_BANNER;
        rowMode = moneyOut ? Classification.EXPENSE : Classification.INCOME;
        positive = isCustomer;
        allowNegative = !allocates;
        creditNote = isCustomer;
        scheduleAllowed = !allocates;
        String parts = allocates ? "The amounts allocated add up to " : "The lines add up to ";
        String amount = moneyOut ? " the amount paid" : " the amount received";
        mismatchError = parts + "more than" + amount;
        mismatchWarning = parts + "less than" + amount;
    }

    private static String dialogTitle(boolean moneyOut, ContactType partyType) {
        if (partyType == null)
            return moneyOut ? "Other Money Out" : "Other Money In";
        if (partyType == ContactType.CUSTOMER)
            return moneyOut ? "Customer Refund" : "Customer Payment";
        return moneyOut ? "Supplier Payment" : "Supplier Refund";
    }

    /**
     * The editor shows these labels without a null check.
     */
    public void validate() {
        Validate.notNull(partyLabel);
        Validate.notNull(title);
        Validate.notNull(dialogTitle);
        Validate.notNull(allocateLabel);
        Validate.notNull(accountLabel);
        Validate.notNull(applyLabel);
        Validate.notNull(totalLabel);
        Validate.notNull(accountSection);
    }
}
