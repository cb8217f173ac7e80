/*
 * Keeps the in-memory list of ledger entries, hands out their ids and passes adds, removals, edits
 * and basis changes to the account store as posting lists built from each entry's lines. Each
 * operation sends its postings in one store.apply call and records an event in the caller's
 * Session against eventLog under the shared LOCK. Before an entry is accepted, its id must be
 * unused and below nextId, and its job must still be in the JobList. The constructor registers
 * HasTransactionsCheck on the store and JobTransactionCheck on the job list.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.account.PostingFactory;
import com.meltalor.sort.AscendingDateComparator;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventLog;
import com.meltalor.util.IntAssertions;
import com.meltalor.util.Session;
import com.meltalor.util.Visit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class Ledger 
{
 private final List entries;
 private int nextId;
 private com.meltalor.account.Ledger store;
 EventDispatcher eventLog=new EventDispatcher();
 /**
  * Shared key passed to every Session.record call and to Visit.acceptForKey in findFromToken.
  */
 public static final Object LOCK=new Object();
 private b basis;
 private final JobList jobs;
 
 public Ledger(com.meltalor.account.Ledger store, JobList jobs)
  {
   this(store, jobs, 1, b.a_5);	  
  }
 
 public Ledger(com.meltalor.account.Ledger store, JobList jobs, int nextId, b basis)
  {
   Validate.notNull(store); 
   Validate.notNull(basis);  
   Validate.notNull(jobs);
   this.jobs=jobs;
   this.nextId=nextId;
   entries = new ArrayList();
   this.basis=basis;
   attachStore(store);
   subscribe();
  }
 
 private void subscribe() 
  {
   jobs.addChecker(new JobTransactionCheck(this));
  }
 
 public int getNextId()
  {
   return nextId;	  
  }

 /**
  * Called from addAll: only entries for which isInBasis is false contribute their postings,
  * unreversed, and they are applied in one call with a new Session instead of a caller's.
  */
 private void storeAll(List entries) 
 {
  List changes=new ArrayList();
  for (Iterator i=entries.iterator(); i.hasNext();) 
  {
   LedgerEntity entry=(LedgerEntity)i.next();
   if (!isInBasis(entry)) {changes.addAll(buildChanges(entry, false));}
  }
  store.apply(changes, new Session());
 }

 /**
  * Checks every entry before adding any, so a used or too-high id, or a deleted job, leaves the
  * list unchanged; no ids are allocated here, so each entry must already carry one below nextId.
  */
 public void addAll(List entries) 
 {
  for (Iterator i=entries.iterator(); i.hasNext();) 
  {
   final LedgerEntity entry=(LedgerEntity)i.next();
   this.checkId(entry);
   checkJob(entry);
  }	 
  this.entries.addAll(entries);
  storeAll(entries);
 }

 private void attachStore(com.meltalor.account.Ledger store) 
 {
  this.store=store; 
  store.addRule(new HasTransactionsCheck(this));
 }
  
 private List filterBy(MoneyAccount account)
  {
   List list=new ArrayList();
   for (Iterator i=entries.iterator(); i.hasNext();)
    {
	 final LedgerEntity entry=(LedgerEntity)i.next(); 	
	 if (entry.usesAccount(account)) {list.add(entry);}	 
	} 
   return list;
  }
 
 /**
  * Returns the current value, then increments it; e.g. nextId 5 yields 5 and leaves 6.
  */
 public int allocateId()
  {
   return nextId++; 	  
  }
 
 /**
  * Only the most recently allocated id can be given back: the assertion requires value to equal
  * nextId-1, so releasing 5 when nextId is 6 rewinds nextId to 5.
  */
 private void releaseId(int value)
 {
  IntAssertions.assertEquals(nextId-1, value);  
  nextId--;
 }
  
 public void add(LedgerEntity entry, Session context)
  {
   checkId(entry);
   checkJob(entry);
   entries.add(entry);
   applyChanges(entry, false, context); 
   context.record(eventLog, LOCK, Visit.firstOf(entry));
  }

 public void remove(LedgerEntity entry, Session context, boolean recovery) 
 {
  // With recovery set, the entry's id must be the last one allocated, or the assertion in
  // releaseId fails before anything changes.
  if (recovery) {releaseId(entry.getId());}	 	 	 
  applyChanges(entry, true, context);
  entries.remove(entry);
  context.record(eventLog, LOCK, Visit.secondOf(entry)); 
 }

 /**
  * Turns each AccountPosting of the entry into one store posting. When inverted is set, each
  * amount is negated, so applying the result cancels an earlier apply. Entries for which isInBasis
  * is true become debits, all others credits.
  */
 private List buildChanges(LedgerEntity entry, boolean inverted) 
 {
  List changes=new ArrayList();
  for (Iterator i=getLines(entry).iterator(); i.hasNext();) 
      {  
	   final AccountPosting line = (AccountPosting)i.next(); 
	   final Amount amount=(inverted?line.getAmount().negate():line.getAmount());
	   if (isInBasis(entry)) {changes.add(PostingFactory.debit(line.getAccount(), amount));}
	   else {changes.add(PostingFactory.credit(line.getAccount(), amount));}	  
	  }
  return changes;
 }

 /**
  * Compares the entry's own basis against the ledger's current basis through a_8; the result
  * decides debit or credit in buildChanges and which entries storeAll sends.
  */
 private boolean isInBasis(LedgerEntity entry) 
 {
  return entry.getEntryBasis().a_8(basis);	 
 }

 private List getLines(LedgerEntity entry) 
 {
  return entry.getPostings();
 }

 public List getEntries() 
  {
   return Collections.unmodifiableList(entries);	
  }
 
 public List getSortedByDate()
 {
  return sortedCopy(entries, new AscendingDateComparator());   
 }
 
 public List getSortedByName()
 {
  return sortedCopy(entries, new TransactionComparator());   
 }
 
 public static List sortedCopy(List source, Comparator comparator)
  {
   final ArrayList list=new ArrayList(source);
   Collections.sort(list, comparator);
   return list;	  
  }

 public LedgerEntity findById(int id)
  {
   for (Iterator i=entries.iterator(); i.hasNext();)
    {
	 final LedgerEntity entry=(LedgerEntity)i.next();
	 if (entry.getId()==id) {return entry;} 
	}
   return null;
  }

 private void applyChanges(LedgerEntity entry, boolean inverted, Session context)
  {
   List accountChanges=buildChanges(entry, inverted);
   store.apply(accountChanges, context);	 
  }
 
 private void checkJob(LedgerEntity entry)
  {
   final Job job=entry.getJob();
   // A null job is allowed; only a job missing from the job list is rejected.
   if (job!=null && !jobs.contains(job))
    {
	 throw new IllegalArgumentException("Job has been deleted: "+job);
	}
  }
 
 /**
  * Reversing postings are built from the entry as it is before edit2 runs and forward postings
  * from the entry after it runs; both go to the store in one apply, so the store receives only the
  * net difference. The old reference is kept for the event record. checkJob runs after the edit,
  * so a rejected job throws with the entry already changed but the store untouched.
  */
 public void updateWith(LedgerEntity entry, Runnable edit2, Session context) 
  {
   String oldRef=entry.getReference();
   List changes=buildChanges(entry, true);
   edit2.run();
   changes.addAll(buildChanges(entry, false));
   checkJob(entry);
   store.apply(changes, context);
   context.record(eventLog, LOCK, Visit.pairOf(entry, oldRef));
  }

 public static LedgerEntity findFromToken(Object token)
  {
   // A one-element array lets ResultHolder write its result back; the method returns null unless
   // the visitor sets it.
   final LedgerEntity[] result={null}; 	  
   final ResultHolder visitor=new ResultHolder(result);
   Visit.acceptForKey(token, visitor, LOCK);   
   return result[0];
  }
 
 public void notifyChange(Session context, Contact contact)
  {
   context.record(eventLog, LOCK, Visit.firstOf(contact));	  
  }

 /**
  * Only entries between the old and new basis change side. Their postings are reversed under the
  * old basis, rebuilt under the new one, and both sets go to the store in one apply.
  */
 public void setBasis(b basis, Session context) 
 {
  List changing=getEntriesBetweenBasis(basis);
  List revisions=new ArrayList();
  collectChanges(changing, revisions, true);
  this.basis=basis;
  collectChanges(changing, revisions, false);
  store.apply(revisions, context);
 }

 private void collectChanges(List changedItems, List destination, boolean reversed) 
 {
  for (Iterator i=changedItems.iterator(); i.hasNext();)
   {
	final LedgerEntity entry=(LedgerEntity)i.next();
	destination.addAll(buildChanges(entry, reversed));
   }	 
 }

 /**
  * Return all entries that lie between the current basis and 'other',
  * which may be either before or after the current basis.	 
  */	 
 public List getEntriesBetweenBasis(final b other)
  {
   b earlier;
   b later;
   // Orders the two values with a_8, so the range test works whichever way the basis moves; an
   // entry is selected when a_8 is false against earlier and true against later.
   if (other.a_8(basis)) {earlier=other; later=basis;} else {earlier=basis; later=other;}
   final List result = new ArrayList();
   for (Iterator i=entries.iterator(); i.hasNext();)
    {
	 final LedgerEntity entry=(LedgerEntity)i.next();
	 if (!entry.getEntryBasis().a_8(earlier) && entry.getEntryBasis().a_8(later))
	  {result.add(entry);}	 
	}
   return result;
  }
 
 public b getBasis() 
 {
  return basis;	 
 }
 
 public EventLog getEventLog() 
 {
  return eventLog;	 
 }
 
 public List getEntriesOfType(Class requirement)
 {
  List result=new ArrayList(); 
  for (Iterator i=getEntries().iterator(); i.hasNext();)
   {
	LedgerEntity entry=(LedgerEntity)i.next();
	// Exact class match, so subclasses of requirement are left out.
	if (entry.getClass()==requirement) {result.add(entry);}
   }  
  return result;
 }
 
 public List getEntriesForJob(Job job)
 {
  List result=new ArrayList(); 
  for (Iterator i=getEntries().iterator(); i.hasNext();)
   {
	LedgerEntity entry=(LedgerEntity)i.next();
	// Compared by identity; a null job selects the entries that have no job.
	if (entry.getJob()==job) {result.add(entry);}
   }  
  return result; 
 }
 
 public void setJob(LedgerEntity entry, Job job)
 {
  if (job!=null) {Validate.isTrue(this.jobs.contains(job));}
  entry.setJob(job);
 }
 
 private void checkId(LedgerEntity entry)
  {
   // The id must not belong to an existing entry and must be below nextId, i.e. already handed
   // out.
   if (findById(entry.getId())!=null) {throw new IllegalStateException("Transaction id already used");} 
   if (entry.getId()>=nextId) {throw new IllegalArgumentException("ID is "+entry.getId()+" but must be less than "+nextId);}
  }

 /** Static access to filterBy for the helper classes of this package. */
 static List entriesUsing(Ledger ledger, MoneyAccount account)
  {
   return ledger.filterBy(account);
  }
}
