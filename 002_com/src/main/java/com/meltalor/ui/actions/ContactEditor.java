/*
 * Holds the editable state of one customer or supplier record for a dialog: a private copy of its
 * details, VAT settings, line entries and a status message that decides whether saving is allowed.
 * The two static factories build it for an existing contact or a new one. Every details change
 * goes through setDetails, which copies the input, applies the tax-number lock and rebuilds the
 * status. Saving fills in VAT info from the country selector and hands details and lines to the
 * context on the shared network queue.
 */
package com.meltalor.ui.actions;

import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactDetails;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.Country;
import com.meltalor.ledger2.VatInfo;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger.entries.LineEntry;
import com.meltalor.ledger.service.LedgerSettings;
import com.meltalor.ui.ChangeListener;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.MessageSeverity;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.PrintOption;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

public class ContactEditor implements ContactEditorModel, Provider
{
  /**
   * Passed to the context on save and replaced wholesale by setLines, which only existing contacts
   * may call.
   */
  private List lines = new ArrayList();
  private ContactDetails details;
  private final EventDispatcher listeners = new EventDispatcher();
  final EventDispatcher events = new EventDispatcher();
  final DialogRegistry registry;
  private final ContactContext context;
  private StatusMessage status;
  /**
   * While true, the tax number is forced to the default tax number whenever details are set or the
   * lock is turned on.
   */
  private boolean locked;
  /**
   * Country selector for the VAT section; it gets the full country list at construction, and its
   * selection becomes the VAT country on save.
   */
  private final FormatterBase formatter = new ReferenceTextRenderer(this);
  private String summary;
  private boolean hasVatInfo;
  private String vatNumber;
  private final boolean lineEditable;

  /**
   * True only for new contacts; it shows a neutral prompt instead of errors until any field is
   * filled in, and once cleared it is never set again.
   */
  private boolean promptForName;

  private ContactEditor(DialogRegistry registry, ContactDetails initialDetails,
                        ContactContext context, boolean promptForName,
                        String summary,
                        boolean allowLineEdits)
  {
    Validate.notNull(registry);
    this.registry = registry;
    // Starts locked when the incoming tax number already equals its default.
    locked = initialDetails.taxNumber.equals(initialDetails.taxNumberDefault);
    this.context = context;
    this.promptForName = promptForName;
    this.summary = summary;
    lineEditable = allowLineEdits;
    formatter.setItems(Arrays.asList(Country.all()));
    // Without VAT info the selector starts at Austria with an empty number; hasVatInfo decides at
    // save time whether these are used.
    if (initialDetails.vatInfo == null) {
      hasVatInfo = false;
      formatter.setSelected(Country.AUSTRIA);
      vatNumber = "";
    } else {
      hasVatInfo = true;
      formatter.setSelected(initialDetails.vatInfo.country);
      vatNumber = initialDetails.vatInfo.vatNumber;
    }
    // Must come last, because setDetails reads locked and context and builds the status.
    setDetails(initialDetails);
  }

  private void refreshStatus()
  {
    // A single non-empty field is enough to drop the initial prompt, so from then on a missing or
    // duplicate name shows as an error.
    if (!hasNoDetails()) {
      promptForName = false;
    }
    status = buildStatus();
  }

  /**
   * True only when every one of the eleven text fields is the empty string.
   */
  private boolean hasNoDetails()
  {
        return (details.name.equals("") &&
                details.companyName.equals("") &&
                details.firstName.equals("") &&
                details.lastName.equals("") &&
                details.email.equals("") &&
                details.phone.equals("") &&
                details.mobile.equals("") &&
                details.fax.equals("") &&
                details.website.equals("") &&
                details.taxNumberDefault.equals("") &&
                details.taxNumber.equals(""));
  }

