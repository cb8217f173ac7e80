package com.meltalor.a.editors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.document.DocumentSession;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.DeleteActions;
import com.meltalor.ui.Formats;

/**
 * Builds payment editors for new money-in or money-out entries, for an existing payment, for
 * copies of a bill, for credit notes and bills with their allocations, and for settling a credit.
 * New entries go through build, which draws the next number and the selection date. The credit
 * note and bill paths share the private forCreditNote and reuse the settlement's own details.
 */
public class TransactionFactory {
	public static PaymentEditor createNew(ServiceBinder app, MoneyDirection mode) {
		// Money in reads the default paid-into account and money out the default paid-from
		// account. The mapped value is cast to MoneyAccount, and build later reads its name.
		DefaultAccount key = (mode == MoneyDirection.MONEY_IN) ? DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT : DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT;
		MoneyAccount bankAccount = (MoneyAccount) app.session.getDefaultAccounts().getMappings().get(key);
		Job selected = app.session.getSelectionActions().getSelection();
		// Starts with no existing allocations and an empty party and reference. The session's
		// selected job becomes the editor's job.
		return build(app, mode, new HashMap(), "", "", selected, AllocationType.createForMode(app.session, mode), bankAccount);
	}

	/**
	 * The ID is the transaction type's next number, and the date comes from the current selection.
	 * The amount text always starts empty.
	 */
	private static PaymentEditor build(ServiceBinder app, MoneyDirection mode, Map existingSelection, String party, String reference,
			Job selectedJob, AllocationType editor, MoneyAccount bankAccount) {
		// Only MONEY_IN maps to TransactionType.MONEY_IN; every other direction is numbered as
		// MONEY_OUT.
		TransactionType type = (mode == MoneyDirection.MONEY_IN) ? TransactionType.MONEY_IN : TransactionType.MONEY_OUT;
		String number = app.session.getNumbering().getNextNumber(type);
		CalendarDate date = app.session.getSelectionActions().getSelectionDate();
		return new PaymentEditor(app, party, number, Formats.formatDate(date), "", bankAccount.getName(), reference, editor, true,
				existingSelection, false, selectedJob);
	}

	public static PaymentEditor forPayment(ServiceBinder app, PaidItem payment) {
		Amount totalAmount = payment.computeTotal();
		// The direction follows the sign of the payment's total: zero or positive is money in,
		// negative is money out.
		MoneyDirection mode = totalAmount.isNonNegative() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		DefaultAccount key = (mode == MoneyDirection.MONEY_IN) ? DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT : DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT;
		MoneyAccount bank = (MoneyAccount) app.session.getDefaultAccounts().getMappings().get(key);
		AllocationType editor = AllocationType.createForMode(app.session, mode);
		// Index 1 (the supplier type) for a supplier document, otherwise 0.
		editor.selectType(payment.isSupplier() ? 1 : 0);
		Amount total = payment.computeTotal();
		String allocationAmount = Formats.formatMoney(total, editor.getSettings().isCustomer);
		Map existingSelection = new HashMap();
		// The payment is preselected only when its total is nonzero and its sign agrees with the
		// customer setting. For example, a total of 50 under customer settings is preselected, and
		// a total of 0 never is.
		boolean internal = !total.isZero() && (total.isNonNegative() == editor.getSettings().isCustomer);
		if (internal) {
			existingSelection.put(payment, allocationAmount);
		}
		String partyName = payment.getParty().getName();
		Job job = payment.getJob();
		// The party's name fills the party argument, and its formatted title the reference
		// argument.
		PaymentEditor maker = build(app, mode, existingSelection, partyName, editor.formatTitle(partyName), job, editor, bank);
		if (internal) {
			// Set after build so that the amount equals the single preselected allocation.
			maker.setAmountText(allocationAmount);
		}
		return maker;
	}

