/*
 * Builds display trees of AccountItem nodes from the ledger store's root account for each
 * classification, and tracks which node is selected. Trees are rebuilt from the accounts on every
 * getItem call, so countItems walks freshly built trees. setSelected fires the selected account,
 * possibly null, to listeners on the change notifier. The constructor also registers a
 * ScheduleListener on the session's preference listeners.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.LedgerStore;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AccountTreeModel {

    private AccountItem selected;

    /**
     * Returned by getListeners; within this class only changeNotifier is fired.
     */
    ListenerSet listeners = new ListenerSet();

    private ListenerSet changeNotifier = new ListenerSet();

    private DocumentSession ledger;

    public AccountTreeModel( DocumentSession session, ListenerRegistry changeLog )
    {
        Validate.notNull( session );
        this.ledger = session;
        session.getPreferences().getListeners().addListener(
                new ScheduleListener( this ) );
    }

    public AccountItem getItem( Classification root )
    {
        Account account = getLedgerData().getRoot( root );
        // No caching: each call returns a new tree, but AccountItem equality compares the wrapped
        // account, so nodes from different calls still match.
        return buildItem( account );
    }

    private AccountItem buildItem( Account account )
    {
        AccountItem parent = new AccountItem( account );

        for( Iterator i = account.getChildren().iterator(); i.hasNext(); )
        {
            Account next = (Account) i.next();

            // Recursion mirrors the account hierarchy to any depth; each child is added unsorted
            // and ordered later by getChildren.
            parent.addChild( buildItem( next ) );
        }
        return parent;
    }

    public void setSelected( AccountItem selected )
    {
        this.selected = selected;
        changeNotifier.fire( getSelectedAccount() );
    }

    final AccountItem findItem( AccountItem candidate, Account account )
    {
        // Depth-first, parent before children; returns the first node whose account equals the
        // target, or null when none does. The candidate itself must not be null.
        if( candidate.getAccount().equals( account ) )
            return candidate;

        for( Iterator i = candidate.getChildren().iterator(); i.hasNext(); )
        {
            AccountItem item = findItem( (AccountItem) i.next(), account );

            if( item != null )
                return item;
        }

        return null;
    }

    public ListenerRegistry getListeners()
    {
        return listeners;
    }

    public int countItems()
    {
        int count = 0;
        for( Iterator i = Classification.ALL.iterator(); i.hasNext(); )
        {
            AccountItem group = getItem( (Classification) i.next() );
            int descendantCount = countDescendants( group.getChildren() );
            // Each root counts itself plus every descendant, so a root with two children, one of
            // which has a child, adds 1 + 2 + 1 = 4.
            count += 1 + descendantCount;
        }
        return count;
    }

    private int countDescendants( List list )
    {
        int count = 0;
        for( Iterator i = list.iterator(); i.hasNext(); )
        {
            AccountItem item = (AccountItem) i.next();
            int descendantCount = countDescendants( item.getChildren() );
            count += 1 + descendantCount;
        }
        return count;
    }

    public ListenerRegistry getChangeNotifier()
    {
        return changeNotifier;
    }

    public LedgerStore getLedgerData()
    {
        return ledger.getPreferences();
    }

    public AccountItem getSelected()
    {
        return selected;
    }

    public Account getSelectedAccount()
    {
        return selected == null ? null : selected.getAccount();
    }

    public DocumentSession getLedger()
    {
        return ledger;
    }

}
