package com.meltalor.invoicing;
import com.meltalor.ledger2.BoxMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.calendar.CalendarDate;

import org.apache.commons.lang.Validate;

/**
 * A double-entry journal transaction. It consists of a list of Posting
 * items which must balance, each of which records a debit or credit which
 * changes the balance of a single account.
 */
public class BalancedTransaction extends DocumentBase {
    
    private List entries;
    
    private final BoxMapping annotation;

    public BalancedTransaction(int id, List list, CalendarDate date, 
            String number, String description, Job job) {
        // No VAT correction annotation is given, so getAnnotation returns null for transactions
        // built this way.
        this(id, list, date, number, description, null, job);
    }
    
    public BalancedTransaction(int id, List list, CalendarDate date, 
            String number, String description, BoxMapping annotation, 
            Job job) {
        super(id);
        init(list, date, number, description, job);
        this.annotation = annotation;
    }
    
    /**
     * Returns an immutable list of lines
     * 
     * @see com.meltalor.invoicing.DocumentBase#getLines()
     */
    @Override
    public List getLines() {
        return Collections.unmodifiableList(entries);
    }
    
    /**
     * Initializes the members of this transaction.
     * 
     * @throws IllegalArgumentException if the postings in the list are
     * empty or unbalanced, or any account is not a heading account.
     */
    protected void init(List list, CalendarDate date, String number, String description, 
            Job job) {
        // All checks run before any field is set, so a rejected list leaves the transaction's
        // members unchanged.
        Validate.notNull(list);
        Validate.notEmpty(list);
        Posting.checkBalanced(list);
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            Posting posting = (Posting)i.next();
            // Every posting's account must be a heading account. An element that isn't a Posting
            // fails the cast.
            Validate.isTrue(posting.getAccount().isHeading());
        }
        setDate(date);
        setNumber(number);
        setDescription(description);
        setJob(job);
        // Copied so that later changes to the caller's list cannot unbalance this transaction.
        entries = new ArrayList(list);
    }

    @Override
    public void accept(TransactionVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * @return the annotation
     */
    public BoxMapping getAnnotation() {
        return annotation;
    }
}
