/*
 * Fronts the document's contact book. Queries delegate to the ContactBook captured at
 * construction. Changes are built as OpeningBalanceTransaction or ContactUpdate objects tagged
 * with the session user and sent through the session's fetchRecord. The trailing aliases forward
 * to the primary methods, and all three listener aliases return the registry from getOrdering.
 */
package com.meltalor.document;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.invoicing.Pair;
import com.meltalor.journal.ContactSerializer;
import com.meltalor.journal.ContactUpdate;
import com.meltalor.journal.OpeningBalanceTransaction;
import com.meltalor.journal.PairEntrySerializer;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.SystemClock;

import java.util.Comparator;
import java.util.List;

public class ListingFacade {

  private final ContactBook store;
  private final String userName;
  private DocumentSession context;

  public ListingFacade(DocumentSession context) {
    this.userName = context.getUserName();
    this.store = context.getDocument().getContacts();
    this.context = context;
  }

  /**
   * Creation builds an OpeningBalanceTransaction from the record and descriptors. The session's
   * result is cast to Contact2.
   */
  public Contact2 loadItem(ContactRecord details, List descriptors) {
    OpeningBalanceTransaction action = OpeningBalanceTransaction.createFromContact(
        details, descriptors, userName);
    return (Contact2) context.fetchRecord(action, new ContactSerializer());
  }

  /**
   * Removal also goes through OpeningBalanceTransaction, here built from the existing contact,
   * with the same serializer as creation. The result is discarded.
   */
  public void removeItem(Contact2 contact) {
    OpeningBalanceTransaction action = OpeningBalanceTransaction.createFromRecord(contact, userName);
    context.fetchRecord(action, new ContactSerializer());
  }

  public List listAll() {
    return this.store.getAll();
  }

  public Pair getDetail(Contact2 contact) {
    return store.resolve(contact);
  }

  public Contact2 getItemByIndex(int id) {
    return store.findById(id);
  }

  public boolean hasName(String name) {
    return store.isNameTaken(name);
  }

  /**
   * Unlike hasName, which checks the name alone, this passes the contact too, through
   * isNameTakenByOther.
   */
  public boolean matchesName(Contact2 contact, String name) {
    return store.isNameTakenByOther(contact, name);
  }

  public Contact2 getItemByName(String name) {
    return store.findByName(name);
  }

  public ListenerRegistry getOrdering() {
    return store.getDispatcher();
  }

  /**
   * Edits use a ContactUpdate stamped with the current time and PairEntrySerializer. The session's
   * result is discarded.
   */
  public void saveItem(Contact2 contact, ContactRecord details) {
    ContactUpdate action = new ContactUpdate(contact, details,
        userName, SystemClock.now());
    context.fetchRecord(action, new PairEntrySerializer());
  }

  public List listSorted(Comparator comparator) {
    return store.getSorted(comparator);
  }

  /**
   * Read from the session's company info, not from the contact book.
   */
  public boolean isEnabled() {
    return context.getCompanyInfo().getEntry().isEnabled();
  }

  // The names the views and editors call these by.

  public Contact2 findContact(String name) {
    return getItemByName(name);
  }

  public List getAll() {
    return listAll();
  }

  public List getSortedContacts(Comparator comparator) {
    return listSorted(comparator);
  }

  public ListenerRegistry getChanges() {
    return getOrdering();
  }

  public ListenerRegistry getListeners() {
    return getOrdering();
  }

  public ListenerRegistry getChangeNotifier() {
    return getOrdering();
  }

}
