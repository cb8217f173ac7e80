/*
 * Lists the named fields a document can show, each with a display label and the document types it
 * appears on. Each constant passes either single DocumentType values or one of DocumentType's
 * shared group arrays through the varargs constructor, and appliesTo answers whether the field
 * belongs on a given type by searching that list. getBracketedLabel wraps the label in square
 * brackets, and copyValues hands out a separate array of the constants.
 */
package com.meltalor.documents;

import java.util.Arrays;
import java.util.List;

/**
 * A labelled field and the document types it applies to.
 * For cells in the layout see {@link LayoutTag}.
 */
public enum FieldLabel {
    
    /**
     * The invoice number also applies to delivery notes.
     */
    INVOICE_NO("Invoice No",               DocumentType.INVOICE, DocumentType.DELIVERY_NOTE),     
    QUOTE_NO("Quote No",                   DocumentType.QUOTE),     
    CREDIT_NO("Credit No",                  DocumentType.CREDIT_NOTE),     
    /**
     * These three apply to all ten types through DocumentType.allTypes.
     */
    ID("ID",                                DocumentType.allTypes),
    BUSINESS_NAME("Business Name",         DocumentType.allTypes),
    BUSINESS_DETAILS("Business Details",    DocumentType.allTypes),
    /**
     * customerDocTypes includes CUSTOMER_STATEMENT, so customer fields apply to statements as well
     * as invoices, quotes and credit notes.
     */
    CUSTOMER_DETAILS("Customer Details",    DocumentType.customerDocTypes),
    SUPPLIER_DETAILS("Supplier Details",    DocumentType.purchaseDocTypes),        
    SHIP_TO_DETAILS("Ship To",              DocumentType.INVOICE),    
    CUSTOMER_VAT_NUMBER("Customer VAT Number", DocumentType.customerDocTypes),    
    
    /**
     * Counterparty fields apply only to RECEIPT and PAYMENT_NOTICE.
     */
    COUNTERPARTY_NAME("Counterparty Name",       DocumentType.receiptTypes),
    COUNTERPARTY_ADDRESS("Counterparty Address", DocumentType.receiptTypes),
    COUNTERPARTY_CONTACT("Counterparty Contact", DocumentType.receiptTypes),
    COUNTERPARTY_FAX_NUMBER("Counterparty Fax",  DocumentType.receiptTypes),
    COUNTERPARTY_EMAIL("Counterparty Email",     DocumentType.receiptTypes),
    COUNTERPARTY_SALUTATION("Counterparty Salutation", DocumentType.receiptTypes),
    COUNTERPARTY_PHONE_1("Counterparty Phone 1", DocumentType.receiptTypes),
    COUNTERPARTY_PHONE_2("Counterparty Phone 2", DocumentType.receiptTypes),
    COUNTERPARTY_WEBSITE("Counterparty Website", DocumentType.receiptTypes),
    COUNTERPARTY_NOTES("Counterparty Notes",     DocumentType.receiptTypes),    
    
    /**
     * Supplier fields cover PURCHASE_INVOICE, PURCHASE_ORDER and PURCHASE_CREDIT_NOTE.
     */
    SUPPLIER_NAME("Supplier Name",               DocumentType.purchaseDocTypes),
    SUPPLIER_ADDRESS("Supplier Address",         DocumentType.purchaseDocTypes),
    SUPPLIER_CONTACT("Supplier Contact",         DocumentType.purchaseDocTypes),
    SUPPLIER_FAX_NUMBER("Supplier Fax",          DocumentType.purchaseDocTypes),
    SUPPLIER_EMAIL("Supplier Email",             DocumentType.purchaseDocTypes),
    SUPPLIER_SALUTATION("Supplier Salutation",   DocumentType.purchaseDocTypes),
    SUPPLIER_PHONE_1("Supplier Phone 1",         DocumentType.purchaseDocTypes),
    SUPPLIER_PHONE_2("Supplier Phone 2",         DocumentType.purchaseDocTypes),
    SUPPLIER_WEBSITE("Supplier Website",         DocumentType.purchaseDocTypes),
    SUPPLIER_NOTES("Supplier Notes",             DocumentType.purchaseDocTypes),            
    
