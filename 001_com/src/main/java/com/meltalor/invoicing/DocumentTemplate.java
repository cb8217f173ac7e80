/*
 * Holds the text printed for each PrintLabel and the font for each PrintSection, and fills both
 * maps with defaults when constructed. The defaults and both setters go through the static
 * validators, which accept a map only when its entry count equals the number of enum constants and
 * no value is null. Callers read labels through a read-only view of the stored map and styles
 * through a fresh copy, so neither getter lets them change the template directly.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.FontStyle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A printed document template is an invoice configuration defining
 * the styles and labels that are used when printing. Instances of this
 * class are read by the printing engine. A template also automatically
 * populates itself with default constants when first created. 
 */
public class DocumentTemplate {
    
    /**
     * Maps each PrintLabel to its display string; replaced as a whole by setLabels.
     */
    private Map labels = new HashMap();
    
    /**
     * Maps each PrintSection to its Font2; replaced as a whole by setStyles.
     */
    private Map styles = new HashMap();

    public DocumentTemplate() {
        // Defaults are installed before any setter can run, so a newly built template already
        // satisfies both validators and can be read at once.
        defaultInvoiceTemplate();
    }
    
    /**
     * Sets the default labels and styles
     */
    private void defaultInvoiceTemplate() {
        // Every PrintLabel constant needs one put below: if a constant has no default here, the
        // label count falls short and validateLabels at the end makes the constructor throw
        // IllegalArgumentException.
        labels.put(PrintLabel.INVOICE_TITLE, "Invoice");
        labels.put(PrintLabel.INVOICE_ID, "Invoice No.");
        labels.put(PrintLabel.INVOICE_DATE, "Date");
        labels.put(PrintLabel.INVOICE_PAGE, "Page");
        labels.put(PrintLabel.INVOICE_PAGE_NUMBER_DIVIDER, "of");
        labels.put(PrintLabel.INVOICE_ADDRESS, "Bill To:");
        labels.put(PrintLabel.INVOICE_CUSTOMER_REF, "Purchase Order No.");
        labels.put(PrintLabel.INVOICE_TERMS, "Terms");
        labels.put(PrintLabel.INVOICE_QUANTITY_COLUMN, "Quantity");
        labels.put(PrintLabel.INVOICE_DESCRIPTION_COLUMN, "Description");
        labels.put(PrintLabel.INVOICE_PRICE_COLUMN, "Unit Price");
        labels.put(PrintLabel.INVOICE_LINE_TOTAL_COLUMN, "Line Total");
        labels.put(PrintLabel.INVOICE_TAX_COLUMN, "VAT");
        labels.put(PrintLabel.INVOICE_PAGE_CONTINUED, "(Continued on next page)");
        labels.put(PrintLabel.INVOICE_TAX_RATE_COLUMN, "Rate");
        labels.put(PrintLabel.INVOICE_TAX_AMOUNT_COLUMN, "Tax Amount");
        labels.put(PrintLabel.INVOICE_SUBTOTAL, "Subtotal:");
        labels.put(PrintLabel.INVOICE_TAX_TOTAL, "VAT Total:");
        labels.put(PrintLabel.INVOICE_TOTAL, "Total:");
        labels.put(PrintLabel.INVOICE_PAID_TO_DATE, "Paid To Date:");
        labels.put(PrintLabel.INVOICE_BALANCE_DUE, "Due:");
        labels.put(PrintLabel.INVOICE_TAX_DESC_COLUMN, "Tax Description");
        labels.put(PrintLabel.INVOICE_EX_TAX_AMOUNT_COLUMN, "Net Amount");
        labels.put(PrintLabel.INVOICE_VAT_SUMMARY_TITLE, "-- VAT Summary --");
        // The bracketed tokens are stored literally; nothing in this class replaces them.
        labels.put(PrintLabel.INVOICE_VAT_SUMMARY_LINE, "VAT Rate [RATE]: VAT Amount [VAT] (Net [NET])"); 
        labels.put(PrintLabel.CREDIT_NOTE_TITLE, "Credit Note");
        labels.put(PrintLabel.PURCHASE_INVOICE_TITLE, "Purchase Invoice");
        labels.put(PrintLabel.PURCHASE_CREDIT_NOTE_TITLE, "Purchase Credit Note");
        labels.put(PrintLabel.QUOTE_TITLE, "Quote");
        labels.put(PrintLabel.PURCHASE_ORDER_TITLE, "Purchase Order");
        labels.put(PrintLabel.DELIVERY_NOTE_TITLE, "Delivery Note");
        labels.put(PrintLabel.DELIVERY_NOTE_SHIP_TO, "Ship To:");
        labels.put(PrintLabel.TAX_DESCRIPTION, "Value Added Tax");
        labels.put(PrintLabel.CONTACT_PHONE, "Phone:");
        labels.put(PrintLabel.CONTACT_FAX, "Fax:");
        labels.put(PrintLabel.CONTACT_EMAIL, "Email:");
        labels.put(PrintLabel.CONTACT_COMPANY_NO, "Company Number:");
        labels.put(PrintLabel.CONTACT_VAT_REG_NO, "VAT Reg. Number:");
        labels.put(PrintLabel.STATEMENT_TITLE, "Statement");
        labels.put(PrintLabel.STATEMENT_INVOICE_DATE, "Date");
        labels.put(PrintLabel.STATEMENT_INVOICE_NO, "Invoice No.");
        labels.put(PrintLabel.STATEMENT_INVOICE_DESC, "Description");
        labels.put(PrintLabel.STATEMENT_INVOICE_TOTAL, "Total");
        labels.put(PrintLabel.STATEMENT_INVOICE_PAID, "Paid");
        labels.put(PrintLabel.STATEMENT_INVOICE_BALANCE, "Balance");
        labels.put(PrintLabel.STATEMENT_TOTAL_DUE, "Total Due:");
        labels.put(PrintLabel.STATEMENT_NOT_OVERDUE, "Current");
        labels.put(PrintLabel.STATEMENT_TO_30_DAYS_OVERDUE, "1-30 Days Overdue");
        labels.put(PrintLabel.STATEMENT_TO_60_DAYS_OVERDUE, "31-60 Days Overdue");
        labels.put(PrintLabel.STATEMENT_TO_90_DAYS_OVERDUE, "61-90 Days Overdue");
        labels.put(PrintLabel.STATEMENT_ABOVE_90_DAYS_OVERDUE, "91+ Days Overdue");
        labels.put(PrintLabel.RECEIPT_TITLE, "Receipt"); 
        labels.put(PrintLabel.RECEIPT_ADDRESS, "Received From:"); 
        labels.put(PrintLabel.RECEIPT_ID, "Receipt No."); 
        labels.put(PrintLabel.RECEIPT_AMOUNT, "Amount"); 
        labels.put(PrintLabel.RECEIPT_DESCRIPTION, "Description:");
        labels.put(PrintLabel.PAYMENT_NOTICE_TITLE, "Payment Notice");
        labels.put(PrintLabel.PAYMENT_NOTICE_ADDRESS, "Paid To:");
        labels.put(PrintLabel.PAYMENT_NOTICE_ID, "Payment No.");
        labels.put(PrintLabel.CREDIT_NOTE_ID, "Credit No.");
        labels.put(PrintLabel.PURCHASE_INVOICE_ID, "ID");
        labels.put(PrintLabel.PURCHASE_CREDIT_NOTE_ID, "ID");
        labels.put(PrintLabel.QUOTE_ID, "Quote No.");
        labels.put(PrintLabel.PURCHASE_ORDER_ID, "P.O. No.");
        labels.put(PrintLabel.CREDIT_NOTE_CUSTOMER_REF, "Purchase Order No.");
        labels.put(PrintLabel.PURCHASE_SUPPLIER_REF, "Supplier Reference"); 
        labels.put(PrintLabel.QUOTE_CUSTOMER_REF, "Customer Reference"); 
        labels.put(PrintLabel.CREDIT_NOTE_ADDRESS, "Bill To:");
        labels.put(PrintLabel.QUOTE_ADDRESS, "Customer:"); 
        labels.put(PrintLabel.SUPPLIER_ADDRESS, "Supplier:"); 
        labels.put(PrintLabel.PAYMENT_INVOICES_TABLE, "Applied to Invoice(s):");
        labels.put(PrintLabel.PAYMENT_CREDIT_TABLE, "Credit(s) Settled:");
        labels.put(PrintLabel.PAYMENT_INVOICE_ID_COLUMN, "Invoice ID");
        labels.put(PrintLabel.PAYMENT_CREDIT_ID_COLUMN, "Credit ID");
        labels.put(PrintLabel.PAYMENT_DATE_COLUMN, "Date");
        labels.put(PrintLabel.PAYMENT_CONTACT_REF_COLUMN, "Your Ref.");
        labels.put(PrintLabel.PAYMENT_INVOICE_TOTAL_COLUMN, "Invoice Total");
        labels.put(PrintLabel.PAYMENT_CREDIT_TOTAL_COLUMN, "Total");
        labels.put(PrintLabel.PAYMENT_APPLIED_COLUMN, "Amount Applied");
        labels.put(PrintLabel.PAYMENT_OTHER_COLUMN, "Other Payments");
        labels.put(PrintLabel.PAYMENT_BALANCE_COLUMN, "Balance");
        // Five font objects serve seven sections, so BALANCE shares the COMPANY_NAME object and
        // FIELD_VALUES shares the COMPANY_ADDRESS object.
        Font2 serif20Bold = new Font2("Arial", 20, FontStyle.BOLD);
        Font2 serif12Bold = new Font2("Arial", 12, FontStyle.BOLD);
        Font2 serif10Bold = new Font2("Arial", 10, FontStyle.BOLD);
        Font2 serif10Plain = new Font2("Arial", 10, FontStyle.NORMAL);
        Font2 serif11Italic = new Font2("Times New Roman", 11, FontStyle.ITALIC);
        // As with the labels, this must cover each PrintSection exactly once; these seven puts
        // pass validateStyles only if PrintSection has seven constants.
        styles.put(PrintSection.TITLE, serif20Bold);
        styles.put(PrintSection.COMPANY_NAME, serif12Bold);
        styles.put(PrintSection.COMMENT, serif11Italic);
        styles.put(PrintSection.COMPANY_ADDRESS, serif10Plain);
        styles.put(PrintSection.FIELD_NAMES, serif10Bold);
        styles.put(PrintSection.FIELD_VALUES, serif10Plain);
        styles.put(PrintSection.BALANCE, serif12Bold);
        // Checking the defaults here turns a gap between the enums and this method into a
        // construction failure rather than a template with a missing entry.
        validateLabels(labels);
        validateStyles(styles);
    }
    
