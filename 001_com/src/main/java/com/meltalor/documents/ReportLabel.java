/*
 * Lists the report's text labels, each with the display text that describes it.
 */
package com.meltalor.documents;

public enum ReportLabel {
    VAT_SUMMARY_TITLE("VAT Summary Title"),
    VAT_SUMMARY_LINE("VAT Summary Line"),
    PAGE_NUM_DIVIDER("Page Number Divider"),
    PHONE_LABEL("Phone Label"),
    FAX_LABEL("Fax Label"),
    EMAIL_LABEL("Email Label"),
    COMPANY_NUM_LABEL("Company No. Label"),
    VAT_REG_NUM_LABEL("VAT Reg. No. Label"),
    APPLIED_TO_INVOICES("Label for Invoice Table"),
    APPLIED_TO_CREDIT_NOTES("Label for Credit Notes Table"),
    ID_COLUMN_FOR_INVOICES("Column Heading For Invoices"),
    ID_COLUMN_FOR_CREDIT_NOTES("Column Heading For Credit Notes"),
    /**
     * Has the same text as ID_COLUMN_FOR_INVOICES, so the label field is not unique; use the
     * constant itself as a key.
     */
    TOTAL_COLUMN_FOR_INVOICES("Column Heading For Invoices"),
    TOTAL_COLUMN_FOR_CREDIT_NOTES("Column Heading For Credit Notes");
 
    /**
     * Returns a fresh array each call, so callers may change it without affecting other callers.
     */
    public static final ReportLabel[] copyValues(){
        return ReportLabel.values().clone();
    }
    
    ReportLabel(String label){
        this.label = label;
    }
    
    public final String label;
}
