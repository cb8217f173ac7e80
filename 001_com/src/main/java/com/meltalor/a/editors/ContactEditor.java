/*
 * Backs the dialog that creates or edits one customer or supplier. It keeps its own contact
 * record, a flag for Ship To following Bill To, the VAT tab state and a formatted balance, and
 * rebuilds a status message whenever the details change. The static factories build an ItemSource
 * and call the private constructor, which runs setDetails and refresh. save refuses to write
 * unless the status is valid, then folds the VAT fields into the record and hands it, the chosen
 * opening entries and the listener set to the source. The last block repeats the first methods
 * under the dialog's names.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.document.ListingFacade;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.TaxAuthority;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.journal.LockedRecord;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ContactEditor implements ContentSupplier {
    private final ItemSource source;
    /**
     * Rebuilt by refresh after each details change. getStatusText, isValid and getStatusSeverity
     * all read it.
     */
    private StatusMessage status;
    /**
     * Set only through setDetails, from details.copy(). getDetailsCopy also returns a copy()
     * rather than this field.
     */
    private ContactRecord contactDetails;
    /**
     * True for a contact made by forNew. It selects the "Enter a ... name" prompt in place of the
     * missing-name error.
     */
    private boolean newContact;

    private boolean shipToSameAsBillTo;
    /**
     * Opening-balance entries for a new contact. It starts empty and goes to both save's populate
     * call and createRecord.
     */
    private List selectedEntries = new ArrayList<>();
    /**
     * Set from the constructor argument and replaced whenever setSelectedEntries recomputes it.
     */
    private String formattedBalance;
    /**
     * vatInfoEnabled and vatRegistration hold the VAT tab's state apart from
     * contactDetails.vatInfo until save combines them.
     */
    private boolean vatInfoEnabled;
    private String vatRegistration;

    private final ListenerSet listeners = new ListenerSet();

    /**
     * Passed to the source on save and returned by get(), so callers register on this set.
     */
    private final ListenerSet registry = new ListenerSet();

    /**
     * Filled with every TaxAuthority and preselected by the constructor. save reads its selection.
     */
    private final SelectableList authorityList =
            new AccountRenderer(this);
    /**
     * Taken from session.isEnabled() in both factories. It is only passed on to the
     * AllocationModel that createRecord builds.
     */
    private final boolean refund;

    private ContactEditor(ContactRecord details,
                          ItemSource source,
                          boolean newContact,
                          String formattedBalance, boolean refund) {
        // Starts true only if the two addresses already match. While it stays true, setDetails keeps
        // overwriting the Ship To address with the Bill To address.
        this.shipToSameAsBillTo = details.shipToAddress.equals(details.billToAddress);
        this.source = source;
        this.newContact = newContact;
        this.formattedBalance = formattedBalance;
        this.refund = refund;
        authorityList.setItems(Arrays.asList(TaxAuthority.all()));
        if (details.vatInfo == null) {
            vatInfoEnabled = false;
            // With no VAT info, Austria is still preselected and the registration is empty, so
            // turning the tab on later leaves save with a selected authority.
            authorityList.setSelected(TaxAuthority.AUSTRIA);
            vatRegistration = "";
        } else {
            vatInfoEnabled = true;
            authorityList.setSelected(details.vatInfo.authority);
            vatRegistration = details.vatInfo.registration;
        }
        // Must run after source and shipToSameAsBillTo are set, because setDetails reads both.
        setDetails(details);
        refresh();
    }

    private void refresh() {
        // newContact is only ever cleared here. Once any field is filled, the "Enter a ... name"
        // prompt does not return.
        if (!isBlank()) {
            newContact = false;
        }

        status = buildStatus();
    }

    /**
     * Compares each listed field with the empty string. type and vatInfo are not checked, so a
     * record that holds only those still counts as blank.
     */
    private boolean isBlank() {
        return contactDetails.name.equals("") &&
                contactDetails.email.equals("") &&
                contactDetails.phone1.equals("") &&
                contactDetails.phone2.equals("") &&
                contactDetails.fax.equals("") &&
                contactDetails.salutation.equals("") &&
                contactDetails.contactName.equals("") &&
                contactDetails.website.equals("") &&
                contactDetails.notes.equals("") &&
                contactDetails.billToAddress.equals("") &&
                contactDetails.shipToAddress.equals("");
    }

    private StatusMessage buildStatus() {
        // The checks run in order: first-time prompt, missing name, duplicate name, then the
        // normal edit message. Example: on a new contact, typing a name clears newContact in
        // refresh, so deleting the name again gives the missing-name error, not the prompt.
        if (newContact) {
            return new StatusMessage("Enter a " +
                    typeLabel().toLowerCase() + " name", Severity.NORMAL, false);
        } else if (contactDetails.name.equals("")) {
            return new StatusMessage(
                    typeLabel() + " name must be entered", Severity.ERROR);
        }
        else if (source.matches(contactDetails.name)) {
            return new StatusMessage(
                    "Customer or supplier with name \"" +
                            contactDetails.name +
                            "\" already exists", Severity.ERROR);
        } else {
            return new StatusMessage("Edit " +
                    typeLabel().toLowerCase() + " details below", Severity.NORMAL);
        }
    }

    private String typeLabel() {
        return source.getRecordType().label;
    }

    public String getDescription() {
        return source.getDescription();
    }

    public String getName() {
        return source.getName();
    }

    public String getStatusText() {
        return status.getText();
    }

    public boolean isValid() {
        return status.isValid();
    }

    public ContactRecord getDetailsCopy() {
        return contactDetails.copy();
    }

    /**
     * The details and the balance come from the existing entry, and newContact is false.
     */
    public static ContactEditor forExisting(ListingFacade session,
                                                Contact2 entry) {
        ItemSource source =
                ItemSource.forExisting(session, entry);
        return new ContactEditor(entry.getContactDetails(),
                source, false, formatBalance(entry), session.isEnabled());
    }

    /**
     * Formats the entry's stored balance with its contact type's supplier flag as the second
     * argument.
     */
    private static String formatBalance(Contact2 entry) {
        return Formats.formatMoney(entry.getBalance(),
                entry.getContactType().supplier);
    }

    /**
     * A new contact starts with only its name and type set, a zero balance and newContact true.
     */
    public static ContactEditor forNew(ContactType type,
                                           ListingFacade session,
                                           String name) {
        ContactRecord details = new ContactRecord();
        details.name = name;
        details.type = type;
        boolean refund= session.isEnabled();
        return new ContactEditor(details,
                ItemSource.forNew(type, session), true,
                Formats.formatMoney(Amount.ZERO, false), refund);
    }

    public void setDetails(ContactRecord details) {
        // Rejects an empty record and a record whose type differs from the source's record type.
        // Commons Lang Validate throws IllegalArgumentException for either.
        Validate.isTrue(!details.isEmpty());
        Validate.isTrue(details.type == source.getRecordType());
        this.contactDetails = details.copy();
        if (shipToSameAsBillTo) {
            contactDetails.shipToAddress = contactDetails.billToAddress;
        }
        refresh();
    }

    public Severity getStatusSeverity() {
        return status.getSeverity();
    }

    public boolean isShipToSameAsBillTo() {
        return shipToSameAsBillTo;
    }

    /**
     * Turning the flag off keeps the copied Bill To address; the previous Ship To address is not
     * restored.
     */
    public void setShipToSameAsBillTo(boolean value) {
        // refresh is not called, so the status message stays as it was.
        this.shipToSameAsBillTo = value;
        if (value) {
            contactDetails.shipToAddress = contactDetails.billToAddress;
        }
    }

    public boolean isShipToEditable() {
        return !shipToSameAsBillTo;
    }

    public void save() {
        // The exception carries the status text, so the caller learns why the save was refused.
        if (!isValid()) {
            throw new IllegalStateException(getStatusText());
        }
        // VAT info is built only at save time, from the current authority and registration.
        contactDetails.vatInfo = vatInfoEnabled ? new VatInfo(
                (TaxAuthority)authorityList.getSelected(),
                vatRegistration) : null;
        source.populate(contactDetails, selectedEntries, registry);
    }

    public String getFormattedBalance() {
        return formattedBalance;
    }

    public boolean isSourceNew() {
        return source.isNew();
    }

    public ListenerRegistry get() {
        return registry;
    }

    public SelectableList getAuthorityList() {
        return authorityList;
    }

    public boolean isVatInfoEnabled() {
        return vatInfoEnabled;
    }

    public void setVatInfoEnabled(boolean enabled) {
        vatInfoEnabled = enabled;
    }

    public String getVatRegistration() {
        return vatRegistration;
    }

    public void setVatRegistration(String paymentNotes) {
        this.vatRegistration = paymentNotes;
    }

    public ContactType getContactType() {
        return contactDetails.type;
    }

    /**
     * Only CUSTOMER and SUPPLIER have banners. Any other type throws RuntimeException.
     */
    public ImageResource getTitleKey() {
        switch (source.getRecordType()) {
            case CUSTOMER:
                return ImageResource.CUSTOMER_BANNER;
            case SUPPLIER:
                return ImageResource.SUPPLIER_BANNER;
            default:
                throw new RuntimeException("Unknown type: " + source.getRecordType());
        }
    }

    public boolean isCustomer() {
        return source.getRecordType() == ContactType.CUSTOMER;
    }

    public boolean isSupplier() {
        return source.getRecordType() == ContactType.SUPPLIER;
    }

    public void setSelectedEntries(List selectedEntries) {

        // Allowed only for new records. The balance becomes the sum of each LockedRecord's
        // amount, and an empty list gives zero.
        if (!isSourceNew()) {
            throw new IllegalStateException();
        }

        this.selectedEntries = selectedEntries;
        Amount sum = Amount.ZERO;
        // Each element must be a LockedRecord, or the cast in this loop throws ClassCastException.
        for (LockedRecord entry : (List<LockedRecord>)selectedEntries) {
            sum = sum.add(entry.amount);
        }

        // Example: entries of 100 and -40 sum to 60, which is then formatted with the type's
        // isCustomer flag.
        formattedBalance = Formats.formatMoney(sum,
                source.getRecordType().isCustomer);
    }

    /**
     * Each call builds a fresh AllocationModel over the current selected entries and points its
     * pending result at a ListItemsCallback on this editor. getOpeningBalances goes through here
     * too.
     */
    public AllocationModel createRecord() {
        AllocationModel group =
                new AllocationModel(source.getRecordType(),
                        selectedEntries, refund);
        group.getPendingResult().setCallback(new
                ListItemsCallback(this));
        return group;
    }

    public String getBalanceWarning() {
        String lowercase = source.getRecordType().label.toLowerCase();
        // The platform line separator from LineBreakConstants puts each sentence on its own line.
        return "You cannot directly edit the balance of an existing " +
                lowercase + "." +
                LineBreakConstants.lineSeparator +
                "Instead, edit the balance of this " + lowercase + "'s invoices.";
    }

    // The names swt/dialogs/ContactDialog and its listeners call these by.

    public String getTitle() {
        return getName();
    }

    public String getWindowTitle() {
        return getDescription();
    }

    public String getMessage() {
        return getStatusText();
    }

    /**
     * The icon beside the status text: none for a normal message.
     */
    public ImageResource getMessageIcon() {
        switch (getStatusSeverity()) {
            case ERROR:
                return ImageResource.ERROR;
            case WARNING:
                return ImageResource.WARNING;
            default:
                return null;
        }
    }

    public ContactRecord getContactDetails() {
        return getDetailsCopy();
    }

    /**
     * Goes through setDetails, so the same checks and the Ship To copy apply.
     */
    public void applyDetails(ContactRecord details) {
        setDetails(details);
    }

    /**
     * The Ship To text is editable while it does not follow the Bill To address.
     */
    public boolean isEditable() {
        return isShipToEditable();
    }

    public boolean isSameAddress() {
        return isShipToSameAsBillTo();
    }

    public void setSameAddress(boolean value) {
        setShipToSameAsBillTo(value);
    }

    /**
     * The VAT tab ("Customer is registered for VAT in another EU country") is for customers.
     */
    public boolean hasBalance() {
        return isCustomer();
    }

    /**
     * A supplier has one address; a customer has Bill To and Ship To.
     */
    public boolean hasSingleAddress() {
        return isSupplier();
    }

    public String getBalanceText() {
        return getFormattedBalance();
    }

    public boolean isVatRegistered() {
        return isVatInfoEnabled();
    }

    public void setVatRegistered(boolean enabled) {
        setVatInfoEnabled(enabled);
    }

    public String getVatNumber() {
        return getVatRegistration();
    }

    public void setVatNumber(String vatNumber) {
        setVatRegistration(vatNumber);
    }

    /**
     * Only a new contact's opening balance can be edited.
     */
    public boolean canEditBalance() {
        return isSourceNew();
    }

    public AllocationModel getOpeningBalances() {
        return createRecord();
    }
}