    /**
     * @return the labels
     */
    public Map getLabels() {
        // The view wraps the map held now; after setLabels replaces the field, a view fetched
        // earlier still shows the old map.
        return Collections.unmodifiableMap(labels);
    }
    
    /**
     * @param labels the labels to set
     * @exception  IllegalArgumentException if any of the entries are null or missing
     */
    public void setLabels(Map labels) {
        // Validation runs before assignment, so a rejected map leaves the previous labels in
        // place.
        validateLabels(labels);
        // The caller's map is stored itself, not copied, so changes the caller makes to it
        // afterwards show in this template without being validated again.
        this.labels = labels;
    }

    /**
     * @param styles the styles to set
     * @exception  IllegalArgumentException if any of the entries are null or missing
     */
    public void setStyles(Map styles) {
        // As with labels, a rejected map leaves the old styles, and an accepted one is kept by
        // reference.
        validateStyles(styles);
        this.styles = styles;
    }
    
    /**
     * @exception  IllegalArgumentException if any of the labels are null or missing
     */
    public static void validateLabels(Map labels) {
        // Only the count and null values are checked: for example, a map with one label fewer than
        // there are PrintLabel constants fails the size test and throws.
        if (labels.size() != PrintLabel.values().length ||
                hasNullValue(labels))
            throw new IllegalArgumentException();
    }
    
    /**
     * @exception  IllegalArgumentException if any of the styles are null or missing
     */
    public static void validateStyles(Map styles) {
        // Same rule as validateLabels, measured against the number of PrintSection constants.
        if (styles.size() != PrintSection.values().length ||
                hasNullValue(styles))
            throw new IllegalArgumentException();
    }
    
    /**
     * @param map the map to check
     * @return true if any of the values are null
     */
    private static boolean hasNullValue(Map map) {
        // Stops at the first null value; an empty map yields false, though the size checks reject
        // it anyway when the enum has constants.
        for (Iterator i = map.values().iterator(); i.hasNext(); ) {
            if (i.next() == null)
                return true;
        }
        return false;
    }
    
    /**
     * @return the styles
     */
    public Map getStyles() {
        // Unlike getLabels, this returns a new HashMap, so edits to the result never reach the
        // template.
        return new HashMap(styles);
    }
}
