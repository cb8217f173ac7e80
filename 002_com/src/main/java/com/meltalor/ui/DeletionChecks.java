/*
 * Static helpers for account and contact lists and for delete prompts. Lists are filtered to
 * MoneyAccount or matching contacts and turned into rows with an icon chosen from classification
 * or contact type. Each account or contact canDelete asks a lookup service whether the item is
 * still referenced. A non-null Pair blocks the delete with an error built from the Pair's primary
 * flag and, for some flags, its secondary value. A null lets the Prompter ask for confirmation.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Ledger;
import com.meltalor.account.AccountFlag;
import com.meltalor.account.Classification;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentFeature;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Pair;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ledger.view.ContactLookups;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeletionChecks {
	private DeletionChecks() {}

	/**
	 * Follows getCause until a throwable has none and returns it; a wrapper whose cause is an
	 * IOException with no cause yields that IOException, and a throwable without a cause yields
	 * itself.
	 */
	public static Throwable rootCause(Throwable e) {
	    if (e.getCause() == null)
	        return e;
	    return rootCause(e.getCause());
	}

	/**
	 * Only ParseException becomes false; anything else thrown by parseMoneyValue propagates.
	 */
	public static boolean isValidMoney(String value) {
		try {
			MoneyDateFormats.parseMoneyValue(value, true);
		} catch (ParseException pex) {
			return false;
		}
		return true;
	}
	
	/**
	 * Sorts a copy, so the caller's list keeps its order, then maps each entry passing isListable
	 * to a NamedValue; a non-Account element throws ClassCastException.
	 */
	public static List toNamedValues(List accounts, boolean includeDeleted) {
		List sorted = new ArrayList(accounts);
		Collections.sort(sorted, Ledger.ACCOUNT_ORDER);
		List values = new ArrayList();
		for (Iterator iter = sorted.iterator(); iter.hasNext();) {
			Account account = (Account) iter.next();
			if (!isListable(account, includeDeleted))
				continue;
			values.add(toNamedValue((MoneyAccount) account));
		}
		return values;
	}

	/**
	 * Only MoneyAccount instances pass, and when includeDeleted is false they must also report
	 * isHeading() as true.
	 */
	private static boolean isListable(Account account, boolean includeDeleted) {
		return (account instanceof MoneyAccount)
				&& (includeDeleted || account.isHeading());
	}
	
	public static NamedValue toNamedValue(MoneyAccount account) {
		return new NamedValue(account.getName(), account.getClassification()
				.getName(), iconKeyFor(account));
	}
	
	/**
	 * Compares by identity with the five known classifications; any other value, null included,
	 * throws RuntimeException.
	 */
	private static ImageResource iconKeyFor(MoneyAccount account) {
		Classification classification = account.getClassification();
		if (classification == Classification.ASSET)
			return ImageResource.ASSET;
		if (classification == Classification.LIABILITY)
			return ImageResource.LIABILITY;
		if (classification == Classification.EQUITY)
			return ImageResource.EQUITY;
		if (classification == Classification.INCOME)
			return ImageResource.INCOME;
		if (classification == Classification.EXPENSE)
			return ImageResource.EXPENSE;
		throw new RuntimeException("Unknown classification: "
				+ classification);
	}
	
	public static List contactsOfType(DocumentSession ledger, ContactType type) {
		return toContactItems(
				ledger.getContactList()
						.getAll(), type);
	}
	
	/**
	 * Keeps contacts whose type is the requested one, by identity; a CUSTOMER request gives
	 * customer icons and every other type the supplier icon.
	 */
	public static List toContactItems(List contacts, ContactType type) {
		List items = new ArrayList();
		for (Iterator iter = contacts.iterator(); iter.hasNext();) {
			Contact2 contact = (Contact2) iter.next();
			if (contact.getType() != type)
				continue;
			final ImageResource iconKey = (type == ContactType.CUSTOMER)
					? ImageResource.CUSTOMER
					: ImageResource.SUPPLIER;
			items.add(new BalanceItem(contact
					.getName(), null, iconKey, contact, type));
		}
		return items;
	}

	/**
	 * Scans in list order with the isListable rule and returns the first name match ignoring case,
	 * or null; the list is not sorted first.
	 */
	public static MoneyAccount findAccountByName(List accountList, String name,
			boolean deleted) {
		for (Iterator iter = accountList.iterator(); iter.hasNext();) {
			Account account = (Account) iter.next();
			if (isListable(account, deleted)) {
				MoneyAccount account2 = (MoneyAccount) account;
				if (account2.getName().equalsIgnoreCase(name))
					return account2;
			}
		}
		return null;
	}

	/**
	 * The template gets the contact name as {0} and the lowercased type display name as {1};
	 * without a blocking Pair the result is the user's answer to confirm.
	 */
	public static boolean canDelete(Prompter prompter, Contact2 contact, ContactLookups lookups) {
	    String contactName = contact.getName();
	    Pair resolution = lookups
	            .getContactInfo(contact);
	    if (resolution != null) {
	        String message = contactDeleteMessage(resolution, contact);
	        prompter.showError(MessageFormat.format(message, contactName, contact
	                .getType().displayName.toLowerCase()), "Cannot Delete");
	        return false;
	    }
	    if (!prompter.confirm(MessageFormat.format("Are you sure you want to delete {0}?", contactName), "Confirm Deletion"))
	        return false;
	    return true;
	}

	/**
	 * Returns a MessageFormat pattern, not a finished message, because canDelete fills it; any
	 * primary value other than the three handled throws RuntimeException.
	 */
	private static String contactDeleteMessage(Pair resolution, Contact2 contact) {
		DocumentFeature type = (DocumentFeature) resolution.primary;
		switch (type) {
		case HAS_QUOTES:
			boolean customer = contact.getType() == ContactType.CUSTOMER;
			return "Cannot delete {0} because this {1} has associated "
					+ (customer ? "quote" : "purchase orders") + ".";
		case HAS_TRANSACTION_SCHEDULE:
		case HAS_TRANSACTIONS:
			return "Cannot delete {0} because this {1} has associated transactions."
				+ LineBreakConstants.lineSeparator + "" + "To view transactions for a {1}, choose menu item "
				+ "Edit > Show Related Transactions";
		default:
			throw new RuntimeException("Invalid Type: " + type);
		}
	}

	public static ItemSource validatorFor(NamedEntry namedEntry, String message) {
		return new NameValidator(message, namedEntry);
	}
	
	/**
	 * Same flow as canDelete for a contact. In MessageFormat "''" prints one quote.
	 */
	public static boolean canDelete(Prompter prompter, Account account, AccountListService service) {
	    Pair resolution = service
	            .getAccountInfo(account);
	    if (resolution != null) {
	        prompter.showError(deleteAccountMessage(resolution, account), "Cannot Delete");
	        return false;
	    }
	    if (!prompter.confirm(MessageFormat.format("Are you sure you want to delete the account ''{0}''?",
	            account.getName()), "Confirm Delete Account"))
	        return false;
	    return true;
	}

	/**
	 * For HAS_TRANSACTIONS the secondary List's size fills {1}, and the choice format gives 1
	 * transaction or 3 transactions. The other cases concatenate the name directly, so one quote
	 * is written there, not two. IS_LINKED_ACCOUNT reads the role from secondary, and any unlisted
	 * flag returns null.
	 */
	private static String deleteAccountMessage(Pair resolution, Account account) {
		AccountFlag relation = (AccountFlag) resolution
				.primary;
		switch (relation) {
		case HAS_TRANSACTIONS:
			List relatedPeriods = relatedList(resolution);
			return MessageFormat.format("Cannot delete account ''{0}'' because it participates in {1} {1,choice,1#transaction|1<transactions}."
				+ LineBreakConstants.lineSeparator + "" + "To view transactions for an account, "
				+ "choose menu item Edit > Account Activity", account
					.getName(), new Integer(relatedPeriods.size()));
		case IS_BALANCING_ACCOUNT:
			return "Cannot delete account '" + account.getName()
					+ "' because it is used to balance all other accounts.";
		case IS_CURRENT_EARNINGS_ACCOUNT:
			return "Cannot delete account '"
					+ account.getName()
					+ "' because it is used to track the profit for the current "
					+ "financial year.";
		case IS_BEING_RECONCILED:
			return "Cannot delete account '" + account.getName()
					+ "' because it is being reconciled."
					+ LineBreakConstants.lineSeparator + "Close the reconcile window and try again.";
		case IS_LINKED_ACCOUNT:
			return linkedAccountMessage(account, (DefaultAccount) resolution.secondary);
		default:
			return null;
		}
	}

	/**
	 * One sentence per linked role; an unlisted role throws a RuntimeException with no message.
	 */
	private static String linkedAccountMessage(Account account, DefaultAccount role) {
		switch (role) {
		case ACCOUNTS_RECEIVABLE_FOR_INVOICES:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the receivables account for new invoices.";
		case ACCOUNTS_PAYABLE_FOR_INVOICES:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the payables account for new purchase invoices.";
		case DEFAULT_PAID_INTO_ACCOUNT:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the account used for customer payments";
		case DEFAULT_PAID_FROM_ACCOUNT:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the default account used for payments.";
		case RETAINED_EARNINGS_ACCOUNT:
			return "Cannot delete account '" + account.getName()
					+ "' because it is used "
					+ "to record any retained earnings when starting a new financial year.";
		case DEFAULT_INCOME_FOR_INVOICES:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the default income account for new invoices.";
		case DEFAULT_BANK_FEES:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the default account for bank fees.";
		case DEFAULT_BANK_INTEREST:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the default account for bank interest.";
		case TAX_LIABILITY:
			return "Cannot delete account '" + account.getName()
					+ "' because it is used to record VAT collected on new sales";
		case VAT_FLAT_RATE_INCOME:
			return "Cannot delete account '"
					+ account.getName()
					+ "' because it is used to record gains due to the Flat Rate Scheme for VAT.";
		case DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE:
			return "Cannot delete account '" + account.getName()
					+ "' because it is the default account for opening balance purchase invoices.";
		default:
			throw new RuntimeException();
		}
	}
	
	private static List relatedList(Pair resolution) {
		return (List) resolution.secondary;
	}

	/**
	 * Jobs get no reference check, only a confirmation; the name is concatenated rather than
	 * passed through MessageFormat.
	 */
	public static boolean canDelete(Prompter prompter, Job job) {
	    if (!prompter.confirm(
	            "Are you sure you want to delete the job '" + job.getName() + "'?",
	            "Confirm Delete")
	            )
	        return false;
		return true;
	}

	/**
	 * Each element must be an Integer from 0 to size - 1, so size 3 rejects 3 and -1. An empty
	 * list passes, a non-Integer element throws ClassCastException and a null one
	 * NullPointerException.
	 */
	public static void checkIndices(List indices, int size) {
		for (Iterator iter = indices.iterator(); iter
				.hasNext();) {
			int index = ((Integer) iter.next()).intValue();
			if (index < 0 || index >= size)
				throw new IllegalArgumentException(
						"Out of bounds: " + index);
		}
	}


}
