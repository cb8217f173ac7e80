/*
 * Static UI helpers. They turn accounts and contacts into list items with icons, find an account
 * by name, and run the delete flows for contacts, accounts and jobs. Contact and account deletion
 * first ask their model for a blocking reason; if there is one, they show an error built from it
 * and return false. Otherwise they ask for confirmation. Job deletion only asks for confirmation.
 * Every flow returns true only after it has removed the item.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentFeature;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Pair;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.LedgerStore;
import com.meltalor.document.ListingFacade;
import com.meltalor.document.TransactionActions;
import com.meltalor.account.Account;
import com.meltalor.account.AccountFlag;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeleteActions {
    /**
     * No instances; every member is static.
     */
    private DeleteActions() {
    }

    /**
     * Follows getCause recursively until it reaches a throwable with no cause, and returns that
     * one. A throwable without a cause is returned as is.
     */
    public static Throwable rootCause(final Throwable e) {
        final Throwable cause = e.getCause();
        if (cause == null) {
            return e;
        }
        return rootCause(cause);
    }

    public static boolean isValidDate(final String text) {
        try {
            Formats.parseMoneyStrict(text, true);
            return true;
        } catch (final ParseException pe) {
            return false;
        }
    }

    /**
     * Sorts a copy by Ledger.ACCOUNT_ORDER, so the caller's list keeps its order, then keeps only
     * selectable accounts, as items in that sorted order.
     */
    public static List toAccountItems(final List accounts,
            final boolean selectLeafAccounts) {
        final List ordered = new ArrayList(accounts);
        Collections.sort(ordered, Ledger.ACCOUNT_ORDER);
        final List result = new ArrayList();
        for (final Account account : (List<Account>) ordered) {
            if (isSelectable(account, selectLeafAccounts)) {
                result.add(toAccountItem((MoneyAccount) account));
            }
        }
        return result;
    }

    /**
     * Only MoneyAccount instances qualify, and with selectLeafAccounts false an account must also
     * report isHeading true. toAccountItems and findAccount both use this, so they apply the same
     * filter.
     */
    private static boolean isSelectable(final Account account,
            final boolean selectLeafAccounts) {
        return (account instanceof MoneyAccount)
                && (selectLeafAccounts || account.isHeading());
    }

    /**
     * The item shows the account name, its classification name as the second text, and an icon for
     * the classification.
     */
    public static NamedEntry toAccountItem(final MoneyAccount account) {
        return new NamedEntry(account.getName(), account.getClassification()
                .getName(), classOf(account));
    }

    /**
     * Compares by identity with the five known classifications; any other value, including null,
     * throws.
     */
    private static ImageResource classOf(final MoneyAccount account) {
        final Classification classification = account.getClassification();
        if (classification == Classification.ASSET) {
            return ImageResource.ASSET;
        }
        if (classification == Classification.LIABILITY) {
            return ImageResource.LIABILITY;
        }
        if (classification == Classification.EQUITY) {
            return ImageResource.EQUITY;
        }
        if (classification == Classification.INCOME) {
            return ImageResource.INCOME;
        }
        if (classification == Classification.EXPENSE) {
            return ImageResource.EXPENSE;
        }
        throw new RuntimeException("Unknown classification: "
                + classification);
    }

    /**
     * Lists every contact in the session and keeps those of the given kind.
     */
    public static List contactItems(final DocumentSession session,
            final ContactType kind) {
        return itemsForKind(session.getContacts().listAll(), kind);
    }

    /**
     * Type matching uses identity, so a null kind selects contacts whose type is null. The icon is
     * the customer icon for CUSTOMER and the supplier icon for every other kind.
     */
    public static List itemsForKind(final List contacts,
            final ContactType kind) {
        final List result = new ArrayList();
        for (final Contact2 contact : (List<Contact2>) contacts) {
            if (contact.getContactType() == kind) {
                final ImageResource icon = kind == ContactType.CUSTOMER ? ImageResource.CUSTOMER
                        : ImageResource.SUPPLIER;
                result.add(new BalanceItem(contact.getName(), null,
                        icon, contact, kind));
            }
        }
        return result;
    }

    /**
     * Scans in list order without sorting and returns the first selectable account whose name
     * matches ignoring case, or null when none does. For example, "bank" matches an account named
     * "Bank".
     */
    public static MoneyAccount findAccount(final List accounts,
            final String accountName, final boolean selectLeafAccounts) {
        for (final Account account : (List<Account>) accounts) {
            if (isSelectable(account, selectLeafAccounts)) {
                final MoneyAccount mAccount = (MoneyAccount) account;
                if (mAccount.getName().equalsIgnoreCase(accountName)) {
                    return mAccount;
                }
            }
        }
        return null;
    }

    /**
     * Returns false, changing nothing, when the listing reports a detail for the contact or the
     * user declines. Removes the contact and returns true only after confirmation.
     */
    public static boolean confirmDeleteContact(
            final AccessControl dialogs, final Contact2 contact,
            final ListingFacade model) {
        final String name = contact.getName();
        // A non-null pair means deletion is blocked, and its first element selects the error text.
        final Pair blocker = model.getDetail(contact);
        if (blocker != null) {
            final String message = contactDeleteMessage(blocker, contact);
            // In the message, {0} is the contact name and {1} is the type label in lower case.
            dialogs.showError(MessageFormat.format(message, name, contact
                    .getContactType().label.toLowerCase()), "Cannot Delete");
            return false;
        }
        if (!dialogs.confirm(MessageFormat.format(
                "Are you sure you want to delete {0}?", name),
                "Confirm Deletion")) {
            return false;
        }
        model.removeItem(contact);
        return true;
    }

    private static String contactDeleteMessage(final Pair blocker,
            final Contact2 contact) {
        // The feature's ordinal is mapped through OrdinalMaps.featureOrdinals; a mapped value not
        // handled below throws RuntimeException.
        final DocumentFeature key = (DocumentFeature) blocker.first;
        switch (OrdinalMaps.featureOrdinals[key.ordinal()]) {
        case 1:
            // The case 1 wording depends on the contact kind: customers get "quote", any other
            // kind gets "purchase orders".
            final boolean customer = contact.getContactType() == ContactType.CUSTOMER;
            return "Cannot delete {0} because this {1} has associated "
                    + (customer ? "quote" : "purchase orders") + ".";
        case 2:
        case 3:
            // The text keeps its {0} and {1} placeholders; confirmDeleteContact fills them in.
            return new StringBuilder()
                    .append(
                            "Cannot delete {0} because this {1} has associated transactions.")
                    .append(LineBreakConstants.lineSeparator)
                    .append("")
                    .append(
                            "To view transactions for a {1}, choose menu item ")
                    .append("Edit > Show Related Transactions").toString();
        }
        throw new RuntimeException("Invalid Type: " + key);
    }

    /**
     * Wraps the name and the lookup model in a DeferredViewFactory without checking either.
     */
    public static Provider providerFor(final NamedItem select,
            final String name) {
        return new DeferredViewFactory(name, select);
    }

    /**
     * Same shape as confirmDeleteContact. It asks the ledger store for a restriction and removes
     * the node only after the user confirms.
     */
    public static boolean confirmDeleteAccount(
            final AccessControl dialogs, final Account account,
            final LedgerStore accountTree) {
        final Pair blocker = accountTree.getDeleteRestriction(account);
        if (blocker != null) {
            final String message = accountDeleteMessage(blocker, account);
            dialogs.showError(message, "Cannot Delete");
            return false;
        }
        // In MessageFormat a doubled single quote prints one quote, so the account name appears
        // inside single quotes.
        if (!dialogs.confirm(MessageFormat.format(
                "Are you sure you want to delete the account ''{0}''?",
                account.getName()), "Confirm Delete Account")) {
            return false;
        }
        accountTree.removeNode(account);
        return true;
    }

    private static String accountDeleteMessage(final Pair blocker,
            final Account account) {
        // The first element holds the AccountFlag, and the second holds data for that flag: a list
        // of usages for case 1, a DefaultAccount for case 5.
        final AccountFlag type = (AccountFlag) blocker.first;
        switch (OrdinalMaps.entryFlagOrdinals[type.ordinal()]) {
        case 1:
            // The choice pattern picks the noun from the usage count: 1 gives "1 transaction", 3
            // gives "3 transactions".
            return MessageFormat
                    .format(
                            new StringBuilder()
                                    .append(
                                            "Cannot delete account ''{0}'' because it participates in {1} {1,choice,1#transaction|1<transactions}.")
                                    .append(LineBreakConstants.lineSeparator)
                                    .append("").append(
                                            "To view transactions for an account, ")
                                    .append(
                                            "choose menu item Edit > Account Activity")
                                    .toString(), account.getName(),
                            new Integer(usageList(blocker).size()));
        case 2:
            return "Cannot delete account '" + account.getName()
                    + "' because it is used to balance all other accounts.";
        case 3:
            return new StringBuilder().append("Cannot delete account '")
                    .append(account.getName()).append(
                            "' because it is used to track the profit for the current ")
                    .append("financial year.").toString();
        case 4:
            return "Cannot delete account '" + account.getName()
                    + "' because it is being reconciled."
                    + LineBreakConstants.lineSeparator + "Close the reconcile window and try again.";
        case 5:
            return accountUsageMessage(account,
                    (DefaultAccount) blocker.second);
        }
        // Reached when the mapped value matches none of the cases above.
        return null;
    }

    /**
     * Maps the default-account role through OrdinalMaps.defaultAccountOrdinals to one message per
     * role. An unmatched value throws RuntimeException with no message.
     */
    private static String accountUsageMessage(final Account account,
            final DefaultAccount usage) {
        switch (OrdinalMaps.defaultAccountOrdinals[usage.ordinal()]) {
        case 1:
            return "Cannot delete account '"
                    + account.getName()
                    + "' because it is the receivables account for new invoices.";
        case 2:
            return "Cannot delete account '"
                    + account.getName()
                    + "' because it is the payables account for new purchase invoices.";
        case 3:
            return "Cannot delete account '" + account.getName()
                    + "' because it is the account used for customer payments";
        case 4:
            return "Cannot delete account '" + account.getName()
                    + "' because it is the default account used for payments.";
        case 5:
            return "Cannot delete account '" + account.getName()
                    + "' because it is used"
                    + LineBreakConstants.lineSeparator 
                    + "to record any retained earnings when starting a new financial year.";
        case 6:
            return "Cannot delete account '" + account.getName()
                    + "' because it is the default income account for new invoices.";
        case 7:
            return "Cannot delete account '" + account.getName()
                    + "' because it is the default account for bank fees.";
        case 8:
            return "Cannot delete account '" + account.getName()
                    + "' because it is the default account for bank interest.";
        case 9:
            return "Cannot delete account '"
                    + account.getName()
                    + "' because it is used to record VAT collected on new sales";
        case 10:
            return "Cannot delete account '" + account.getName()
                    + "' because it is used to record gains due to the "
                    + "Flat Rate Scheme for VAT.";
        case 11:
            return "Cannot delete account '"
                    + account.getName()
                    + "' because it is the default account for opening balance purchase invoices.";
        }
        throw new RuntimeException();
    }

    /**
     * Assumes the restriction's second element is a List.
     */
    private static List usageList(final Pair blocker) {
        return (List) blocker.second;
    }

    /**
     * No blocker is checked here: the user's confirmation is the only step before deleteItem.
     */
    public static boolean confirmDeleteJob(final AccessControl dialogs,
            final Job job, final TransactionActions model) {
        if (!dialogs.confirm("Are you sure you want to delete the job '"
                + job.getName() + "'?", "Confirm Delete")) {
            return false;
        }
        model.deleteItem(job);
        return true;
    }
}
