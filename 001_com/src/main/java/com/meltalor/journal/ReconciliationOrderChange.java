/*
 * Records one change to the order of a money account's reconciliation entries as an undoable edit.
 * The constructor keeps the documents' sequence numbers twice: once in the order given and once
 * sorted with the tracker's comparator for that account. It also stores a display name for each
 * sequence number. Applying the change or reverting it looks the ids up in the register again and
 * reloads the account's entries in one of the two stored orders.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.FormatPair;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReconciliationOrderChange extends UndoableEdit
{
    /**
     * Stored as an AccountEntry and turned back into a MoneyAccount through its key against the
     * ledger each time the change is applied or reverted.
     */
    AccountEntry account;
    /**
     * Sequence numbers in the order the caller supplied.
     */
    final List originalOrder;
    /**
     * The same sequence numbers after sorting with index.getComparator(account); this list has the
     * same length as originalOrder.
     */
    final List sortedOrder;
    /**
     * Maps each sequence number to "description - number", captured at construction so that
     * getLines needs no register lookups.
     */
    final Map positionNames;
    
    public ReconciliationOrderChange(ChangeTracker index, MoneyAccount account, List order, String reason, Date date) {
        super(reason, date);
        this.account = new AccountEntry(account);
        // Both id lists and the name map are wrapped as unmodifiable once they are built.
        this.originalOrder = Collections.unmodifiableList(extractIds(order));
        List sortedList = new ArrayList(order);
        Collections.sort(sortedList, index.getComparator(account));
        this.sortedOrder = Collections.unmodifiableList(extractIds(sortedList));
        this.positionNames = Collections.unmodifiableMap(buildPositionNames(order));
    }

    ReconciliationOrderChange(AccountEntry account, List originalOrder, List sortedOrder, Map positionNames, String reason, Date date) {
        super(reason, date);
        this.account = account; 
        this.originalOrder = originalOrder;
        this.sortedOrder = sortedOrder;
        this.positionNames = positionNames;
    }

    private Map buildPositionNames(List order) {
        Map names = new HashMap();
        for (Iterator iterator = order.iterator(); iterator.hasNext();) {
            DocumentBase document = (DocumentBase) iterator.next();
            // If two documents share a sequence number, the later one's name overwrites the
            // earlier one.
            Integer key = new Integer(document.getSequence());
            String name = document.getDescription()+ " - " + document.getNumber();
            names.put(key, name);
        }
        return names;
    }

    private static List extractIds(List order) {
        List ids = new ArrayList();
        for (Iterator iterator = order.iterator(); iterator.hasNext();) {
            DocumentBase document = (DocumentBase) iterator.next();
            Integer id = new Integer(document.getSequence());
            ids.add(id);
        }
        return ids;
    }
    
    private static List resolveOrders(Company invoicing, List orderIds) {
        List result = new ArrayList();
        for (Iterator iterator = orderIds.iterator(); iterator.hasNext();) {
            Integer id = (Integer) iterator.next();
            // Each id is looked up in the register and the result is added exactly as returned.
            Object order = invoicing.register.findById(id.intValue());
            result.add(order);
        }
        return result;
    }

    public static ReconciliationOrderChange create(ChangeTracker index, MoneyAccount account, List order, String reason, Date date) {
        return new ReconciliationOrderChange(index, account, order, reason, date);
    }
    
    @Override
    public Object applyChange(Company invoicing, ObservableMap observableMap) {
        // applyChange loads the entries in originalOrder, and revertChange loads them in
        // sortedOrder.
        final List newOrder = resolveOrders(invoicing, originalOrder);
        MoneyAccount financial = (MoneyAccount) account.getKey().findAccount(invoicing.ledger);
        invoicing.transactionIndex.loadEntries(financial, newOrder, observableMap);
        return null;
    }
    
    public List getLines() {
        List lines = new ArrayList();
        for (int i = 0; i < originalOrder.size(); i++) {
            Integer newId = (Integer) sortedOrder.get(i);
            Integer oldId = (Integer) originalOrder.get(i);
            Formatter2 formatter = Formatter2.textLiteral("Position " + (i + 1));
            // Each row shows the sorted-order name first and the original-order name second. For
            // example, original [7, 3] sorted to [3, 7] gives "Position 1" showing document 3's
            // name and then document 7's name.
            lines.add(new FormatPair(formatter, positionNames.get(newId), positionNames.get(oldId)));
        }
        return lines;
    }

    public boolean isPosted() {
        // True when the order the caller supplied was already in the comparator's sorted order.
        return originalOrder.equals(sortedOrder);
    }

    @Override
    public void revertChange(Company invoicing, ObservableMap journalManager) {
        MoneyAccount financial = (MoneyAccount) account.getKey().findAccount(invoicing.ledger);
        final List newOrder = resolveOrders(invoicing, sortedOrder);
        invoicing.transactionIndex.loadEntries(financial, newOrder, journalManager);
    }

    @Override
    public String getTitle() {
        return "Change Reconciled Order";
    }

    @Override
    public String getDescription() {
        return "Changed Reconciliation Order";
    }
}
