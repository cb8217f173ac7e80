package com.meltalor.document;

import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.ContactRegistry;
import com.meltalor.invoicing.Pair;
import com.meltalor.journal.ContactSerializer;
import com.meltalor.journal.ContactUpdate;
import com.meltalor.journal.OpeningBalanceTransaction;
import com.meltalor.journal.PairEntrySerializer;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.SystemClock;

import java.util.Comparator;
import java.util.List;

/**
 * Contact operations. Adding, removing and updating go through session changes; lookups read the
 * registry captured at construction.
 */
public class ListingFacade {

  private final ContactRegistry store;
  private final String scope;
  private DocumentSession context;

  public ListingFacade(DocumentSession context) {
    this.scope = context.getDocumentName();
    this.store = context.getDocument().getContacts();
    this.context = context;
  }

  /**
   * The session's result is cast, so the change must yield a Contact.
   */
  public Contact loadItem(ContactDetails details, List descriptors) {
    OpeningBalanceTransaction action = OpeningBalanceTransaction.createFromContact(
        details, descriptors, scope);
    return (Contact) context.execute(action, new ContactSerializer());
  }

  /**
   * Removal uses the same change type and serializer as adding, built from the existing record.
   */
  public void removeItem(Contact contact) {
    OpeningBalanceTransaction action = OpeningBalanceTransaction.createFromRecord(contact, scope);
    context.execute(action, new ContactSerializer());
  }

  public List listAll() {
    return this.store.getAll();
  }

  /**
   * Returns the registry's checkDelete result for the contact.
   */
  public Pair getDetail(Contact contact) {
    return store.checkDelete(contact);
  }

  public Contact getItemByIndex(int id) {
    return store.getById(id);
  }

  public boolean hasName(String name) {
    return store.hasName(name);
  }

  /**
   * Returns the registry's rename result for the contact and name.
   */
  public boolean matchesName(Contact contact, String name) {
    return store.rename(contact, name);
  }

  public Contact getItemByName(String name) {
    return store.getByName(name);
  }

  public ListenerRegistry getOrdering() {
    return store.getModel();
  }

  public void saveItem(Contact contact, ContactDetails details) {
    ContactUpdate action = new ContactUpdate(contact, details,
        scope, SystemClock.now());
    context.execute(action, new PairEntrySerializer());
  }

  public List listSorted(Comparator comparator) {
    return store.getAllSorted(comparator);
  }

  /**
   * Reads the setting from the session's filters on each call rather than caching it.
   */
  public boolean isEnabled() {
    return context.getFilters().getSettings().isEnabled();
  }

}
