/*
 * Manages the account tree of the session's current ledger. Structural changes are built as
 * AccountChange or AccountEntry records stamped with the session user name and applied through
 * session.fetchRecord. Queries and rule changes go straight to the ledger. The ledger is fetched
 * from the session on every call rather than cached, so it always follows the document the session
 * currently holds.
 */
package com.meltalor.document;

import com.meltalor.account.Account;
import com.meltalor.account.AccountRule;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Pair;
import com.meltalor.journal.AccountChange;
import com.meltalor.journal.AccountEntry;
import com.meltalor.journal.LedgerEntrySerializer;
import com.meltalor.journal.LineAccountSerializer;
import com.meltalor.util.ListenerRegistry;

import java.util.List;

public class LedgerStore {

    private final DocumentSession session;

    /**
     * Package-private, so only code in com.meltalor.document can construct a store.
     */
    LedgerStore(DocumentSession session) {
        this.session = session;
    }

    public Account createLeaf(String accountName, Account group, String type) {
        final AccountChange change = AccountChange.create(accountName, group,
                type, session.getUserName());
        // The result is cast to Account; the overload that takes a credit Amount casts to
        // MoneyAccount instead.
        return (Account) session.fetchRecord(change, new LedgerEntrySerializer());
    }

    public MoneyAccount createGroup(String accountName, Account group, Amount credit, String type) {
        final AccountChange create = AccountChange.create(accountName, group,
                credit, type, session.getUserName());
        // Same serializer as createLeaf; only the extra credit Amount and the result type differ.
        return (MoneyAccount) session.fetchRecord(create, new LedgerEntrySerializer());
    }

    public List listNodes() {
        return ledger().getAccountList();
    }

    public void addEntry(Account parent, String type, Account group, String name) {
        // The current ledger is passed into the entry so it is built against the tree as it stands
        // at this call.
        final AccountEntry entry = AccountEntry.create(ledger(), parent, type,
                group, name, session.getUserName());
        // The record fetchRecord returns is discarded; callers must look the account up again if
        // they need it.
        session.fetchRecord(entry, new LineAccountSerializer());
    }

    public void addMoneyEntry(MoneyAccount parent, String type, Account group, Amount credit, String name) {
        // Money variant of addEntry that also carries a credit Amount; it uses the same serializer
        // and discards the result the same way.
        final AccountEntry entry = AccountEntry.create(ledger(), parent, type, group,
                credit, name, session.getUserName());
        session.fetchRecord(entry, new LineAccountSerializer());
    }

    public Account getRoot(Classification classification) {
        return ledger().getRoot(classification);
    }

    public Account findAccount(final int key) {
        return ledger().findAccount(key);
    }

    public boolean isRoot(final Account account) {
        return ledger().isRoot(account);
    }

    public Account getParent(final Account account) {
        return ledger().getParent(account);
    }

    /**
     * The change is built from the current ledger.
     */
    public void removeNode(Account account) {
        final AccountChange change = AccountChange.createFromGroup(ledger(),
                account, session.getUserName());
        session.fetchRecord(change, new LedgerEntrySerializer());
    }

    public Pair getDeleteRestriction(Account accountKey) {
        return ledger().getDeleteRestriction(accountKey);
    }

    public MoneyAccount getBalancingAccount() {
        return ledger().getBalancingAccount();
    }

    public MoneyAccount getCurrentEarningsAccount() {
        return ledger().getCurrentEarningsAccount();
    }

    /**
     * Exposes the ledger's transaction log as the listener registry.
     */
    public ListenerRegistry getListeners() {
        return ledger().getTransactionLog();
    }

    public List listChildren() {
        return ledger().getRootAccounts();
    }

    public void addRule(final AccountRule rule) {
        // Rule changes bypass fetchRecord and take effect on the ledger immediately, without a
        // user-stamped record.
        ledger().addRule(rule);
    }

    public void removeRule(final AccountRule rule) {
        ledger().removeRule(rule);
    }

    public Account findAccountByName(final String key, Account excluding) {
        return ledger().findAccountByName(key, excluding);
    }

    private Ledger ledger() {
        return session.getDocument().ledger;
    }
}