  /**
   * Checks run in order and the first that applies wins: the initial prompt, a missing name, a
   * name the context already knows, then the normal edit hint. For example, a contact named "Acme"
   * that already exists yields an ERROR quoting "Acme".
   */
  private StatusMessage buildStatus()
  {
    if (promptForName) {
      return new StatusMessage("Enter a " + getKindName().toLowerCase() + " name", MessageSeverity.NORMAL, false);
    }
    if (details.name.equals("")) {
      return new StatusMessage(getKindName() + " name must be entered", MessageSeverity.ERROR);
    }
    if (context.nameExists(details.name)) {
      return new StatusMessage("Customer or supplier with name \"" + details.name + "\" already exists", MessageSeverity.ERROR);
    }
    return new StatusMessage("Edit " + getKindName().toLowerCase() + " details below", MessageSeverity.NORMAL);
  }

  private String getKindName()
  {
    return context.getContactType().label;
  }

  public String getTitle()
  {
    return context.getTitle();
  }

  public String getHeading()
  {
    return context.getHeading();
  }

  public String getStatusText()
  {
    return status.getText();
  }

  /**
   * The answer depends on which branch buildStatus took when the details were last set.
   */
  public boolean canSave()
  {
    return status.isSuccess();
  }

  /**
   * Returns a copy, so callers can change the editor's details only through setDetails.
   */
  public ContactDetails getDetails()
  {
    return details.copy();
  }

  public MessageSeverity getStatusSeverity()
  {
    return status.getType();
  }

  public boolean isLocked()
  {
    return locked;
  }

  /**
   * Creates an Editor for an existing Contact.
   */
  public static ContactEditor fromContact(DialogRegistry registry, Contact2 contact)
  {
    LedgerSettings settings = registry.ledger.getSettings();
    return new ContactEditor(registry,
                             contact.getContactDetails(),
                             ContactContext.create(settings, contact),
                             false,
                             formatBalance(contact),
                             settings.allowsLineEdits());
  }

  /**
   * Uses the contact type's sign convention, so the same stored balance can be shown with opposite
   * sign for customers and suppliers.
   */
  private static String formatBalance(Contact2 contact)
  {
    return MoneyDateFormats.formatMoney(contact.getBalance(), contact.getContactType().negateAmounts);
  }

  /**
   * Creates an Editor for a new Contact.
   *
   * @param name the Name of the new Contact.
   */
  public static ContactEditor newContact(DialogRegistry registry, ContactType type, String name)
  {
    // A new contact starts with only its name and type set, a name prompt and a zero balance.
    ContactDetails newDetails = new ContactDetails();
    newDetails.name = name;
    newDetails.contactType = type;
    LedgerSettings settings = registry.ledger.getSettings();
    boolean lineEditable = settings.allowsLineEdits();
    return new ContactEditor(registry,
                             newDetails,
                             ContactContext.create(type, settings),
                             true,
                             MoneyDateFormats.formatMoney(Money.ZERO, false),
                             lineEditable);
  }

  public void setDetails(ContactDetails newDetails)
  {
    // Rejects blank details and details whose type differs from the context's, so the editor never
    // switches between customer and supplier.
    Validate.isTrue(!newDetails.isBlank());
    Validate.isTrue(newDetails.contactType == context.getContactType());
    details = newDetails.copy();
    if (locked) {
      details.taxNumber = details.taxNumberDefault;
    }
    refreshStatus();
  }

  /**
   * Locking overwrites the tax number with its default at once; unlocking keeps the current value.
   * The status is not rebuilt here.
   */
  public void setLocked(boolean locked)
  {
    this.locked = locked;
    if (locked) {
      details.taxNumber = details.taxNumberDefault;
    }
  }

  public boolean isEditable()
  {
    return !locked;
  }

  public void saveQuietly()
  {
    save(true, null);
  }

  /**
   * Throws IllegalStateException carrying the status text when saving is not allowed. Both
   * listeners are registered before context.save runs; EntryUpdateHandler is always added, the
   * caller's listener only when non-null.
   */
  public void save(boolean busy, ChangeListener listener)
  {
    if (!canSave()) {
      throw new IllegalStateException(getStatusText());
    }
    // With the VAT checkbox off, any VAT info in the details is cleared to null on save.
    details.vatInfo = hasVatInfo ? new VatInfo((Country) formatter.getSelectedItem(), vatNumber) : null;
    ClientNetworkQueue queue = registry.queue.setBusy(busy);
    queue.addListener(new EntryUpdateHandler(this));
    if (listener != null) {
      queue.addListener(listener);
    }
    context.save(queue, details, lines);
  }

