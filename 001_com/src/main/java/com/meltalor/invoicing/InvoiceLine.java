/*
 * Represents one invoice line, which is either description-only, with every field but the
 * description null, or complete, with item, totals, tax and a positive quantity. The constructors
 * chain down to the seven-argument one, deriving a quantity of 1 and a unit price from the total
 * when these are not given. That constructor checks that the line total lies within rounding
 * bounds of quantity times unit price. Static helpers recognise CIS deduction wording and pull a
 * percentage out of free text, and matchesAmount compares a payment amount against the line.
 */
package com.meltalor.invoicing;


import com.meltalor.ledger2.TaxRate;
import java.math.BigDecimal;
import java.util.Locale;

import org.apache.commons.lang.Validate;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.TextUtils;

public class InvoiceLine {
    
    private final MoneyAccount item;
    private final Amount lineTotal;
    private final String description;
    private final TaxRate taxRate;
    private final Amount taxAmount;
    private final BigDecimal quantity;
    private final Amount unitPrice;
    
    public InvoiceLine(MoneyAccount item, Amount lineTotal,
            TaxRate taxRate, Amount taxAmount, String description) {
        // Quantity defaults to exactly 1, so the derived unit price equals the line total in
        // value.
        this(item, lineTotal, taxRate, taxAmount, description, new BigDecimal(1));
    }

    public InvoiceLine(MoneyAccount item, Amount lineTotal,
            TaxRate taxRate, Amount taxAmount, String description, BigDecimal quantity) {
        // A null line total keeps the unit price null, so description-only lines reach the
        // all-null branch below instead of failing in divide.
        this(item, lineTotal, taxRate, taxAmount, description, quantity,
                lineTotal == null ? null : lineTotal.divide(quantity, 4));
    }

