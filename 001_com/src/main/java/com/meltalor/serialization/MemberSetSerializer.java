/*
 * Write-only serializer for a ChangeTracker under type 81. It writes an account count, then for
 * each tracked account its key through AccountRefCodec, followed by that account's sortedFor
 * result through BatchSerializer.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.BatchSerializer;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.account.AccountKey;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.Set;

public class MemberSetSerializer implements ObjectSerializer {

    public int getTypeId() {
        return 81;
    }

    public Class<ChangeTracker> getType() {
        return ChangeTracker.class;
    }

    public void write(SnapshotWriter output, ChangeTracker tracker) throws IOException {
        Set<MoneyAccount> accounts = tracker.getAccounts();
        // The count comes from the same set iterated below, so it equals the number of key and
        // batch pairs. Pairs follow the set's iteration order.
        output.writeInt(accounts.size());
        for (MoneyAccount a : accounts) {
            output.writeObject(new AccountRefCodec(), new AccountKey(a));
            output.writeObject(new BatchSerializer(), tracker.sortedFor(a));
        }
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (ChangeTracker) o);
    }
    
}
