/*
 * Reads and writes Transfer records in the version 97 layout, where both accounts are
 * LinkedAccount objects written with their codec and the account number is stored as is. Records
 * older than 97 are still read. In those, each account is a raw int that readAccountRef turns into
 * a LinkedAccount through type.makeAccountNumber. An extra to-account number follows the
 * to-account and is checked against the from number. writeRecord only produces the current layout.
 */
package com.meltalor.settings;

import com.meltalor.ledger.view.codec.AccountTypeCodec;
import com.meltalor.ledger.view.codec.LinkedAccountCodec;
import com.meltalor.ledger.view.codec.MoneyCodec;
import com.meltalor.ledger.account.AccountRef;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.LinkedAccount;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.Date;

public class TransferSerializer extends ObjectSerializer {

	public TransferSerializer() {
		super();
	}

	public int[] getVersions() {
		return new int [] { 97 };
	}

	public int getVersion() {
		return 97;
	}

	public Class getType() {
		return Transfer.class;
	}

	@Override
	protected void writeRecord(SectionWriter writer, Edit object)
			throws IOException {
		this.writeRecord(writer, (Transfer) object);
	}

	/**
	 * The account type is read first because both helpers need it to convert the older integer
	 * numbers.
	 */
	@Override
	protected Transfer readRecord(SectionReader reader, int fileVersion,
			Date editedDate, String description) throws IOException {
		AccountType type = (AccountType) reader.readObject(new AccountTypeCodec());
		String fromMemo = reader.readString();
		Money fromAmount = (Money) reader.readObject(new MoneyCodec());
		LinkedAccount fromAccount = readAccountRef(reader, fileVersion, type);
		int oldFromId = readAccountNumber(reader, fileVersion, type);
		String memo = reader.readString();
		String toMemo = reader.readString();
		Money toAmount = (Money) reader.readObject(new MoneyCodec());
		LinkedAccount toAccount = readAccountRef(reader, fileVersion, type);
		// Files before version 97 store a second account number that must match the first
		if (fileVersion < 97) {
			int oldToId = reader.readInt();
			// A mismatch aborts reading with a RuntimeException; reading only continues to the
			// reference when both converted numbers are equal.
			if (type.makeAccountNumber(oldToId) != oldFromId) {
				throw new RuntimeException(
						"Cannot handle change in old account number");
			}			
		}
		String reference = reader.readString();
		return new Transfer(editedDate, description, oldFromId, type, fromMemo, fromAmount,
				fromAccount, memo, toMemo, toAmount, toAccount, reference);
	}

	/**
	 * Before version 97 the stored int is passed through makeAccountNumber; from 97 on it is
	 * already the final account number.
	 */
	private int readAccountNumber(SectionReader reader, int fileVersion,
			AccountType type) throws IOException {
		int oldFromId;
		if (fileVersion < 97) {
			oldFromId = type.makeAccountNumber(reader.readInt());
		} else {
			oldFromId = reader.readInt();
		}
		return oldFromId;
	}

	private LinkedAccount readAccountRef(SectionReader reader,
			int fileVersion, AccountType type) throws IOException {
		LinkedAccount fromAccount;
		if (fileVersion < 97) {
			int id = reader.readInt();
			AccountRef ref = new AccountRef(type.makeAccountNumber(id));
			fromAccount = new LinkedAccount(ref);
		} else {
			fromAccount = (LinkedAccount) reader.readObject(new LinkedAccountCodec());
		}
		return fromAccount;
	}

	/**
	 * Fields follow the order readRecord expects for version 97; no extra to-account number is
	 * written.
	 */
	protected void writeRecord(SectionWriter writer, Transfer t)
			throws IOException {
		writer.writeObject(new AccountTypeCodec(), t.accountType);
		writer.writeString(t.fromMemo);
		writer.writeObject(new MoneyCodec(), t.fromAmount);
		writer.writeObject(new LinkedAccountCodec(), t.fromAccount);
		writer.writeInt(t.accountNumber);
		writer.writeString(t.memo);
		writer.writeString(t.toMemo);
		writer.writeObject(new MoneyCodec(), t.toAmount);
		writer.writeObject(new LinkedAccountCodec(), t.toAccount);
		writer.writeString(t.reference);
	}

}