    public InvoiceLine(MoneyAccount item, Amount lineTotal,
            TaxRate taxRate, Amount taxAmount, String description, BigDecimal quantity, Amount unitPrice) {
        super();
        Validate.notNull(description);
        this.description = description;
        if (item == null) {
            // A null item mixed with any total, tax or quantity is rejected rather than having
            // those values silently dropped.
            if (lineTotal != null || taxRate != null || taxAmount != null || quantity != null) {
                throw new IllegalArgumentException("Must be either description-only or complete");
            }
            this.item = null;
            this.lineTotal = null;
            this.taxRate = null;
            this.taxAmount = null;
            this.quantity = null;
            this.unitPrice = null;
        } else {
            Validate.notNull(lineTotal);
            Validate.notNull(taxRate);
            Validate.notNull(taxAmount);
            Validate.notNull(quantity);
            Validate.notNull(unitPrice);
            Validate.isTrue(item.isHeading());
            // Any explicitly passed unit price must reproduce the line total within rounding
            // bounds, or construction fails with all three values in the message.
            checkLineTotal(quantity, unitPrice, lineTotal);
            if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
                throw new IllegalArgumentException();
            }
            this.lineTotal = lineTotal;
            this.item = item;
            this.taxRate = taxRate;
            this.taxAmount = taxAmount;
            this.quantity = quantity;
            this.unitPrice = unitPrice;
        }
    }
    
    public static void checkLineTotal(BigDecimal quantity, Amount unitPrice, Amount lineTotal) {
        if (isLineTotalOutOfBounds(quantity, unitPrice, lineTotal)) {
            throw new IllegalArgumentException("Line total not within rounding bounds." +
                "  Quantity = " + quantity + ", unitPrice = " + unitPrice + ", lineTotal = " + lineTotal);
        }
    }
    
    public static boolean isLineTotalOutOfBounds(BigDecimal quantity, Amount unitPrice, Amount lineTotal) {
        // The margin is half a unit in the fourth decimal place, so the bounds allow for a unit
        // price rounded to four places. Example: quantity 3 and unit price 3.3333 give a maximum
        // of 3.33335 × 3 = 10.00005, ceiling 10.01, and a minimum of 3.33325 × 3 = 9.99975, floor
        // 9.99; a line total of 10.00 passes and 10.02 fails.
        Amount margin = new Amount("0.00005", true); // scale = 5
        // add margin to imply upper limit on price
        Amount maximum =
            unitPrice.add(margin).multiply(quantity).setScale(2, BigDecimal.ROUND_CEILING);
        Amount minimum =
                unitPrice.subtract(margin).multiply(quantity).setScale(2, BigDecimal.ROUND_FLOOR);
        // Both ends are inclusive: a total equal to the minimum or the maximum is in bounds.
        return (lineTotal.compareValue(minimum) < 0 || lineTotal.compareValue(maximum) > 0);
    }

    public static InvoiceLine descriptionOnly(String description) {
        // A null quantity sends a null unit price to the full constructor, which satisfies the
        // all-null check.
        return new InvoiceLine(null, null, null, null, description, null);
    }

    public MoneyAccount getItem() {
        return item;
    }

    public Amount getLineTotal() {
        return lineTotal;
    }
    
    public Amount getTaxAmount() {
        return taxAmount;
    }

    public TaxRate getTaxRate() {
        return taxRate;
    }

    public String getDescription() {
        return description;
    }
    
    public boolean isDescriptionOnly() {
        // Equivalent to testing for a null item, since the constructor sets the total and the item
        // to null together.
        return lineTotal == null;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
    
    /**
     * Complete lines only, since taxRate is null on description-only lines. Compares against the
     * line total, not the unit price.
     */
    public boolean hasTaxMismatch() {
        return !taxRate.addTax(getLineTotal()).equals(taxAmount);
    }

    public Amount getUnitPrice() {
        return unitPrice;
    }
    
    public static boolean isCisDeduction(String description, TaxRate taxRate) {
        if (!taxRate.isZero()) {
            return false; // any tax-rate amount treated as non-CIS
        }
        // Dots are replaced with "" through TextUtils.replaceQuoted, and the text is lowercased in
        // the English locale so the test does not depend on the default locale's case rules; an
        // optional leading "less " is then dropped, so "Less CIS deduction" matches as well as
        // "CIS deduction".
        description = TextUtils.replaceQuoted(description, ".", "").toLowerCase(Locale.ENGLISH);
        String lessPrefix = "less ";
        if (description.startsWith(lessPrefix)) {
            description = description.substring(lessPrefix.length());
        }
        return description.startsWith("cis deduction") ||
            description.startsWith("construction industry scheme deduction");
    }
    
    public boolean needsCis() {
        // This guard is needed because description-only lines have a null tax rate, which
        // isCisDeduction would dereference.
        if (isDescriptionOnly()) {
            return false;
        }
        return isCisDeduction(description, taxRate);
    }
    
    /**
     * Matches CIS as a whole word, ignoring case, so "cis" alone counts but "precise" does not.
     */
    public static boolean mentionsCis(String description) {
        // .replace = don't count e.g. "Job no. G:5.1.95".
        return TextUtils.replaceQuoted(description, ".", "").matches("(?i).*\\bCIS\\b.*");
    }
    
    /**
     * Reads the run of digits and dots just before the first '%' and returns it as a fraction:
     * "CIS 20% deduction" gives 20, returned as 0.2. With no '%', the loop starts below zero, the
     * digit string is empty and BigDecimal throws, giving null; a zero value or a malformed run
     * such as "1.2." also gives null.
     */
    public static BigDecimal parseCisPercent(String description) {
        StringBuffer digits = new StringBuffer();
        for (int i = description.indexOf('%') - 1; i >= 0; i--) {
            char c = description.charAt(i);
            if (Character.isDigit(c) || c == '.') {
                digits.insert(0, c);
            } else {
                break;
            }
        }
        try {
            BigDecimal value = new BigDecimal(digits.toString());
            return value.compareTo(BigDecimal.ZERO) == 0 ? null :
                value.divide(new BigDecimal("100"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Expressed as a fraction, on the same scale as the values parseCisPercent returns.
     */
    public static final BigDecimal DEFAULT_CIS_RATE = new BigDecimal("0.02");
    
    public BigDecimal parseCisRate() {
        return parseCisPercent(description);
    }

    public boolean isCisLabour() {
        String text = description.toLowerCase();
        // Matches the literal "(cis labour)" anywhere, ignoring case.
        return text.contains("(cis labour)");
    }

    /** Whether this line matches a cash amount for a payment.
     */
    public boolean matchesAmount(Amount amount, boolean includingTax) {
        // Compares against the line total, plus the line's tax amount when includingTax is set. It
        // tries the amount as given first, then the amount multiplied by the quantity.
        Amount base = getLineTotal();
        if (includingTax) { // tax rate is ignored at this point
            base = base.add(getTaxAmount());
        }
        if (amount.matchesMagnitude(base)) {
            return true;
        } else if (amount.multiply(getQuantity()).matchesMagnitude(base)) {
            return true;
        }
        return false;
    }
}
