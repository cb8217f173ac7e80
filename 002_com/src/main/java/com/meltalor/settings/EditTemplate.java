/*
 * Item edit for a credit note built on ItemEdit; this class adds two constructors and the step
 * that writes a stored AccountBalance snapshot back into the ledger.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.transaction.view.AccountBalance;
import com.meltalor.util.Session;

import common.model.types.ItemType;

import java.util.Date;
import java.util.List;

public class EditTemplate extends ItemEdit
{
    public EditTemplate( CreditNoteLine creditNote, Contact2 contact, 
            String number, ItemType type, String contactRef, Job job, 
            Account2 debtorAcct, List items, 
            Contact paidBy, String description, Date timestamp )
    {
        // The live objects are forwarded to ItemEdit, with null for the two arguments this
        // constructor does not take.
        super( creditNote, contact, number, type, contactRef, job, debtorAcct, null, items,
                paidBy, null, description, timestamp );
    }
    
    EditTemplate( Date timestamp, String note, AccountBalance before, AccountBalance after,
            String templateNumber, ContactType fromType, String fromSelection, ContactType paidByType,
            String paidBySelection, String description, List originalItems, List changedItems,
            ItemEditLink link )
    {
        // Takes stored before and after snapshots, original and changed item lists and a link, and
        // forwards them unchanged.
        super( timestamp, note, before, after, templateNumber, fromType, 
                fromSelection, paidByType, paidBySelection, description, originalItems, changedItems, link );
    }
    
    @Override
    protected void applyTemplate( EditContext cc, Session session, AccountBalance i )
    {
        // The item found by itemId is cast to CreditNoteLine, so it must be one or the cast throws
        // ClassCastException.
        CreditNoteLine creditNote = (CreditNoteLine) cc.getLedger().getItem( i.itemId );
        Contact2 contact = cc.getContacts().getContact( i.contactId );
        AccountBook accountBook = cc.getAccountBook();
        Job job = i.jobFor( cc.jobs );
        // Each piece is resolved from the snapshot's ids against the current ledger, contacts,
        // jobs and account book, then written by one applyValues call.
        cc.getTransactions().applyValues( creditNote, contact, i.number, i.reference, 
                i.description, job, i.accountFor( accountBook ), i.itemsFor( cc.getLedger() ),
                i.allocationsFor( cc.getLedger() ), session );
    }
}
