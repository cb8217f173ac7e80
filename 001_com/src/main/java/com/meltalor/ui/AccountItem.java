/*
 * Wraps an Account as a tree node for display, holding child nodes that are sorted by account name
 * only when first read after a change. Equality and hashing follow the wrapped account object, so
 * nodes built separately for the same account match each other; labels and balance text come from
 * the account's classification and type.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountItem implements Comparable {

    private Account account;

    private List children = new ArrayList();

    /**
     * Cleared by every addChild so the next getChildren call sorts again; it is package-visible,
     * so code in this package can also reset it.
     */
    boolean sorted = false;

    public AccountItem( Account account )
    {
        this.account = account;
    }

    public void addChild( AccountItem childAccount )
    {
        children.add( childAccount );
        sorted = false;
    }

    public int compareAccounts( AccountItem item )
    {
        // Case-sensitive ordering, so an upper-case name such as "Zebra" sorts before "apple".
        return account.getName().compareTo( item.account.getName() );
    }

    public List getChildren()
    {
        if( !sorted )
        {
            Collections.sort( children );
            sorted = true;
        }
        // The view is read-only but reflects the live list, so a child added later appears in it,
        // unsorted, until getChildren is called again.
        return Collections.unmodifiableList( children );
    }

    public Classification getAccountType()
    {
        return account.getClassification();
    }

    public String toString()
    {
        return "AccountItem: " + account.toString();
    }

    public boolean equals( Object o1 )
    {
        return ( o1 instanceof AccountItem && account == ( (AccountItem) o1 ).account );
    }

    public int hashCode()
    {
        return account.hashCode();
    }

    public String getName()
    {
        return account.getName();
    }

    public Account getAccount()
    {
        return account;
    }

    public boolean isGroup()
    {
        return !( account instanceof MoneyAccount );
    }

    public String getFormattedBalance()
    {
        return Formats.formatMoney( account.getBalance(), account
                .getClassification().isCreditNormal() );
    }

    public String getTypeLabel()
    {
        String type = account.getClassification().getName();
        if( !( account instanceof MoneyAccount ) )
            type += " Group";
        return type;
    }

    public int compareTo( Object o1 )
    {
        return compareAccounts( (AccountItem) o1 );
    }

}
