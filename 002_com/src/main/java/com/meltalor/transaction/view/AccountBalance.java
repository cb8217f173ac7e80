/*
 * Keeps a ledger entry as plain values and references rather than live objects. Accounts become
 * AccountRef or AccountHolder, the job becomes a JobKey, and the counterparty and each posting's
 * contact become integer ids. The CreditNoteLine and TaxLiabilityLine constructors funnel into the
 * eleven-argument constructor, which builds these references. The getters rebuild live objects by
 * resolving the references against a Ledger, AccountBook or JobRegistry that the caller passes in.
 * accountIds and values are parallel lists that must stay the same length, because getPostings
 * pairs them by position.
 */
package com.meltalor.transaction.view;

import calendar.core.model.CalendarDate;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.JobKey;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger.JobRegistry;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.AccountHolder;
import com.meltalor.ledger.account.AccountRef;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Equality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Holds the accounts, postings, counterparty and target of an entry by
 * reference, so that they can be resolved again later.
 */
public class AccountBalance {
	
	/**
	 * When built from live objects, this is copied from the parent's getVersion().
	 */
	public final int version;
	public final String name;
	public final CalendarDate date;
	public final String description;

	public final AccountRef primaryRule;
	public final AccountHolder secondaryRule;

	/**
	 * Contact ids of the postings, stored as Integer; element i belongs with element i of values.
	 */
	public final List accountIds;
	/**
	 * Posting amounts as Money, in the same order as accountIds.
	 */
	public final List values;

	
	/**
	 * Id of the counterparty contact, or -1 when the entry has none; getCounterparty looks the
	 * contact up by this id.
	 */
	public final int index;
	
	public final int kind;
	
	/**
	 * False whenever a counterparty is set; otherwise derived by TaxLiabilityLine.isFixed from the
	 * postings and the tax calculation.
	 */
	public final boolean isFixed;
	
	public final JobKey target;

	public final TaxCalculation currency;

