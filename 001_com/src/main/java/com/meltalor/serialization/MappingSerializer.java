/*
 * Reads a ChangeTracker for one ledger and has no write side. Each stored account key is resolved
 * through the ledger passed to the constructor, so the tracker holds the accounts as found in that
 * ledger.
 */
package com.meltalor.serialization;

import com.meltalor.account.AccountKey;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BatchSerializer;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.SortedAllocations;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

/**
 * Reads what MemberSetSerializer writes, type 81: a count, then each account's key and its sorted
 * entries, resolved against the ledger given at construction.
 */
public class MappingSerializer implements ObjectReader {

    private final Ledger ledger;

    public MappingSerializer(Ledger ledger) {
        this.ledger = ledger;
    }

    public int[] getTypeIds() {
        return new int[] {81};
    }

    public ChangeTracker readObject(VersionedDataInput in, int typeId) throws IOException {
        ChangeTracker tracker = new ChangeTracker(ledger);
        // The count is followed by that many pairs of account key and sorted entries; a count of
        // zero gives an empty tracker.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            AccountKey key = (AccountKey) in.readVersionedObject(new AccountRefCodec());
            SortedAllocations sorted = (SortedAllocations) in.readVersionedObject(new BatchSerializer());
            // The result of findAccount is cast to MoneyAccount, so each key must name a money
            // account in this ledger.
            tracker.put((MoneyAccount) key.findAccount(ledger), sorted);
        }
        return tracker;
    }
}
