/*
 * Keys that name each cell and column in a layout; sections store bounds under them with
 * putLayout, and column specs carry one as their format.
 */
package com.meltalor.documents;

/**
 * The tag is used to identify a cell in the layout.
 */
public enum LayoutTag {
    PAYMENT_TABLE_LABEL,        
    ABOVE_90_DAYS_OVERDUE,
    TO_90_DAYS_OVERDUE,   
    TO_60_DAYS_OVERDUE,   
    TO_30_DAYS_OVERDUE,  
    NOT_OVERDUE,
    ABOVE_90_DAYS_OVERDUE_LABEL,
    TO_90_DAYS_OVERDUE_LABEL,   
    TO_60_DAYS_OVERDUE_LABEL,   
    TO_30_DAYS_OVERDUE_LABEL,  
    NOT_OVERDUE_LABEL,  
    COUNTERPARTY_ADDRESS_LABEL,
    COUNTERPARTY_ADDRESS,        
    COMPANY_ADDRESS,
    COMPANY_NAME,
    TITLE,
    MEMO_LABEL,
    MEMO,            
    COUNTERPARTY_REF_LABEL,
    COUNTERPARTY_REF,
    CREDIT_TERMS_LABEL,
    CREDIT_TERMS,
    DATE_LABEL,  
    DATE,
    PAGE_LABEL,  
    PAGE,
    ID_LABEL,  
    ID,
    AMOUNT_LABEL,
    AMOUNT,
    TOTAL_LABEL,
    TOTAL,
    /**
     * Column keys; InvoiceLayout accepts QUANTITY_COL, DESCRIPTION_COL, UNIT_PRICE_COL, TOTAL_COL
     * and TAX_COL as visible columns.
     */
    QUANTITY_COL,    
    DESCRIPTION_COL,
    UNIT_PRICE_COL,
    AMOUNT_COL,
    TAX_COL,
    DATE_COL,
    ID_COL,
    TOTAL_COL,    
    PAID_COL,
    BALANCE_COL,
    EXTRA_INFO,
    COMMENTS,
    SUBTOTAL_LABEL,
    SUBTOTAL,
    TAX_TOTAL_LABEL,
    TAX_TOTAL,
    PAID_LABEL,
    PAID,
    BALANCE_LABEL,
    BALANCE,     
    
    /**
     * Both page layouts place this cell over their whole contentBounds().
     */
    CONTINUED_NEXT_PAGE,
     
    COUNTERPARTY_REF_COL,            
    APPLIED_COL,            
    OTHER_PAYMENTS_COL,
    ;
    
    
    /**
     * Returns a new array per call, separate from other callers'.
     */
    public static final LayoutTag[] copyValues() { return values().clone(); }
   
}
