/*
 * Writes the role-to-account mapping of an AccountMapping2 as ten consecutive AccountRef records,
 * one per account role, in a fixed order, each through its own AccountRefCodec. The class is
 * write-only: getValueClass throws and it defines no read method. Any reader must therefore
 * consume the ten records in exactly this order.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.AccountMapping2;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountRef;
import com.meltalor.util.io.RecordFormat;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;

public class AccountSettingsCodec implements RecordFormat<AccountMapping2> {

	@Override
	public int getVersion() {
		return 170;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(SectionWriter writer, AccountMapping2 v)
			throws IOException {
		// A record's position in the sequence is the only thing that identifies its role, so
		// reordering, adding or removing any of these calls changes the stored format. Each of
		// these roles is cast to Account before being wrapped.
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.DEFAULT_PAID_INTO_ACCOUNT)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.DEFAULT_INCOME_FOR_INVOICES)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.RETAINED_EARNINGS_ACCOUNT)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.DEFAULT_PAID_FROM_ACCOUNT)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.DEFAULT_BANK_INTEREST)));
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.DEFAULT_BANK_FEES)));
		// Unlike the other roles, a missing flat-rate income account is passed on as a null
		// AccountRef rather than wrapped, and its value is cast to Account2 instead of Account.
		Account2 temp = (Account2) v.getMapping().get(
				AccountRole.VAT_FLAT_RATE_INCOME);
		AccountRef flatRate = temp == null? null : new AccountRef(temp);
		writer.write(new AccountRefCodec(), flatRate);
		writer.write(new AccountRefCodec(), new AccountRef((Account)
				v.getMapping().get(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE)));
	}

}
