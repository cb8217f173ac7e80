package com.meltalor.ledger2;

import com.meltalor.account.AccountingException;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ArgumentChecks;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.Action2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Maintains lists of named Entities in the model.
 */
public abstract class NamedEntityRegistry {
  
  /**
   * Next ID that allocateId hands out; every entry added must have an ID below it.
   */
  private int id;
  private List entries;
  private final Object owner;

  /**
   * @param id the first ID number which may be used.
   * @param owner the broadcast key used to advertise changes to the list.
   */
  public NamedEntityRegistry(int id, Object owner) {
    this.entries = new ArrayList();
    this.id = id;
    this.owner = owner;    
  }

  public int peekId() {
    return id;
  }
  
  public ListenerSet getDispatcher() {
    return dispatcher;
  }
  
  /**
   * Returns the current ID and moves on by nextId, so with id 5 this returns 5 and peekId then
   * gives 6.
   */
  public int allocateId() {
    int allocate = id;
    id = nextId();
    return allocate;
  }
  
  protected int nextId() {
    return id + 1;
  }
  
  protected int previousId() {
    return id - 1;
  }
  
  void setId(int id) {
    this.id = id;
  }
  
  /**
   * Only the most recently allocated ID can be given back: deleteId is asserted to equal id - 1,
   * which keeps IDs contiguous.
   */
  private void releaseId(int deleteId) {
    int previous = previousId();
    ArgumentChecks.requireEqual(previous, deleteId);
    id = previous;
  }
  
  /**
   * The name is checked first, then that the ID is unused, then that it is below the next ID. The
   * entry is added and the event posted only if all three pass.
   */
  public void add(Object o, ObservableMap session) {
    checkName(getName(o));
    checkIdFree(getId(o));
    checkId(getId(o));
    entries.add(o);
    session.record(dispatcher, owner, Action2.forItem(o));
  }
  
  /**
   * Goes through isNameTaken, so this name is also recorded for the duplicate-name message.
   */
  private void checkName(String name) {
    if (isNameTaken(name)) {
      throwDuplicateName(name);
    }
  }

  private void checkIdFree(int id) {
    Object byId = findById(id);
    if (byId != null)
      throw new IllegalArgumentException("ID already exists: " + id);    
  }

  /**
   * Linear scan that returns the first entry with this ID, or null.
   */
  public Object findById(int id) {
    Iterator iter = entries.iterator();
    while (iter.hasNext()) {
      Object candidate = iter.next();
      if (getId(candidate) == id) {
        return candidate;
      }
    }
    return null;   
  }

  protected abstract int getId(Object object);
  protected abstract String getName(Object object);
  
  protected void checkId(int anId) {
    checkIdBelow(anId, id);
  }

  /**
   * Checks that the _anId_ is less than _id_.
   */
  private static void checkIdBelow(int anId, int id0) {
    if (anId >= id0)
      throw new IllegalArgumentException("Id is " + anId + " but must be less than " + id0);
  }

  private void throwDuplicateName(String name) {
    throw new AccountingException("Entity with name \"" + name +
                                     "\" already exists [secondlast='" +previousName+"']");
  }

  /**
   * The last two names checked; previousName appears in the duplicate-name message.
   */
  private String name = null;
  private String previousName = null;
  private final ListenerSet dispatcher = new ListenerSet();
  
  /**
   * True if any entry has this name, ignoring case, including an entry that is being renamed to
   * its own name.
   */
  public boolean isNameTaken(String aName) {
    previousName = name;
    name = aName;
    return findByName(aName) != null;
  }

  /**
   * Match ignores case, so "Cash" finds "cash". A null name throws NullPointerException once the
   * list is non-empty.
   */
  public Object findByName(String name) {
    Iterator iter = entries.iterator();
    while (iter.hasNext()) {
      Object candidate = iter.next();
      if (getName(candidate).compareToIgnoreCase(name) == 0)
        return candidate;
    }
    return null;   
  }

  /**
   * With reuseId the ID is released before removal, so the object must hold the last allocated ID.
   */
  public void remove(Object object, ObservableMap session, boolean reuseId) {
    if (reuseId)
      releaseId(getId(object));
    entries.remove(object);
    session.record(dispatcher, owner, Action2.forValue(object));
  }

  /**
   * Read-only view that shows later changes to the registry.
   */
  public List getEntries() {
    return Collections.unmodifiableList(entries);
  }

  /**
   * Only checks the name; nothing is renamed here.
   */
  public void rename(Object entry, String newName) {
    if (isNameTakenByOther(entry, newName))
      throwDuplicateName(newName);
  }

  /**
   * Sets the name of an object for the purpose of finding duplicates.
   * @param obj the object which the user is trying to rename
   * @param aName new name for the object
   */
  public boolean isNameTakenByOther(Object obj, String aName) {
    previousName = name;
    name = aName;
    Object match = findByName(aName);
    // The object matching itself is not a clash, so renaming "cash" to "Cash" passes.
    return match != null && match != obj;
  }

  public void rename(Object obj, String aName, Runnable operation, ObservableMap session) {
    // The duplicate check runs before the change, and the old name is captured before operation
    // runs.
    rename(obj, aName);
    String oldName = getName(obj);
    operation.run();
    // The operation must set exactly aName; otherwise this fails after the change has been
    // applied, and no event is posted.
    Validate.isTrue(getName(obj).equals(aName));
    session.record(dispatcher, owner, Action2.forPair(obj, oldName));
  }

}