	public static PaymentEditor createCopy(ServiceBinder app, Bill bill) {
		MoneyDirection mode = bill.isValidFor() ? MoneyDirection.MONEY_IN
				: MoneyDirection.MONEY_OUT;
		// createNew supplies the number, date, default bank account and job. The lines below then
		// overwrite the party, bank account, payment type and amount from the bill.
		PaymentEditor maker = TransactionFactory.createNew(app, mode);
		maker.getSelectedItem().setName(bill.getContact().getName());
		maker.getAccountOptions().select(bill.getBillAccount().getName());
		// The advance payment type for an advance (part 2 EntryFactory.paymentTypeFor); otherwise
		// index 0 for customer contacts, 1 for every other contact type.
		maker.createSearchModel().setIndex(bill.isAdvance() ? 3 : (bill.getContact().getContactType() == ContactType.CUSTOMER) ? 0 : 1);
		maker.setAmountText(Formats.formatMoney(bill.getInvoiceTotal(), maker.recordDefinition.getSettings().isCustomer));
		return maker;
	}

	public static PaymentEditor forCreditNote(ServiceBinder app, CreditNoteLine payment) {
		AllocationType allocator = AllocationType.createForMode(app.session, payment);
		return forCreditNote(app, payment, null, allocator);
	}

	public static PaymentEditor forBillAllocated(ServiceBinder app, Bill bill) {
		AllocationType allocator = allocationFor(app.session, bill);
		return forBill(app, bill, allocator);
	}

	private static AllocationType allocationFor(DocumentSession session, Bill bill) {
		return AllocationType.createForLedger(session, bill);
	}

	private static PaymentEditor forBill(ServiceBinder app, Bill bill, final AllocationType allocationSupport) {
		// The bill's account goes through DeleteActions.toAccountItem, and only the resulting name
		// is passed on.
		String bankAccount = DeleteActions.toAccountItem(bill.getBillAccount()).getName();
		return forCreditNote(app, bill, bankAccount, allocationSupport);
	}

	/**
	 * Shared by the credit note and bill paths; accountName is null for credit notes.
	 * Allocations are keyed by treatment, so a repeated treatment keeps its last amount.
	 */
	private static PaymentEditor forCreditNote(ServiceBinder app, AllocatedPayment settlement,
			String accountName, AllocationType allocationSupport) {
		Map allocations = new HashMap();
		for (Iterator it = settlement.getAllocations().iterator(); it.hasNext();) {
			ItemAmount allocation = (ItemAmount) it.next();
			allocations.put(allocation.invoice, Formats.formatMoney(allocation.amount, allocationSupport.getSettings().isCustomer));
		}
		// The invoice total becomes the amount text, formatted with the same customer flag as the
		// allocation amounts.
		String unallocated = Formats.formatMoney(settlement.getInvoiceTotal(), allocationSupport.getSettings().isCustomer);
		// No new number is drawn here: the settlement's description, date and number are reused,
		// and the first boolean is false, unlike in build and forSettlement.
		return new PaymentEditor(app, settlement.getContact().getName(), settlement.getDescription(),
				Formats.formatDate(settlement.getDate()), unallocated, accountName, settlement.getNumber(),
				allocationSupport, false, allocations, false, settlement.getJob());
	}

	public static PaymentEditor forSettlement(ServiceBinder app, PaidItem creditNote) {
		// Settling draws the next ALLOC_CREDIT number rather than a money-in or money-out one, and
		// passes no bank account.
		String number = app.session.getNumbering().getNextNumber(TransactionType.ALLOC_CREDIT);
		// The supplier flag of the party's contact type, not the allocation settings, decides how
		// the total is formatted.
		boolean supplier = creditNote.getParty().getContactType().supplier;
		String value = Formats.formatMoney(creditNote.computeTotal(), supplier);
		Job job = creditNote.getJob();
		CalendarDate date = app.session.getSelectionActions().getSelectionDate();
		return new PaymentEditor(app, creditNote.getParty().getName(), number, Formats.formatDate(date), value, null, "Settle credit from invoice " + creditNote.getCustomerReference(), AllocationType.createForMode(app.session, creditNote), true, new HashMap(), false, job);
	}
}
