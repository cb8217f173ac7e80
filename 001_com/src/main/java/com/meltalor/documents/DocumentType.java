/*
 * Enumerates the kinds of document, each with a display label, and groups them into fixed arrays
 * that FieldLabel uses to say which document types a field belongs to.
 */
package com.meltalor.documents;

public enum DocumentType {  
    
    INVOICE("Invoice"),
    QUOTE("Quote"),
    CREDIT_NOTE("Credit Note"),
    PURCHASE_INVOICE("Purchase Invoice"),
    PURCHASE_CREDIT_NOTE("Purchase Credit Note"),
    PURCHASE_ORDER("Purchase Order"),
    DELIVERY_NOTE("Delivery Note"),    
    CUSTOMER_STATEMENT("Customer Statement"),
    RECEIPT("Receipt"),
    PAYMENT_NOTICE("Payment Notice"),
    ;
    
    /**
     * Text shown for the type, e.g. CREDIT_NOTE gives "Credit Note".
     */
    public final String label;
    
    /**
     * Built after the constants exist, so it holds all ten types in declaration order.
     */
    public static final DocumentType[] allTypes = copyValues();
    /**
     * Unlike salesDocTypes, this group also includes CUSTOMER_STATEMENT.
     */
    public static final DocumentType[] customerDocTypes = new DocumentType[] {        
        DocumentType.INVOICE,
        DocumentType.QUOTE,
        DocumentType.CREDIT_NOTE,
        DocumentType.CUSTOMER_STATEMENT
    };
    public static final DocumentType[] purchaseDocTypes = new DocumentType[] {
        DocumentType.PURCHASE_INVOICE,  
        DocumentType.PURCHASE_ORDER,
        DocumentType.PURCHASE_CREDIT_NOTE
    };
    public static final DocumentType[] salesDocTypes = new DocumentType[] {        
        DocumentType.INVOICE,
        DocumentType.QUOTE,
        DocumentType.CREDIT_NOTE        
    };
    public static final DocumentType[] invoiceAndCreditTypes = new DocumentType[] {        
        DocumentType.INVOICE,
        DocumentType.CREDIT_NOTE,
        DocumentType.PURCHASE_INVOICE,
        DocumentType.PURCHASE_CREDIT_NOTE
    };
    /**
     * Every type except CUSTOMER_STATEMENT.
     */
    public static final DocumentType[] transactionTypes = new DocumentType[] {        
        DocumentType.INVOICE,
        DocumentType.QUOTE,
        DocumentType.CREDIT_NOTE,
        DocumentType.PURCHASE_INVOICE,        
        DocumentType.PURCHASE_CREDIT_NOTE,
        DocumentType.PURCHASE_ORDER,
        DocumentType.DELIVERY_NOTE,
        DocumentType.RECEIPT,
        DocumentType.PAYMENT_NOTICE
    };
    public static final DocumentType[] receiptTypes = new DocumentType[] {        
        DocumentType.RECEIPT,
        DocumentType.PAYMENT_NOTICE       
    };
    
    /**
     * Returns a fresh array of the constants, so writing into it leaves allTypes and other
     * callers' arrays unchanged.
     */
    public static final DocumentType[] copyValues(){ return values().clone(); }    
 
    DocumentType(String label) {
        this.label = label;
    } 
}