  public String getSummary()
  {
    return summary;
  }

  public boolean isExisting()
  {
    return context.isExisting();
  }

  public EventSource getEvents()
  {
    return events;
  }

  public FormatterBase getFormatter()
  {
    return formatter;
  }

  public boolean hasVatInfo()
  {
    return hasVatInfo;
  }

  public void setHasVatInfo(boolean hasVatInfo)
  {
    this.hasVatInfo = hasVatInfo;
  }

  public String getVatNumber()
  {
    return vatNumber;
  }

  public void setVatNumber(String vatNumber)
  {
    this.vatNumber = vatNumber;
  }

  public ContactType getContactType()
  {
    return details.contactType;
  }

  /**
   * Only customers and suppliers have icons; any other type throws.
   */
  public IconKey getIconKey()
  {
    switch (context.getContactType()) {
      case CUSTOMER:
        return IconKey.CUSTOMER;
      case SUPPLIER:
        return IconKey.SUPPLIER;
      default:
        throw new RuntimeException("Unknown type: " + context.getContactType());
    }
  }

  public boolean isCustomer()
  {
    return context.getContactType() == ContactType.CUSTOMER;
  }

  public boolean isSupplier()
  {
    return context.getContactType() == ContactType.SUPPLIER;
  }

  /**
   * Only allowed for existing contacts. The summary becomes the sum of the entry amounts, e.g.
   * entries of 10.00 and -4.00 give 6.00, formatted with the contact type's sign convention. Each
   * element must be a LineEntry or the cast throws.
   */
  public void setLines(List entries)
  {
    if (!isExisting()) {
      throw new IllegalStateException();
    }
    lines = entries;
    Money sum = Money.ZERO;
    for (Iterator i = entries.iterator(); i.hasNext(); ) {
      LineEntry item = (LineEntry) i.next();
      sum = sum.add(item.amount);
    }
    summary = MoneyDateFormats.formatMoney(sum, context.getContactType().negateAmounts);
  }

  /**
   * Each call builds a new collection over the current lines and attaches a listener, created with
   * this editor, to its line store.
   */
  public LineItemCollection createLineItems()
  {
    LineItemCollection items = new LineItemCollection(context.getContactType(), lines, lineEditable);
    items.getLineStore().addListener(new ListUpdateListener(this));
    return items;
  }

  public String getBalanceMessage()
  {
    String s = context.getContactType().label.toLowerCase();
    return ("You cannot directly edit the balance of an existing " + s + "." +
            LineBreakConstants.NEWLINE +
            "Instead, edit the balance of this " + s + "'s invoices.");
  }

  public DialogRegistry getRegistry()
  {
    return registry;
  }

  public boolean isNew()
  {
    return !context.isExisting();
  }

  public BaseAction createPrintAction()
  {
    return createAction("Print Statement...", PrintOption.PRINT);
  }

  public BaseAction createEmailAction()
  {
    return createAction("Email Statement...", PrintOption.EMAIL);
  }

  public BaseAction createExportPdfAction()
  {
    return createAction("Export Statement to PDF...", PrintOption.EXPORT_TO_PDF);
  }

  public BaseAction createPreviewAction()
  {
    return createAction("Statement Preview...", PrintOption.PRINT_PREVIEW);
  }

  /**
   * All four statement actions share this path and differ only in label and print option.
   */
  private BaseAction createAction(String label, PrintOption option)
  {
    return new ToggleTypeAction(this, label, option);
  }

  public BaseAction createViewTransactionsAction()
  {
    return new TxnOwner(this, "View Transactions");
  }

  public boolean isCustomerAccount()
  {
    return getContactType() == ContactType.CUSTOMER;
  }
}
