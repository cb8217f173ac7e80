/*
 * Builds AccountItem trees from ledger accounts and tracks one selected node. findNode builds a
 * fresh tree on every call by recursing through getChildAccounts, so nodes from separate calls are
 * distinct objects. setSelectedNode stores the node and fires treeChanged with its account. A
 * FileUpdateListener is registered on the account service's summary at construction.
 */
package com.meltalor.ui;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.transaction.view.Document;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AccountTreeModel {

	private AccountItem selectedNode;
	EventDispatcher selectionChanged = new EventDispatcher();
	private EventDispatcher treeChanged = new EventDispatcher();
	private Document service;

    public AccountTreeModel(final Document service,final EventSource lifecycleChanged) {
	    Validate.notNull(service);

        this.service = service;
    
        service.getAccountService().getSummary().addListener(new FileUpdateListener(this));
    }

	public AccountItem findNode(final AccountType account) {
		return buildNode(getProvider().findAccount(account)); 
    }

 	/**
 	 * Depth-first search: the parent is tested first, then each child subtree in order. It returns
 	 * the first node whose account equals the target, or null; parent must be non-null.
 	 */
 	final AccountItem findNodeFor(final AccountItem parent,final Account account) {
 		if (parent.getAccount().equals(account)) {
 			return parent;
 		}
       	for (Iterator i = parent.getChildren().iterator();i.hasNext();) {
       		AccountItem item = findNodeFor((AccountItem)i.next(),account);
       		if (item!=null) {
       			return item;	
       		}
       	}
 		return null;
    }

	public EventSource getSelectionChanged() {
	    return selectionChanged;
    }

	/**
	 * Fires on treeChanged, not selectionChanged, passing null when the node is null.
	 */
	public void setSelectedNode(final AccountItem node) {
		selectedNode = node;		
		treeChanged.fire(getSelectedAccount());
    }

	/**
	 * Each call creates new AccountItem objects that mirror the current account hierarchy.
	 */
	private AccountItem buildNode(final Account account) {
        AccountItem parent = new AccountItem(account);
	    List children = account.getChildAccounts();

	    for (Iterator i = children.iterator();i.hasNext();) {
	    	parent.addChild(buildNode(((Account) i.next())));
	    }
		return parent;
    }

	/**
	 * Rebuilds every type's tree and counts its root plus all descendants. For example, a root
	 * with two children, one of which has a child, adds 1 + 3 = 4.
	 */
	public int countNodes() {
	    int n=0;
	    for (Iterator i = AccountType.allTypes.iterator();i.hasNext();) {
	    	AccountType type = (AccountType)i.next();
	    	AccountItem root = findNode(type);
	    	n+=1+countChildren(root.getChildren());
        }
		return n;
    }
    
	private int countChildren(final List children) {
	    int n=0;

       	for (Iterator i = children.iterator();i.hasNext();) {
       		AccountItem item = (AccountItem)i.next();
       		n+=1+countChildren(item.getChildren());
        }	    
		return n;
    }

	public EventSource getTreeChanged() {
	    return treeChanged;
    }

	public AccountListService getProvider() {
	    return service.getAccountService();
    }

	public AccountItem getSelectedNode() {
	    return selectedNode;
    }

	/**
	 * Null when nothing is selected.
	 */
	public Account getSelectedAccount() {
		return selectedNode==null?null:selectedNode.getAccount();
    }

	public Document getService() {
	    return service;
    }
	
}
