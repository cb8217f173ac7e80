/*
 * Reads and writes the chart of accounts (a Ledger) as a tree. The layout is the next id, then the
 * root accounts depth-first, each with its children nested after it, then references to the
 * balancing and current-earnings accounts. A reference is resolved by matching its AccountKey
 * against every account read. When reading data older than version 103, an Expense root account is
 * created and parentless Expense groups are placed under it.
 */
package com.meltalor.serialization;

import com.meltalor.account.Account;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.StorageIOException;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>Title: Groups</p>
 */
public class GroupSerializer implements ProtocolSerializer
{

    public Class getType() {
        return Ledger.class;
    }

    public int getTypeId() {
        return 103;
    }

    public int[] getTypeIds() {
        return new int[]{103};
    }

    public Ledger readObject(VersionedDataInput input, int version) throws IOException {
        // For data older than 103 this value is first used as the new root's id and then raised by
        // one; for example, 50 gives the root id 50 and the Ledger receives 51.
        int nextId = input.readInt();
        Set accounts = new HashSet();
        Account rootAccount = null;
        if (version < 103) {
            rootAccount = new Account(nextId, Classification.EXPENSE, Classification.EXPENSE.getPluralName());
            accounts.add(rootAccount);
            // create a root account
            nextId++;
        }
        // Top-level accounts are read with a null parent.
        readChildren(input, accounts, null, version, rootAccount);
        // Both references must be read after the tree, because they are resolved against the
        // accounts already collected.
        MoneyAccount balancing = readReference(input, accounts);
        MoneyAccount earnings = readReference(input, accounts);
        return new Ledger(nextId, accounts, balancing, earnings);
    }

    private void readChildren(VersionedDataInput input, Set accounts, Account parent, int version, Account rootAccount)
            throws IOException
    {
        int count = input.readInt();
        for (int idx = 0; idx < count; ++idx) {
            readNode(input, accounts, parent, version, rootAccount);
        }
    }

    private void readNode(VersionedDataInput input, Set accounts, Account parent, int version, Account rootAccount)
            throws IOException
    {
        Account current = readEntry(input, parent, rootAccount);
        // Children are read straight after their parent's own fields, matching the depth-first
        // order of writeEntry.
        readChildren(input, accounts, current, version, rootAccount);
        accounts.add(current);
    }


    private Account readEntry(VersionedDataInput input, Account parent, Account rootAccount)
            throws IOException
    {
        Classification classification = (Classification) input.readVersionedObject(new EnumIndexSerializer());
        int id = input.readInt();
        String name = input.readString();
        String description = input.readString();
        // The flag records whether the entry is a MoneyAccount, which is followed by an opening
        // balance and a heading flag.
        if (input.readBoolean()) {
            Amount amount = (Amount) input.readVersionedObject(new AmountSerializer());
            boolean isHeading = input.readBoolean();
            MoneyAccount financial = new MoneyAccount(id, parent, name, amount, isHeading, description);
            return financial;
        } else {
            // Only non-money Expense accounts without a parent are moved under the root from older
            // data; a clashing name is changed to "Overheads".
            if (parent == null && rootAccount != null && classification == Classification.EXPENSE) {
                parent = rootAccount;
                if (name.equals(rootAccount.getName())) {
                    name = "Overheads";
                }
            }
            // An account with no parent becomes a top-level account of its classification, while
            // one with a parent takes the parent and a description.
            Account account = (parent == null) ? new Account(id, classification, name) : new Account(id, parent, name, description);
            return account;
        }
    }

    /**
     * Scans every account for a matching key and casts the match to MoneyAccount; if nothing
     * matches, StorageIOException is thrown.
     */
    private MoneyAccount readReference(VersionedDataInput input, Set accounts) throws IOException {
        AccountKey ref = (AccountKey) input.readVersionedObject(new AccountRefCodec());
        for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
            Account account = (Account) iterator.next();
            AccountKey accountKey = new AccountKey(account);
            if (ref.equals(accountKey)) {
                return (MoneyAccount) account;
            }
        }
        throw new StorageIOException();
    }
    
    public void writeGroup(SnapshotWriter writer, Ledger ledger) throws IOException {
        // Writing never creates a root account; the tree is written exactly as the ledger holds
        // it.
        writer.writeInt(ledger.getNextId());
        List roots = ledger.getRootAccounts();
        writeEntryList(writer, roots);
        AccountKey balancingKey = new AccountKey(ledger.getBalancingAccount());
        writer.writeObject(new AccountRefCodec(), balancingKey);
        AccountKey earningKey = new AccountKey(ledger.getCurrentEarningsAccount());
        writer.writeObject(new AccountRefCodec(), earningKey);
    }

    private void writeEntryList(SnapshotWriter writer, List roots) throws IOException {
        writer.writeInt(roots.size());
        for (Iterator iterator = roots.iterator(); iterator.hasNext();) {
            Account account = (Account) iterator.next();
            writeEntry(writer, account);
        }
    }

    /**
     * The field order here must match readEntry, followed by the children count and each child,
     * written recursively.
     */
    private void writeEntry(SnapshotWriter writer, Account account) throws IOException {
        writer.writeObject(new EnumIndexSerializer(), account.getClassification());
        writer.writeInt(account.getId());
        writer.writeString(account.getName());
        writer.writeString(account.getDescription());
        boolean moneyAccount = account instanceof MoneyAccount;
        writer.writeBoolean(moneyAccount);
        if (moneyAccount) {
            MoneyAccount financial = (MoneyAccount) account;
            Amount amount = financial.getOpeningBalance();
            writer.writeObject(new AmountSerializer(), amount);
            writer.writeBoolean(financial.isHeading());
        }
        List children = account.getChildren();
        writeEntryList(writer, children);
    }

    public void write(SnapshotWriter writer, Object obj) throws IOException {
        writeGroup(writer, (Ledger) obj);
    }
}
