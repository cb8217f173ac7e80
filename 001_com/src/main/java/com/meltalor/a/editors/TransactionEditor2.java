package com.meltalor.a.editors;

import java.math.BigDecimal;
import java.text.ParseException;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ItemAction;
import com.meltalor.ui.ItemEditor;
import com.meltalor.ui.ItemSelector;
import com.meltalor.ui.ItemSelectorPanel;
import com.meltalor.ui.NamedItem;
import com.meltalor.ui.StubLookup;
import com.meltalor.ui.ValueField;
import com.meltalor.util.NullSafe;

/**
 * One line's fields held as text. dueDate is derived from balance and amount, and memo holds tax
 * text only when VAT is per line.
 */
public class TransactionEditor2 {
	String quantity;

	final ItemSelector payeeField;

	final ItemSelectorPanel categoryField;

	private final ItemEditor suggestions;

	String unitPrice;

	String total;

	String vatAmount;

	final InvoiceEditor context;

	public TransactionEditor2(InvoiceEditor context) {
		this.context = context;
		quantity = "";
		unitPrice = "";
		total = "";
		ReloadingEntryField nameSource = new ReloadingEntryField(this, context.context.returnData,
				"", false, context);
		payeeField = new ItemSelector(nameSource, context.getPartyKind(),
				context.lineNotifier, context.context.settings, context.context.binder.getHandler(AccountEditModel.class));
		ValuePairEditor descriptionSource = new ValuePairEditor(this, "", context);
		categoryField = new ItemSelectorPanel(descriptionSource,
				context.lineNotifier, context.context.settings, context.context.binder.getHandler(LockHolder.class));
		TaxCodeLookup lookup = new TaxCodeLookup(this, context.context.returnData);
		suggestions = new StubLookup(lookup);
		// memo stays null unless VAT is per line; getMemo and setMemo throw in that case.
		vatAmount = context.isVatPerLine() ? "" : null;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getTotal() {
		return total;
	}

	public String getSuggestedName() {
		return getSuggestions().getName();
	}

	public ItemSelector getPayeeField() {
		return payeeField;
	}

	public ValueField getCategoryField() {
		return getPayeeField().getField();
	}

	public ItemSelectorPanel getCategoryFieldValue() {
		return categoryField;
	}

	public ItemAction getCategory() {
		return (ItemAction) getCategoryFieldValue().getField();
	}

	/**
	 * Checks that every field the line needs is filled in.
	 */
	boolean isComplete() {
		// A tax code is required only when tax is enabled, and memo only when VAT is per line.
		return !(quantity.equals("") || getPayeeField().getField().getText().equals("")
				|| (context.taxEnabled && categoryField.getField().getText().equals(""))
				|| unitPrice.equals("") || total.equals("") || (context.isVatPerLine() && getVatAmount()
				.equals("")));
	}

	boolean isEmpty() {
		return quantity.equals("") && getPayeeField().getField().getText().equals("")
				&& categoryField.getField().getText().equals("") && unitPrice.equals("")
				&& total.equals("") && (!context.isVatPerLine() || getVatAmount().equals(""));
	}

	boolean isBlank() {
		// Blank means empty and also no suggested name.
		return isEmpty() && getSuggestedName().equals("");
	}

	public void setQuantity(String amount) {
		Validate.notNull(amount);
		this.quantity = amount;
		BigDecimal rate = getQuantityDecimal();
		Amount actualBalance = Formats.tryParseMoneyFlexible(unitPrice,
				true);
		// Recalculates only when the rate is positive and balance parses. dueDate becomes balance
		// multiplied by amount through multiply2.
		if (context.isPositive(rate) && (actualBalance != null)) {
			Amount newDue = actualBalance.multiply2(rate);
			applyAmount(newDue, rate, actualBalance);
		}
		// Every setter ends by keeping a trailing blank line and then refreshing.
		context.ensureTrailingBlankLine();
		context.refresh();

	}

	public BigDecimal getQuantityDecimal() {
		return Formats.parseNumber(quantity);
	}

	private void applyAmount(Amount newDue, BigDecimal rate, Amount actualBalance) {
		// The due value is scaled to 2 places before formatting. amount and balance are rewritten
		// in canonical form.
		applyTotal(newDue.setScale(2));
		quantity = Formats.formatNumber(rate);
		unitPrice = Formats.formatMoney2(actualBalance, true);
	}

	private void applyTotal(Amount newDue) {
		Amount balance = parseTotal(true);
		total = Formats.formatMoney(newDue, true);
		// The old dueDate is read before being overwritten. An unchanged value leaves memo as it
		// was.
		if (NullSafe.nullSafeEquals(balance, newDue)) {
			return;
		}
		applyVat(newDue);
	}

	private void applyVat(Amount newDue) {
		// Without vatPerLine or a tax code, memo keeps its old text.
		if (context.vatPerLine) {
			TaxRate tax = getCategory().getTaxRate();
			if (tax != null) {
				Amount taxed = tax.calculate(newDue, context.isTaxInclusive());
				vatAmount = Formats.formatMoney(taxed, true);
			}
		}
	}

	public void setPayee(String text) {
		getSuggestions().rename(text);
	}

	public void setUnitPrice(String expression) {
		Validate.notNull(expression);
		unitPrice = expression;
		// Text that does not parse is stored as typed.
		Amount newBalance = Formats.tryParseMoneyFlexible(expression, true);
		if (newBalance != null) {
			unitPrice = Formats.formatMoney2(newBalance, true);
			BigDecimal rate = getQuantityDecimal();
			if (context.isPositive(rate)) {
				Amount newDue = newBalance.multiply2(rate);
				applyAmount(newDue, rate, newBalance);
			}
		}
		context.ensureTrailingBlankLine();
		context.refresh();
	}

	public void setTotal(String expression) {
		Validate.notNull(expression);
		Amount newDue = Formats.tryParseMoney(expression,
				true);
		if (newDue != null) {
			Amount balance = parseTotal(true);
			total = Formats.formatMoney(newDue, true);
			// A nonzero due equal to the current one triggers nothing; a zero due always
			// recomputes.
			if (newDue.equals(balance) && !newDue.isZero()) {
				// fine. no recalculation needed
			} else {
				applyVat(newDue);
				BigDecimal rate = getQuantityDecimal();
				if (context.isPositive(rate)) {
					Amount balanceAmount = newDue;
					// Example: due 30 and amount 3 give a balance of 10.0000, which is then
					// reformatted.
					Amount actualRate = balanceAmount.divide(rate, 4);
					applyAmount(newDue, rate, actualRate);
				}
			}
		} else {
			// Text that does not parse is kept as typed.
			total = expression;
		}
		context.ensureTrailingBlankLine();
		context.refresh();
	}

	public NamedItem getSuggestions() {
		return suggestions.getOwner();
	}

	public ItemEditor getSuggestionsSource() {
		return suggestions;
	}

	public void resetVatAmount() {
		if (context.isVatPerLine()) {
			// Cleared when there is no tax code and no due, otherwise recomputed.
			if (isMemoBlank()) {
				vatAmount = "";
			} else {
				updateVatAmount();
			}
		} else {
			vatAmount = null;
		}
	}

	public Amount getParsedVatAmount() {
		if (context.isVatPerLine()) {
			try {
				return Formats.parseMoneyStrict(vatAmount, context.isNetMode());
			} catch (ParseException e) {
				// Memo text that does not parse counts as zero tax.
				return Amount.ZERO;
			}
		} else {
			return computeVat();
		}
	}

	/**
	 * Falls back to the zero tax rate when no tax code is selected.
	 */
	public TaxRate getCategoryHandler() {
		TaxRate tax = getCategory().getTaxRate();
		if (tax == null) {
			tax = TaxRate.zero();
		}
		return tax;
	}

	public void setVatAmount(String memo) {
		if (!context.isVatPerLine()) {
			throw new IllegalStateException();
		}
		this.vatAmount = Formats.formatDateLenient(memo);
		context.ensureTrailingBlankLine();
		context.refresh();
	}

	public String getVatAmount() {
		if (!context.isVatPerLine()) {
			throw new IllegalStateException();
		}
		return vatAmount;
	}

	/**
	 * The line's VAT amount text: its memo.
	 */
	public String getVatText() {
		return getVatAmount();
	}

	/**
	 * The line's tax rate, zero when no tax code is selected.
	 */
	public TaxRate getTaxRateValue() {
		return getCategoryHandler();
	}

	final void updateVatAmount() {
		vatAmount = Formats.formatMoney(computeVat(), context.isNetMode());
	}

	private boolean isMemoBlank() {
		return getCategory().getText().equals("") && total.equals("");
	}

	private Amount computeVat() {
		Amount value = getTotalValue();
		return getCategoryHandler().calculate(value, context.isTaxInclusive());
	}

	public Amount getTotalValue() {
		return parseTotal(context.isNetMode());
	}

	public Amount getUnitPriceValue() {
		return Formats.tryParseMoneyFlexible(unitPrice, context.isNetMode());
	}

	/**
	 * An empty or unparseable dueDate counts as zero.
	 */
	private Amount parseTotal(boolean defaultNet) {
		Amount balance;
		try {
			balance = Formats.parseMoneyStrict(total, defaultNet);
		} catch (ParseException e1) {
			return Amount.ZERO;
		}
		return balance;
	}

	public boolean isCisDeduction() {
		return InvoiceLine.isCisDeduction(getSuggestedName(), TaxRate.zero());
	}

	public boolean isRepeating() {
		// Needs a negative due and a name that mentions CIS but is not a CIS deduction at the zero
		// rate.
		return parseTotal(true).isNegative() && !isCisDeduction()
				&& InvoiceLine.mentionsCis(getSuggestedName());
	}

	public boolean isPositive() {
		// Zero counts as positive.
		return !parseTotal(true).isNegative();
	}

	public BigDecimal getCisPercent() {
		return InvoiceLine.parseCisPercent(getSuggestedName());
	}

	public Amount getAmountValue() {
		BigDecimal rate = getCisPercent();
		Amount balance = getTotalValue();
		// Zero when the name holds no percent. Otherwise the due is divided by the rate to 2
		// places.
		return (rate == null) ? Amount.ZERO : balance.divide(rate,
				2);
	}
}