    CUSTOMER_NAME("Customer Name",               DocumentType.customerDocTypes),
    CUSTOMER_ADDRESS("Customer Address",         DocumentType.customerDocTypes),
    CUSTOMER_CONTACT("Customer Contact",         DocumentType.customerDocTypes),
    CUSTOMER_FAX_NUMBER("Customer Fax",          DocumentType.customerDocTypes),
    CUSTOMER_EMAIL("Customer Email",             DocumentType.customerDocTypes),
    CUSTOMER_SALUTATION("Customer Salutation",   DocumentType.customerDocTypes),
    CUSTOMER_PHONE_1("Customer Phone 1",         DocumentType.customerDocTypes),
    CUSTOMER_PHONE_2("Customer Phone 2",         DocumentType.customerDocTypes),
    CUSTOMER_WEBSITE("Customer Website",         DocumentType.customerDocTypes),
    CUSTOMER_NOTES("Customer Notes",             DocumentType.customerDocTypes),
    
    /**
     * transactionTypes is every type but CUSTOMER_STATEMENT, so job and department never apply to
     * statements.
     */
    JOB("Job",                         DocumentType.transactionTypes),
    DEPARTMENT("Department",           DocumentType.transactionTypes),    
     
    COUNTERPARTY_DETAILS("Counterparty Details",    DocumentType.receiptTypes), 
    
    /**
     * Lists three types directly, so appliesTo(QUOTE) is false here; quotes get CUSTOMER_REF.
     */
    PURCHASE_ORDER_NUMBER("PO Number",          DocumentType.INVOICE, DocumentType.CREDIT_NOTE, DocumentType.DELIVERY_NOTE),
    CUSTOMER_REF("Customer Ref",                DocumentType.QUOTE),
    SUPPLIER_REF("Supplier Ref",                DocumentType.purchaseDocTypes),
    /**
     * salesDocTypes is only INVOICE, QUOTE and CREDIT_NOTE.
     */
    TERMS("Terms",                              DocumentType.salesDocTypes),    
    MEMO("Journal Memo",                        DocumentType.receiptTypes), 
    
    /**
     * DATE and PAGE apply to every type.
     */
    DATE("Date",                         DocumentType.allTypes),
    PAGE("Page",                        DocumentType.allTypes),
    FREE_TEXT("Free Text",               DocumentType.salesDocTypes),
    AMOUNT("Amount",                    DocumentType.receiptTypes),
    ALLOCATE_TO("Allocate To",          DocumentType.receiptTypes),
    
    ID_COLUMN("ID Col",                 DocumentType.receiptTypes),
    TOTAL_COLUMN("Total Col",           DocumentType.receiptTypes),
    
    COMMENTS("Comments",                DocumentType.salesDocTypes),   
    SUBTOTAL("Subtotal",                DocumentType.salesDocTypes),  
    TAX_TOTAL("Tax Total",              DocumentType.salesDocTypes),
    TOTAL("Total",                      DocumentType.salesDocTypes), 
    
    /**
     * Paid, balance and due date cover sales and purchase invoices and credit notes, but not
     * quotes or orders.
     */
    PAID("Paid",                        DocumentType.invoiceAndCreditTypes),
    BALANCE("Balance",                  DocumentType.invoiceAndCreditTypes), 
    DUE_DATE("Due Date",                DocumentType.invoiceAndCreditTypes),
    
    /**
     * Ageing buckets for customer statements only; the labels give the day ranges, e.g.
     * TO_60_DAYS_OVERDUE is "31-60 Days".
     */
    NOT_OVERDUE("Current",              DocumentType.CUSTOMER_STATEMENT),
    TO_30_DAYS_OVERDUE("1-30 Days",     DocumentType.CUSTOMER_STATEMENT),
    TO_60_DAYS_OVERDUE("31-60 Days",    DocumentType.CUSTOMER_STATEMENT),
    TO_90_DAYS_OVERDUE("61-90 Days",    DocumentType.CUSTOMER_STATEMENT),
    ABOVE_90_DAYS_OVERDUE("90+ Days",   DocumentType.CUSTOMER_STATEMENT);
    
    public final String label;
    /**
     * Arrays.asList keeps a view of the passed array rather than a copy, so a field given a shared
     * array such as DocumentType.allTypes reads that array's current contents.
     */
    private final List/*DocumentType*/ documentTypes;
    
    /**
     * Returns a new array each call, so callers can reorder or overwrite it freely.
     */
    public static final FieldLabel[] copyValues(){ return values().clone(); }    
 
    FieldLabel(String label, DocumentType ... documentTypes) {
        this.label = label;
        this.documentTypes = Arrays.asList(documentTypes);
    }
    
    
    /**
     * For DATE this returns "[Date]".
     */
    public String getBracketedLabel() {
        return "[" + label + "]";
    }
    
    
    /**
     * Linear search of the list by equals; a type not listed, or null, gives false.
     */
    public boolean appliesTo(DocumentType documentType) {
        return documentTypes.contains(documentType);
    }
}
