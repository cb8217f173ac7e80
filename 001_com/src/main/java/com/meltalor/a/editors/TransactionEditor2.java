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
 * One line's fields held as text. total is derived from unitPrice and quantity, and vatAmount holds
 * tax text only when VAT is per line.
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
		ReloadingEntryField nameSource = new ReloadingEntryField(this, context.context.session,
				"", false, context);
		payeeField = new ItemSelector(nameSource, context.getPartyKind(),
				context.lineNotifier, context.context.settings, context.context.binder.getHandler(AccountEditModel.class));
		ValuePairEditor descriptionSource = new ValuePairEditor(this, "", context);
		categoryField = new ItemSelectorPanel(descriptionSource,
				context.lineNotifier, context.context.settings, context.context.binder.getHandler(LockHolder.class));
		TaxCodeLookup lookup = new TaxCodeLookup(this, context.context.session);
		suggestions = new StubLookup(lookup);
		// vatAmount stays null unless VAT is per line; getVatAmount and setVatAmount throw in that case.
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
		// A tax code is required only when tax is enabled, and vatAmount only when VAT is per line.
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

	public void setQuantity(String quantity) {
		Validate.notNull(quantity);
		this.quantity = quantity;
		BigDecimal quantityValue = getQuantityDecimal();
		Amount unitPriceValue = Formats.tryParseMoneyFlexible(unitPrice,
				true);
		// Recalculates only when the quantity is positive and the unit price parses. total becomes
		// the unit price multiplied by the quantity through multiply.
		if (context.isPositive(quantityValue) && (unitPriceValue != null)) {
			Amount newTotal = unitPriceValue.multiply(quantityValue);
			applyAmount(newTotal, quantityValue, unitPriceValue);
		}
		// Every setter ends by keeping a trailing blank line and then refreshing.
		context.ensureTrailingBlankLine();
		context.refresh();

	}

	public BigDecimal getQuantityDecimal() {
		return Formats.parseNumber(quantity);
	}

	private void applyAmount(Amount newTotal, BigDecimal quantityValue, Amount unitPriceValue) {
		// The total is scaled to 2 places before formatting. quantity and unitPrice are rewritten
		// in canonical form.
		applyTotal(newTotal.setScale(2));
		quantity = Formats.formatNumber(quantityValue);
		unitPrice = Formats.formatMoneyPlain(unitPriceValue, true);
	}

	private void applyTotal(Amount newTotal) {
		Amount oldTotal = parseTotal(true);
		total = Formats.formatMoney(newTotal, true);
		// The old total is read before being overwritten. An unchanged value leaves vatAmount as it
		// was.
		if (NullSafe.nullSafeEquals(oldTotal, newTotal)) {
			return;
		}
		applyVat(newTotal);
	}

	private void applyVat(Amount newTotal) {
		// Without vatPerLine or a tax code, vatAmount keeps its old text.
		if (context.vatPerLine) {
			TaxRate tax = getCategory().getTaxRate();
			if (tax != null) {
				Amount taxed = tax.calculate(newTotal, context.isTaxInclusive());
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
		Amount newUnitPrice = Formats.tryParseMoneyFlexible(expression, true);
		if (newUnitPrice != null) {
			unitPrice = Formats.formatMoneyPlain(newUnitPrice, true);
			BigDecimal quantityValue = getQuantityDecimal();
			if (context.isPositive(quantityValue)) {
				Amount newTotal = newUnitPrice.multiply(quantityValue);
				applyAmount(newTotal, quantityValue, newUnitPrice);
			}
		}
		context.ensureTrailingBlankLine();
		context.refresh();
	}

	public void setTotal(String expression) {
		Validate.notNull(expression);
		Amount newTotal = Formats.tryParseMoney(expression,
				true);
		if (newTotal != null) {
			Amount oldTotal = parseTotal(true);
			total = Formats.formatMoney(newTotal, true);
			// A nonzero total equal to the current one triggers nothing; a zero total always
			// recomputes.
			if (newTotal.equals(oldTotal) && !newTotal.isZero()) {
				// fine. no recalculation needed
			} else {
				applyVat(newTotal);
				BigDecimal quantityValue = getQuantityDecimal();
				if (context.isPositive(quantityValue)) {
					// Example: total 30 and quantity 3 give a unit price of 10.0000, which is then
					// reformatted.
					Amount newUnitPrice = newTotal.divide(quantityValue, 4);
					applyAmount(newTotal, quantityValue, newUnitPrice);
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
			// Cleared when there is no tax code and no total, otherwise recomputed.
			if (isVatAmountBlank()) {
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
				// VAT amount text that does not parse counts as zero tax.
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

	public void setVatAmount(String vatAmount) {
		if (!context.isVatPerLine()) {
			throw new IllegalStateException();
		}
		this.vatAmount = Formats.normalizeMoneyString(vatAmount);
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
	 * The line's VAT amount text.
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

	private boolean isVatAmountBlank() {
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
	 * An empty or unparseable total counts as zero.
	 */
	private Amount parseTotal(boolean defaultNet) {
		Amount parsed;
		try {
			parsed = Formats.parseMoneyStrict(total, defaultNet);
		} catch (ParseException e1) {
			return Amount.ZERO;
		}
		return parsed;
	}

	public boolean isCisDeduction() {
		return InvoiceLine.isCisDeduction(getSuggestedName(), TaxRate.zero());
	}

	public boolean isRepeating() {
		// Needs a negative total and a name that mentions CIS but is not a CIS deduction at the zero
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
		Amount total = getTotalValue();
		// Zero when the name holds no percent. Otherwise the total is divided by the rate to 2
		// places.
		return (rate == null) ? Amount.ZERO : total.divide(rate,
				2);
	}
}
