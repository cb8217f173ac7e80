/*
 * Keeps the contact list by handing storage, IDs, name checks and change events to a
 * NamedEntityRegistry. On top of that it adds sorted copies, removal guarded by resolvers, and
 * placeholder suppliers. Changes are recorded in the ObservableMap a caller passes, and subscribe
 * gives the registry's dispatcher to a session. getOrCreateSupplier takes IDs from its own counter
 * starting at 10001, and renumberSuppliers later renames those placeholders and moves the
 * registry's next ID past them.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.Pair;

import com.meltalor.sort.ContactComparator;
import com.meltalor.util.Visitor;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.Action2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ContactBook {

  /**
   * Counter for placeholder supplier IDs only, kept apart from the registry's counter; the first
   * placeholder gets 10001 and leaves 10002.
   */
  private int nextId = 10001;
  
  private ResolverChain resolvers = new ResolverChain();
  
  /**
   * Shared broadcast key: the registry records changes under it and visit dispatches with it, so
   * both must use this one object.
   */
  private static final Object OWNER = new Object();

  private final NamedEntityRegistry registry;
  
  public ContactBook() {
    this(1);
  }
  
  /**
   * 
   * @param id the first contact ID to be allocated.
   */
  public ContactBook(int id) {
    registry = new CodeRegistry(this, id, OWNER);
  }

  public Contact2 create(int id, ContactRecord contactDetails, ObservableMap session) {
    Contact2 contact = new Contact2(id, contactDetails);
    // NamedEntityRegistry.add rejects a name already present, ignoring case, or an ID already in
    // use, before adding the contact and recording the change in session.
    registry.add(contact, session);
    return contact;
  }

  public List getAll() {
    ContactComparator sort = new ContactComparator(true, ContactComparator.companyNameKey);
    return getSorted(sort);
  }

  public List getSorted(Comparator sort) {
    // Sorting a copy leaves the registry's own list in its order, and the caller may change the
    // returned list.
    ArrayList copy = new ArrayList<Contact2>(registry.getEntries());
    Collections.sort(copy, sort);
    return copy;
  }

  public void remove(Contact2 contact, ObservableMap session, boolean reuseId) {
    // Every resolver must report the contact clear; otherwise nothing is removed and the exception
    // carries the contact's name.
    if (resolvers.isClear(contact))
      registry.remove(contact, session, reuseId);
    else
      throw new IllegalStateException("Cannot delete contact: " + contact.getName());
  }

  public void update(final Contact2 contact, final ContactRecord details, ObservableMap session) {
    // The rename checks that no other contact holds details.name, runs the update, then requires
    // the contact's name to equal details.name before recording the old name in session.
    registry.rename(contact, details.name, new ContactDetailsUpdate(this, contact, details), session);
  }

  public Contact2 findById(int id) {
    return (Contact2) registry.findById(id);
  }

  public Contact2 findByName(String name) {
    return (Contact2) registry.findByName(name);
  }

  /**
   * The id of the contact with this name, ignoring case, or -1 when there is none.
   */
  public int contactIdFor(String name) {
    Contact2 contact = findByName(name);
    return contact == null ? -1 : contact.getId();
  }

  public ListenerRegistry getDispatcher() {
    return registry.getDispatcher();
  }

  public static void visit(Object entry, Visitor visitor) {
    Action2.dispatch(entry, visitor, OWNER);
  }

  public void subscribe(ObservableMap session) {
    session.addListeners(registry.getDispatcher());
  }

  public void addResolver(Resolver resolver) {
    resolvers.addResolver(resolver);
  }

  /**
   * Placeholder names carry the FILLER suffix so they don't clash with user-entered names. Events
   * from a new placeholder go to a fresh ObservableMap, not to a caller's.
   */
  public Contact2 getOrCreateSupplier(String name) {
    Contact2 contact = findByName(name + FILLER);
    if (contact == null) {
      ContactRecord details = new ContactRecord();
      details.name = name + FILLER;
      details.type = ContactType.SUPPLIER;
      contact = create(nextId++, details, new ObservableMap());
    }
    return contact;
  }
  
  /**
   * Strips the filler suffix from placeholder supplier names, picking the
   * first free name, and then resets the next registry ID.
   */
  public void renumberSuppliers() {
    List list = registry.getEntries();
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      Contact2 contact = (Contact2) iter.next();
      String name = contact.getName();
      int ix = name.indexOf(FILLER);
      if (ix != -1) {
        ContactRecord details = contact.getContactDetails();
        String shortName = name.substring(0, ix);
        int sufix = 1;
        // Tries shortName, then shortName2, shortName3 and so on; "Acme" plus the suffix becomes
        // "Acme" when that is free, else "Acme2".
        for ( ; ; ++sufix) {
          String tail = sufix == 1 ? "" : Integer.toString(sufix);
          String candidate = shortName + tail;
          if (findByName(candidate) == null) {
            details.name = candidate;
            update(contact, details, new ObservableMap());
            break;
          }
        }
      }
    }
    // Moves the registry's next ID to the placeholder counter, so later allocateId calls start
    // after every placeholder ID handed out.
    registry.setId(nextId);
  }
  
  private static final String FILLER = "A577438957W43564356";

  public Pair resolve(Contact2 contact) {
    return resolvers.resolve(contact);
  }

  public int peekId() {
    return registry.peekId();
  }
  
  public boolean isNameTaken(String aName) {
    return registry.isNameTaken(aName);
  }

  public boolean isNameTakenByOther(Contact2 contact, String aName) {
    return registry.isNameTakenByOther(contact, aName);
  }

  public int allocateId() {
    return registry.allocateId();
  }

}
