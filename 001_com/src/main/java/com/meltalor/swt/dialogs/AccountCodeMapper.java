/*
 * Assigns each account a code. A fixed table maps well-known account names to codes. An account
 * whose name is absent, or whose table code is already in use, gets the first unused number
 * counting up from a start chosen by its classification. accountCode and journalCode are the entry
 * points, and both go through the inherited registry; createId passes any object, cast to Account,
 * into lookupCode. Which codes are free is decided by isIdUsed, so the result depends on the
 * accounts coded before.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps account names to codes using a default built-in but inserts the first
 * free code in the series otherwise
 */
class AccountCodeMapper extends IdRegistry {
	/**
	 * Static and shared by every instance, and only read once the block below fills it; keys are
	 * exact account names, so a different spelling or case misses the table.
	 */
	private static Map defaultCodes = new HashMap();
	static {
		defaultCodes.put("Money To Be Banked", "1210");
		defaultCodes.put("Petty Cash", "1230");
		defaultCodes.put("Cheque Account", "1200");
		defaultCodes.put("Motor Vehicles", "0050");
		defaultCodes.put("Accounts Receivable", "1100");
		defaultCodes.put("Accounts Payable", "2100");
		defaultCodes.put("Bank Loans", "2300");
		defaultCodes.put("Mastercard", "1240");
		defaultCodes.put("Visa", "1241");
		defaultCodes.put("Income Tax and NI Liability", "2210");
		defaultCodes.put("VAT Liability", "2202");
		defaultCodes.put("Current Earnings", "3200");
		defaultCodes.put("Balancing Account", "9998");
		defaultCodes.put("Owner's Capital", "3000");
		defaultCodes.put("Owner's Drawings and Personal Use", "3001");
		defaultCodes.put("Retained Earnings", "3101");
		defaultCodes.put("Sales Income", "4000");
		defaultCodes.put("Bank Interest", "4001");
		defaultCodes.put("Shipping Fees Collected", "4002");
		defaultCodes.put("Uncategorised Income", "4900");
		defaultCodes.put("Cost of Goods Sold", "5000");
		defaultCodes.put("Subcontractor Costs", "6002");
		defaultCodes.put("Accounting, Legal and Professional Services", "7601");
		defaultCodes.put("Advertising and Entertainment", "6201");
		defaultCodes.put("Bad Debts Expense", "8100");
		defaultCodes.put("Depreciation and Loss on Sale", "8000");
		defaultCodes.put("Employee Costs", "7000");
		defaultCodes.put("Bank Fees", "7901");
		defaultCodes.put("Interest Charges", "7900");
		defaultCodes.put("General Office Costs", "7506");
		defaultCodes.put("Postage and Stationery", "7501");
		defaultCodes.put("Telephone and Internet", "7204");
		defaultCodes.put("Motor Expenses", "7304");
		defaultCodes.put("Electricity", "7200");
		defaultCodes.put("Gas", "7201");
		defaultCodes.put("Property Insurance", "7104");
		defaultCodes.put("Rent", "7100");
		defaultCodes.put("Water Rates", "7102");
		defaultCodes.put("Repairs", "7800");
		defaultCodes.put("Tax Expense", "8300");
		defaultCodes.put("Travel", "7400");
		defaultCodes.put("Uncategorised Expenses", "6900");
	}
	/**
	 * Example: an asset named Savings is not in the table, so counting starts at 1300, and with
	 * 1300 and 1301 in use the loop returns 1302. Petty Cash gets 1230 unless 1230 is taken, in
	 * which case it also counts up from 1300.
	 */
	protected String lookupCode(Account newAccount) {
		String key = newAccount.getName();
		String result = (String) defaultCodes.get(key);
		// The do-while tests each candidate before accepting it, so a table code already given out
		// is never handed out a second time.
		if (result == null || isIdUsed(result)) {
			int firstId = defaultCodeFor(newAccount.getClassification());
			String newKey;
			do {
				newKey = Integer.toString(firstId);
				++firstId;
			} while (isIdUsed(newKey));
			result = newKey;
		}
		return result;
	}
	
	/*
	 * First code to try for each classification
	 */
	private int defaultCodeFor(Classification cfn) {
		if (cfn == Classification.ASSET)
			return 1300;
		if (cfn == Classification.LIABILITY)
			return 2301;
		if (cfn == Classification.EQUITY)
			return 3201;
		if (cfn == Classification.INCOME)
			return 4100;
		if (cfn == Classification.EXPENSE)
			return 8301;
		// Reached for null or for any classification not matched above.
		throw new RuntimeException("Unknown cfn: " + cfn);
	}
	
	@Override
	protected String createId(Object object) {
		// Any object that is not an Account fails the cast with ClassCastException.
		return lookupCode((Account) object);
	}
	
	/** The account's code, given it on first use (the accounts file). */
	String accountCode(Account account) {
		return getId(account);
	}

	/** The code already given to the account, for a journal line; throws if it has none. */
	String journalCode(Object account) {
		return getExistingId(account);
	}

}
