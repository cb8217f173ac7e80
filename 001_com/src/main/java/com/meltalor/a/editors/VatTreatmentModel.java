/*
 * Backs an editor of account lines with optional VAT. It holds a list of row editors that ends
 * with a blank row, a treatment editor, and a schedule. buildLines sums nothing itself but turns
 * rows into AccountLineItem objects, splitting tax out of each gross amount when VAT is on.
 * updateEntries rebuilds the rows from existing lines, and saveWith does the same with amounts
 * filled in and then runs the display callback.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.FieldValidator;
import com.meltalor.ui.Formats;
import com.meltalor.ui.Provider;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class VatTreatmentModel {

	/**
	 * Starts with one row, and updateEntries adds one back after clearing. ensureTrailingRow
	 * relies on this when it reads the last element.
	 */
	List entries;
	final Runnable afterSave;
	final AllocationType settings;
	final ListenerRegistry history;
	final ServiceBinder context;

	private final FieldValidator account;

	final boolean vatEnabled;

	final VatEditorBase treatment;

	private Schedule schedule;

	public VatTreatmentModel(FieldValidator balanceField,
			AllocationType balanceCurrency,
			ServiceBinder context, Runnable updateDisplay,
			ListenerRegistry onChange,
			boolean alwaysIncludeVat) {
		Validate.notNull(updateDisplay);
		Validate.notNull(onChange);
		Validate.notNull(context);
		Validate.notNull(balanceCurrency);
		Validate.notNull(balanceField);
		this.account = balanceField;
		this.history = onChange;
		this.context = context;
		this.settings = balanceCurrency;
		this.afterSave = updateDisplay;
		entries = new ArrayList();
		// VAT is on when the flag forces it or the company is tax registered. The choice is fixed
		// here, so later registration changes do not affect this model.
		vatEnabled = alwaysIncludeVat ? true : context.session
				.getCompanyInfo().getEntry().isTaxRegistered();
		// Created after vatEnabled is set, because defaultSettings reads it. The treatment is
		// seeded with a purchase or sale treatment at the company's flat rate, or with an empty
		// treatment when VAT is off.
		treatment = createTreatment();
		addRow();
	}

	private VatEditorBase createTreatment() {
		return new DelegatingAction(this, context.binder
				.getHandler(VatTreatmentEditor.class),
				defaultSettings(),
				getRate());
	}

	private VatTreatment defaultSettings() {
		if (vatEnabled) {
			return settings.getSettings().moneyOut ? VatTreatment
					.forPurchase(getRate()) : VatTreatment
					.forSale(getRate());
		}
		return VatTreatment.empty();
	}

	private TaxRate getRate() {
		return context.session.getCompanyInfo().getFlatRate();
	}

	private void addRow() {
		// Row numbers start at 1: the new row gets the count after adding, for example 3 when two
		// rows exist.
		entries.add(new LineItemEditor(this, entries.size() + 1));
	}

	/**
	 * Adds a blank row when the last row is not blank.
	 */
	public void ensureTrailingRow() {
		if (!((LineItemEditor) entries.get(entries.size() - 1)).isBlank()) {
			addRow();
		}
	}

	/**
	 * Rows whose amount is null are skipped, so they add nothing to the total.
	 */
	public Amount totalAmount() {
		Amount balance = Amount.ZERO;
		for (Iterator i = entries.iterator(); i.hasNext();) {
			LineItemEditor e = (LineItemEditor) i.next();
			Amount n = e.getAmount();
			if (n != null) {
				balance = balance.add(n);
			}
		}
		return balance;
	}

	/**
	 * True only when every row is blank; any non-blank row makes it false.
	 */
	public boolean isComplete() {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			LineItemEditor e = (LineItemEditor) i.next();
			if (!e.isBlank()) {
				return false;
			}
		}
		return true;
	}

	public List getEntries() {
		return Collections.unmodifiableList(entries);
	}

	public Provider createRowSource() {
		return new FirstErrorFinder(this);
	}

	/**
	 * Shows the entered balance minus the rows' total, for example 100.00 entered with rows
	 * summing 60.00 gives 40.00. An unparsable balance gives an empty string.
	 */
	protected String formatSummary() {
		boolean brackets = settings.getSettings().useBrackets;
		Amount entered = Formats.tryParseMoney(account.getValue(), brackets);
		if (entered == null) {
			return "";
		}
		return Formats.formatMoney(entered.subtract(totalAmount()), brackets);
	}

	public List buildLines() {
		List result = new ArrayList();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			LineItemEditor e = (LineItemEditor) i.next();
			Amount amount = e.getAmount();
			// Blank rows and zero amounts produce no line.
			if (!e.isBlank() && !amount.isZero()) {
				// With VAT on, the rate comes from the row's rate entry and removeTax extracts the
				// tax from the gross amount. The net is the gross minus that tax, so net plus tax
				// equals the entered amount. Without VAT the rate is zero and the tax is zero.
				TaxRate rate = vatEnabled ? e.getVatRateEntry()
						.getDefaultRate() : TaxRate.zero();
				Amount tax = vatEnabled ? rate.removeTax(amount)
						: Amount.ZERO;
				Amount balance = amount.subtract(tax);
				AccountLineItem line = new AccountLineItem(e
						.getAccountModel().getRecord(), balance, rate,
						tax);
				result.add(line);
			}
		}
		return result;
	}

	/**
	 * Rebuilds the rows with amounts filled in, then runs the callback given to the constructor.
	 */
	public void saveWith(List lines, VatTreatment additional) {
		updateEntries(lines, true, additional);
		afterSave.run();
	}

	/**
	 * Clears the rows, adds one blank row, then for each line fills row i and appends another
	 * blank row. So n lines yield n+1 rows, with the last one blank.
	 */
	public void updateEntries(List lines, boolean additional,
			VatTreatment custom) {
		entries.clear();
		addRow();
		if (vatEnabled) {
			// Without the flag the treatment is reset to the standard rate, and row amounts (gross)
			// are filled in only when the flag is set.
			if (!additional) {
				custom = custom.withFlatRate(
						getRate()
						);
			}
			getTreatmentSource().applyTreatment(custom);
		}
		for (int i = 0; i < lines.size(); i++) {
			AccountLineItem line = (AccountLineItem) lines.get(i);
			LineItemEditor e = (LineItemEditor) entries.get(i);
			// Rows are filled with text, the account name and the formatted rate, through the same
			// fields the user types into.
			e.accountView.getOwner()
					.setName(line.getAccount().getName());
			if (vatEnabled) {
				e.getVatRateEntry().setName(Formats.formatRate(line.getTaxRate()));
			}
			if (additional) {
				e.amountField.setValue(Formats.formatMoney(line.getTotalAmount(),
						settings.getSettings().useBrackets));
			}
			addRow();
		}
	}

	public DocumentSession getSession() {
		return context.session;
	}

	public boolean isVatEnabled() {
		return vatEnabled;
	}

	public VatEditorBase getTreatmentSource() {
		return treatment;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule selected) {
		this.schedule = selected;
	}
}
