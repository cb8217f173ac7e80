package com.meltalor.invoicing;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.NamedItemList;


import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ObservableMap;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * One company's books: the accounts, transactions, contacts, jobs and settings that a company
 * file holds. LedgerSnapshotSerializer reads and writes the parts in the order of the constructor.
 */
public class Company {
  public final Ledger ledger;
  public final TransactionRegister register;
  public final JournalService journal;
  public final ContactBook contacts;
  private ContactDetails contactDetails;
  public final TaxCodeRegistry taxCodes;
  public final TransactionFactory transactionFactory;
  public final TransactionService transactionService;
  public final AccountMappings accountMappings;
  public final TransactionManager transactionManager;
  public final DocumentNumbers numbering;
  public final YearEndBuilder yearEndBuilder;
  public final StringSet stringSet;
  public final EditHistory editHistory;
  public final NamedItemList documentRegistry;
  /**
   * The report settings of a file older than version 202, or null; the migration on save turns them
   * into document templates.
   */
  public final DocumentTemplate documentTemplate;
  public final ChangeTracker transactionIndex;
  private EncodedImage logo;
  private final DisplayFlags displayFlags;
  private Date startDate;
  private Date endDate;
  public final Set tags;
  private DocumentTemplates documentTemplates;
  public final JobManager jobs;
  public final DateResolver dateResolver;
  /** Told of every change made through the edit history, and of refresh. */
  private final ListenerSet listeners = new ListenerSet();

  public Company(Ledger ledger, TransactionRegister register, JournalService journal,
      ContactBook contacts, ContactDetails contactDetails, TaxCodeRegistry taxCodes,
      TransactionFactory transactionFactory, TransactionService transactionService,
      AccountMappings accountMappings, TransactionManager transactionManager,
      DocumentNumbers numbering, YearEndBuilder yearEndBuilder, StringSet stringSet,
      EditHistory editHistory, NamedItemList documentRegistry, DocumentTemplate documentTemplate,
      ChangeTracker transactionIndex, EncodedImage logo, int documentCount,
      DisplayFlags displayFlags, Date startDate, Date endDate, Set tags,
      DocumentTemplates documentTemplates, JobManager jobs, DateResolver dateResolver) {
    this.ledger = ledger;
    this.register = register;
    this.journal = journal;
    this.contacts = contacts;
    this.contactDetails = contactDetails;
    this.taxCodes = taxCodes;
    this.transactionFactory = transactionFactory;
    this.transactionService = transactionService;
    this.accountMappings = accountMappings;
    this.transactionManager = transactionManager;
    this.numbering = numbering;
    this.yearEndBuilder = yearEndBuilder;
    this.stringSet = stringSet;
    this.editHistory = editHistory;
    this.documentRegistry = documentRegistry;
    this.documentTemplate = documentTemplate;
    this.transactionIndex = transactionIndex;
    this.logo = logo;
    this.displayFlags = displayFlags;
    this.startDate = startDate;
    this.endDate = endDate;
    this.tags = tags;
    this.documentTemplates = documentTemplates;
    this.jobs = jobs;
    this.dateResolver = dateResolver;
  }

  public Ledger getLedger() {
    return ledger;
  }

  public ContactBook getContacts() {
    return contacts;
  }

  public ContactDetails getContactDetails() {
    return contactDetails;
  }

  /**
   * The company's name, as its details hold it.
   */
  public String getName() {
    return contactDetails.getName();
  }

  public AccountMappings getAccountMappings() {
    return accountMappings;
  }

  /**
   * Sets the company details and the flat-rate income account together; a null account clears it.
   */
  public void applyCompanyInfo(ContactDetails details, MoneyAccount vatFlatRateAccount) {
    this.contactDetails = details;
    accountMappings.setVatFlatRateAccount(vatFlatRateAccount);
  }

  /**
   * The documents recorded in the edit history, oldest first.
   */
  public List getDocuments() {
    return editHistory.getHistory();
  }

  /**
   * The position in the document list below which undo is not allowed; commit moves it.
   */
  public int getDocumentCount() {
    return editHistory.getIndex();
  }

  /**
   * Applies the edit, records it in the edit history (dropping anything that could be redone) and
   * tells the listeners; returns what the edit returned.
   */
  public Object findRecord(TransactionDocument record) {
    ObservableMap changes = new ObservableMap();
    Object result = record.applyAndGetResult(this, changes);
    editHistory.push(record);
    changes.fireListeners();
    listeners.fireEmpty();
    return result;
  }

  /**
   * Undoes the last done edit; does nothing when there is none to undo.
   */
  public void voidDocument() {
    if (!editHistory.canUndo()) {
      return;
    }
    ObservableMap changes = new ObservableMap();
    editHistory.undo().applyTo(this, changes);
    changes.fireListeners();
    listeners.fireEmpty();
  }

  /**
   * Redoes the next undone edit; does nothing when there is none to redo.
   */
  public void recalculate() {
    if (!editHistory.canRedo()) {
      return;
    }
    ObservableMap changes = new ObservableMap();
    editHistory.redo().applyAndGetResult(this, changes);
    changes.fireListeners();
    listeners.fireEmpty();
  }

  /**
   * Clears the edit history: the current state becomes the start, with nothing to undo or redo.
   */
  public void commit() {
    editHistory.reset();
    listeners.fireEmpty();
  }

  /**
   * Tells the listeners that the company changed.
   */
  public void refresh() {
    listeners.fireEmpty();
  }

  public void addListener(Listener2 listener) {
    listeners.addListener(listener);
  }

  public void removeListener(Listener2 listener) {
    listeners.removeListener(listener);
  }

  /**
   * Sets the flag that the company details carry and the file keeps.
   */
  public void setFlagged(boolean flagged) {
    contactDetails.setEnabled(flagged);
  }

  public DisplayFlags getDisplayFlags() {
    return displayFlags;
  }

  public StringSet getStringSet() {
    return stringSet;
  }

  public EncodedImage getLogo() {
    return logo;
  }

  public void setImage(EncodedImage logo) {
    this.logo = logo;
  }

  public DocumentTemplates getTemplates() {
    return documentTemplates;
  }

  public void setTemplates(DocumentTemplates documentTemplates) {
    this.documentTemplates = documentTemplates;
  }

  public Date getStartDate() {
    return startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void writeStart(Date startDate) {
    this.startDate = startDate;
  }

  public void writeEnd(Date endDate) {
    this.endDate = endDate;
  }
}
