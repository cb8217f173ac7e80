/*
 * Reads and writes a Deposit as a fixed sequence of fields. The sequence is the removal flag,
 * comment, id, amount, account type, linked account, description and allocations, then, from
 * version 98 on, a count-prefixed list of cash journal ids. readRecord must consume the fields in
 * exactly the order writeRecord emits them.
 */
package com.meltalor.settings;

import com.meltalor.ledger.view.codec.AccountTypeCodec;
import com.meltalor.ledger.view.codec.LinkedAccountCodec;
import com.meltalor.ledger.view.codec.MoneyCodec;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.LinkedAccount;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.AllocationSerializer;
import com.meltalor.ledger2.SortedAllocations;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DepositSerializer extends ObjectSerializer {

	public DepositSerializer() {
		super();
	}

	@Override
	protected Deposit readRecord(SectionReader reader,
			int fileVersion, Date createdDate,
			String origDescription) throws IOException {
		boolean removal = reader.readBoolean();
		String comment = reader.readString();
        int id = reader.readInt();
        Money amount = (Money) reader.readObject(new MoneyCodec());
		AccountType type = (AccountType) reader.readObject(new AccountTypeCodec());
		LinkedAccount account = (LinkedAccount) reader.readObject(new LinkedAccountCodec());
		String description = reader.readString();
		SortedAllocations allocations =
			(SortedAllocations) reader.readObject(new AllocationSerializer());
		// Older records lack the list, so the Deposit gets an empty list rather than null; a
		// version 97 record, for example, ends after the allocations.
		List cashJnlIds = new ArrayList();
		// Cash journal ids are only stored from version 98 on
		if (fileVersion >= 98) {
			int count = reader.readInt();
			for (int i = 0; i < count; i++) {
				cashJnlIds.add(new Integer(reader.readInt()));
			}
		}
		return new Deposit(createdDate, origDescription, removal, id, type, comment,
				amount, account, allocations, description, cashJnlIds);
	}

	public Class getType() {
		return Deposit.class;
	}

	public int[] getVersions() {
		return new int [] { 98 };
	}

	public int getVersion() {
		return 98;
	}

	/**
	 * Always writes the version 98 layout, with the id count first and then each id, so ids 5 and
	 * 9 are stored as 2, 5, 9 and read back by the counted loop in readRecord.
	 */
	protected void writeRecord(SectionWriter writer, Deposit t) throws IOException {
		writer.writeBoolean(t.removal);
		writer.writeString(t.comment);
		writer.writeInt(t.id);
		writer.writeObject(new MoneyCodec(), t.amount);
		writer.writeObject(new AccountTypeCodec(), t.accountType);
		writer.writeObject(new LinkedAccountCodec(), t.account);
		writer.writeString(t.description);
		writer.writeObject(new AllocationSerializer(), t.allocations);
		writer.writeInt(t.cashJournalIds.size());
		for (Iterator i = t.cashJournalIds.iterator(); i.hasNext(); ) {
			writer.writeInt(((Integer) i.next()).intValue());
		}
	}

	/**
	 * Casts to Deposit; passing any other Edit type throws ClassCastException.
	 */
	@Override
	protected void writeRecord(SectionWriter writer, Edit object) throws IOException {
		this.writeRecord(writer, (Deposit) object);
	}

}
