/*
 * Writes ten default account mappings of an AccountMappings object as account references through
 * AccountRefCodec, under type id 170. Each mapping is looked up by its DefaultAccount key, cast to
 * MoneyAccount and wrapped in an AccountKey, and the untyped write entry point casts and delegates
 * to the typed one. Only writing is provided here, and getType throws instead of naming a class.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.account.AccountKey;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;

/**
 * Writes the default account mappings as account references.
 *
 */
public class AccountDefaultsSerializer implements ObjectSerializer {
  
	public void write(SnapshotWriter out, AccountMappings cp) throws IOException {
		// The order of these writes is the stream layout, so a reader must take the references in
		// the same order: receivable, payable, paid-into, income, retained earnings, paid-from,
		// bank interest, bank fees, flat rate income, supplier balance expense.
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES)));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES)));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT)));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES)));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.RETAINED_EARNINGS_ACCOUNT)));				
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT)));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.DEFAULT_BANK_INTEREST)));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount)
				cp.getMappings().get(DefaultAccount.DEFAULT_BANK_FEES)));
		// The flat rate income account may be unset:
		final MoneyAccount flatRateIncome = (MoneyAccount) cp.getMappings().get(DefaultAccount.VAT_FLAT_RATE_INCOME);
		// An unset flat rate account reaches the codec as null itself, not as an AccountKey built
		// around null.
		out.writeObject(new AccountRefCodec(), flatRateIncome == null ? null : new AccountKey(flatRateIncome));
		out.writeObject(new AccountRefCodec(), new AccountKey((MoneyAccount) cp.getMappings().get(
				DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE)));
	}

	@Override
	public int getTypeId() {
		return 170;
	}

	@Override
	public Class<AccountMappings> getType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(SnapshotWriter f, Object o) throws IOException {
		write(f, (AccountMappings) o);
	}

}
