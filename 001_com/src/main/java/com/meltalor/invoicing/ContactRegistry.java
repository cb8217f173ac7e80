/*
 * Keeps the set of contacts, leaving storage, id and name lookup and listeners to a CodeRegistry,
 * and adds delete rules, sorted listings and supplier placeholders. findOrCreateSupplier names its
 * suppliers with a fixed suffix and takes their ids from its own counter, which starts at 10001.
 * renumberSuppliers strips that suffix and then sets the store's next id from the counter.
 */
package com.meltalor.invoicing;

import com.meltalor.util.EventDispatch;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ContactRegistry {
	/**
	 * Ids for suppliers made by findOrCreateSupplier; this counter is separate from the store's
	 * own.
	 */
	private int nextContactId = 10001;
	private ValidatorChain deleteRules = new ValidatorChain();
	/**
	 * The same KEY goes to the store and to EventDispatch.dispatch in attachListener.
	 */
	private static final Object KEY = new Object();
	private final NumberedEntityRegistry store;
	
	public ContactRegistry() {
		this(1);
	}
	
	public ContactRegistry(int nextID) {
		this.store = new CodeRegistry(this, nextID, KEY);
	}

	public Contact create(int id, ContactDetails initialDetails, ObservableMap op) {
		Contact item = new Contact(id, initialDetails);
		this.store.addEntity(item, op);
		return item;
	}

	public List getAll() {
		return getAllSorted(ContactComparator.byDirection(true));
	}

	public List getAllSorted(Comparator calendarComparator) {
		// The store's entities are copied before sorting, so the caller can change the result
		// without touching the store.
		List items = new ArrayList(store.getEntities());
		Collections.sort(items, calendarComparator);
		return items;
	}

	public void delete(Contact item, ObservableMap op, boolean log) {
		// Every delete rule must accept the contact; otherwise nothing is removed and the
		// exception names the contact.
		if (!this.deleteRules.isValid(item)) {
			throw new IllegalStateException("Cannot delete contact: "+item.getDisplayName());
		}
		this.store.removeEntity(item, op, log);
	}

	public void update(Contact item, ContactDetails details, ObservableMap op) {
		// The new name goes to the store's rename, together with a DispatchTask that carries the
		// full details.
		this.store.rename(item, details.name, new DispatchTask(this, item, details), op);
	}

	public Contact getById(int id) {
		return (Contact) this.store.findById(id);
	}

	public Contact getByName(String name) {
		return (Contact) this.store.findByName(name);
	}

	public ListenerRegistry getModel() {
		return this.store.getListeners();
	}

	public static void attachListener(Object source, Visitor visitor) {
		EventDispatch.dispatch(source, visitor, KEY);
	}

	public void writeTo(ObservableMap op) {
		op.addListeners(this.store.getListeners());
	}

	public void addDeleteRule(Converter checker) {
		this.deleteRules.addValidator(checker);
	}
	
	public Contact findOrCreateSupplier(String name) {
		// Looks up the name plus the suffix, never the plain name. On a miss it creates a supplier
		// with the next counter id and a fresh ObservableMap.
		Contact result = getByName(name + "A577438957W43564356");
		if (result == null) {
			ContactDetails supplierA = new ContactDetails();
			supplierA.name = name + "A577438957W43564356";
			supplierA.type = ContactType.SUPPLIER;
			result = create(nextContactId++, supplierA, new ObservableMap());
		}
		return result;
	}

	public void renumberSuppliers() {
		// strip the suffix added by findOrCreateSupplier, picking the first free name
		for (Iterator iter = this.store.getEntities().iterator(); iter.hasNext();) {
			Contact contact = (Contact) iter.next();
			String name = contact.getDisplayName();
			int pos = name.indexOf("A577438957W43564356");
			if (pos != -1) {
				ContactDetails details = contact.toDetails();
				String baseName = name.substring(0, pos);
				// Tries the base name, then base2, base3 and so on. Example: with "Acme" and
				// "Acme2" taken, the placeholder "Acme" plus the suffix becomes "Acme3".
				for (int i = 1;; i++) {
					String ending = (i == 1) ? "" : Integer.toString(i);
					String newName = baseName+ending;
					if (getByName(newName) == null) {
						details.name = newName;
						update(contact, details, new ObservableMap());
						break;
					}
				}
			}
		}
		// Runs whether or not any contact was renamed.
		this.store.setNextId(nextContactId);
	}

	public Pair checkDelete(Contact contact) {
		// Reports the outcome through findFailure instead of throwing as delete does.
		return this.deleteRules.findFailure(contact);
	}

	public int size() {
		return this.store.getNextId();
	}

	public boolean hasName(String name) {
		return this.store.hasName(name);
	}

	public boolean rename(Contact contact, String newName) {
		return this.store.isNameTakenByOther(contact, newName);
	}

	public int count() {
		return this.store.allocateId();
	}

}