	public AccountBalance(int kind, AccountRef primary, List values, List accountIds, int index, 
			int version, AccountHolder secondary, CalendarDate date, boolean isFixed, String description,
			JobKey target, TaxCalculation currency, String name) {
		
		// Rejects lists of different lengths, since getPostings reads both lists with the same
		// index.
		Validate.isTrue(values.size() == accountIds.size());
		
		this.primaryRule = primary;
		this.values = values;
		this.accountIds = accountIds;
		this.index = index;
		this.version = version;
		this.secondaryRule = secondary;
		this.date = date;
		this.kind = kind;
		this.isFixed = isFixed;
		this.description = description;
		this.target = target;
		this.name = name;
		this.currency = currency;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof AccountBalance)) {
			return false;
		}
		AccountBalance other = (AccountBalance) obj;
		// Uses plain equals for name, date, description, primaryRule and both lists, so those must
		// be non-null here; the nullable references go through Equality.objectsEqual.
		return (
				this.kind == other.kind &&
				this.version == other.version &&
				this.name.equals(other.name) &&
				this.date.equals(other.date) &&
				this.description.equals(other.description) &&
				this.primaryRule.equals(other.primaryRule) &&
				Equality.objectsEqual(this.secondaryRule, other.secondaryRule) &&
				this.values.equals(other.values) &&
				this.accountIds.equals(other.accountIds) &&
				this.index == other.index &&
				Equality.objectsEqual(this.target, other.target) &&
				Equality.objectsEqual(this.currency, other.currency)
		);
	}
	
	@Override
	public int hashCode() {
		// Sums only fields that equals also compares, so equal objects get equal hashes. For
		// example, kind 2 and index 5 contribute 7 before the hashes of values and description are
		// added.
		int result = kind + index + values.hashCode() +
				description.hashCode();
		return result;
	}
	
	public AccountBalance(Contact2 parent, String name, CalendarDate date,
			String description, Job target,
			Account2 primary, Account2 tax1,
			List posting, Contact counterparty,
			TaxCalculation taxCode) {
		// Uses kind -1 when the caller gives no kind.
		this(-1, parent, name, date, description, target, primary, tax1, posting, counterparty, taxCode);
	}

	public AccountBalance(
			int kind, Contact2 parent, String name, CalendarDate date,
			String description, Job target,
			Account2 primary, Account2 tax1,
			List posting, Contact counterparty,
			TaxCalculation customerCode) {

		this.kind = kind;
		this.version = parent.getVersion();
		this.name = name;
		this.date = date;
		this.description = description;
		// A null target stays null, and getTarget and getTargetName then return null.
		this.target = target == null ? null : new JobKey(target);

		this.primaryRule = new AccountRef(primary);
		this.currency = customerCode;

		// A null secondaryRule marks "no tax account", and getTaxAccount returns null in that
		// case.
		if (tax1 != null) {
			this.secondaryRule = new AccountHolder(tax1);
		} else {
			this.secondaryRule = null;
		}

		if (counterparty != null) {
			this.index = counterparty.getId();
		} else {
			this.index = -1;
		}

		this.accountIds = new ArrayList();
		this.values = new ArrayList();
		// Each posting is an ItemAmount. Its contact's id and its amount are appended at the same
		// position in the two lists, so the lists stay equal in length.
		for (Iterator iter = posting.iterator(); iter.hasNext();) {
			ItemAmount amount = (ItemAmount) iter.next();
			accountIds.add(new Integer(amount.contact.getId()));
			values.add(amount.amount);
		}
		// A counterparty entry is never fixed; only entries without one consult the postings and
		// tax calculation.
		if (counterparty != null) {
			this.isFixed = false;
		} else {
			this.isFixed = TaxLiabilityLine.isFixed(posting, customerCode);
		}
	}

	public AccountBalance(CreditNoteLine line) {
		// Passes no tax account and no tax calculation. The counterparty comes from the line, so
		// isFixed is false whenever the line has one.
		this(
				line.getKind(),
				line.getParent(),
				line.getName(),
				line.getDate(),				
			line.getDescription(),
				line.getTarget(),
				line.getAccount(),
				null,
				line.getPostings(),
				line.getCounterparty(),
				null
		);
	}

	public AccountBalance(TaxLiabilityLine line) {
		// Passes no counterparty, so index becomes -1 and isFixed is derived from the postings and
		// the line's tax calculation.
		this(
				line.getKind(),
				line.getParent(),
				line.getName(),
				line.getDate(),
				line.getDescription(),
				line.getTarget(),
				line.getAccount(),
				line.getTaxAccount(),
				line.getPostings(),
				null,
				line.getTaxCalculation()
		);
	}

	/**
	 * Evaluate the postings.
	 * @param ledger 
	 */
	public List getPostings(Ledger ledger) {
		// Rebuilds the ItemAmounts by position: the id at i is looked up in the ledger and paired
		// with the amount at i. The result has the same length and order as the stored lists.
		List result = new ArrayList();
		for (int i = 0; i < accountIds.size(); i++) {
			Integer accountId = (Integer) accountIds.get(i);
			Money amount = (Money) values.get(i);
			Contact counterparty = (Contact) ledger.findById(accountId);
			result.add(new ItemAmount(counterparty, amount));
		}
		return result;
	}
	
	/**
	 * Resolve the main account.
	 */
	public Account2 getAccount(AccountBook book) {
		return (Account2) primaryRule.resolve(book);
	}

	/**
	 * Resolve the tax account, or null if it doesn't exist.
	 */
	public Account2 getTaxAccount(AccountBook book) {
		if (secondaryRule == null) {
			return null;
		} else {
			return (Account2) secondaryRule.getRef().resolve(book);
		}
	}

	/**
	 * Resolve the counterparty.
	 */
	public Contact getCounterparty(Ledger ledger) {
		// For an entry without a counterparty, this passes -1 to findById.
		return (Contact) ledger.findById(index);
	}

	/**
	 * Resolve the target.
	 */
	public Job getTarget(JobRegistry ledgerStore) {
		return target == null ? null : target.resolve(ledgerStore);
	}
	
	/**
	 * Reads the name held in the JobKey, so no registry is needed.
	 */
	public String getTargetName() {
		return target == null ? null : target.name;
	}
}
