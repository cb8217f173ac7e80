/*
 * Records a change to the printed document wording and options as an edit. Two pairs of maps are
 * held, each with an original and an edited side: label values keyed by PrintLabel, and options.
 * apply writes the edited pair into the edit context's config values, and revert writes the
 * original pair, values first in both. describe shows only the label values, one before/after row
 * per label, and leaves the options out.
 */
package com.meltalor.settings;

import static com.meltalor.ledger2.PrintLabel.*;
import static com.meltalor.transaction.view.LabelFactory.label;

import com.meltalor.ledger2.ConfigValues;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.PrintLabel;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EditInvoiceTemplate extends Edit
{
    /**
     * Read-only wrappers over the maps given to the constructor; the maps themselves are not
     * copied.
     */
    final Map editedValues;
    final Map originalValues;
    final Map editedOptions;
    final Map originalOptions;
 
    /**
     * Package-private, so edits are built only from within this package; all four maps must pass
     * ConfigValues validation.
     */
    EditInvoiceTemplate( String note, Date timestamp, Map editedValues, Map originalValues, 
        Map editedOptions, Map originalOptions )
    {
        super( note, timestamp );
        // All four maps are checked before any field is assigned, with values and options going to
        // their separate validators.
        ConfigValues.validateValues( editedValues );
        ConfigValues.validateValues( originalValues );
        ConfigValues.validateOptions( editedOptions );
        ConfigValues.validateOptions( originalOptions );
        // Collections.unmodifiableMap gives a view, so any later change the caller makes to the
        // map still shows through here.
        this.editedValues = Collections.unmodifiableMap( editedValues );
        this.originalValues = Collections.unmodifiableMap( originalValues );
        this.editedOptions = Collections.unmodifiableMap( editedOptions );
        this.originalOptions = Collections.unmodifiableMap( originalOptions );
    }   
    
    @Override
    public ConfigValues apply( EditContext cc, Session session )
    {
        // Hands the stored read-only maps straight to setValues and setOptions.
        cc.configValues.setValues( editedValues );
        cc.configValues.setOptions( editedOptions );
        return null;
    }
    
    /**
     * Builds 53 rows in a fixed order: invoice labels, other document titles, contact labels,
     * statement labels, then receipt and payment notice labels.
     */
    public List describe()
    {
        ArrayList table = new ArrayList();
        addRow( table, "Invoice Title", INVOICE_TITLE );
        addRow( table, "Invoice Number", INVOICE_ID );
        addRow( table, "Invoice Date", INVOICE_DATE );
        addRow( table, "Invoice Page Number", INVOICE_PAGE );
        addRow( table, "Invoice Page No. Divider", INVOICE_PAGE_NUMBER_DIVIDER );
        addRow( table, "Invoice Bill To", INVOICE_ADDRESS );
        addRow( table, "Invoice Purchase Order No.", INVOICE_CUSTOMER_REF );
        addRow( table, "Invoice Terms", INVOICE_TERMS );
        addRow( table, "Invoice Quantity Column", INVOICE_QUANTITY_COLUMN );
        addRow( table, "Invoice Description Column", INVOICE_DESCRIPTION_COLUMN );
        addRow( table, "Invoice Unit Price Column", INVOICE_PRICE_COLUMN );
        addRow( table, "Invoice Line Total Column", INVOICE_LINE_TOTAL_COLUMN );
        addRow( table, "Invoice Tax Column", INVOICE_TAX_COLUMN );
        addRow( table, "Invoice Page Continued", INVOICE_PAGE_CONTINUED );
        addRow( table, "Invoice Subtotal", INVOICE_SUBTOTAL );
        addRow( table, "Invoice Tax Total", INVOICE_TAX_TOTAL );
        addRow( table, "Invoice Total", INVOICE_TOTAL );
        addRow( table, "Invoice Paid to Date", INVOICE_PAID_TO_DATE );
        addRow( table, "Invoice Balance Due", INVOICE_BALANCE_DUE );
        addRow( table, "Credit Note Title", CREDIT_NOTE_TITLE );
        addRow( table, "Purchase Invoice Title", PURCHASE_INVOICE_TITLE );
        addRow( table, "Purchase Credit Note Title", PURCHASE_CREDIT_NOTE_TITLE );
        addRow( table, "Quote Title", QUOTE_TITLE );
        addRow( table, "Purchase Order Title", PURCHASE_ORDER_TITLE );
        addRow( table, "Delivery Note Title", DELIVERY_NOTE_TITLE );
        addRow( table, "Delivery Note Ship To", DELIVERY_NOTE_SHIP_TO );
        addRow( table, "Invoice Tax Description", TAX_DESCRIPTION );
        addRow( table, "Contact Phone", CONTACT_PHONE );
        addRow( table, "Contact Fax", CONTACT_FAX );
        addRow( table, "Contact Email", CONTACT_EMAIL );
        addRow( table, "Contact Company Number", CONTACT_COMPANY_NO );
        addRow( table, "Contact VAT Reg. Number", CONTACT_VAT_REG_NO );
        addRow( table, "Statement Title", STATEMENT_TITLE );
        addRow( table, "Statement Invoice Date", STATEMENT_INVOICE_DATE );
        addRow( table, "Statement Invoice Number", STATEMENT_INVOICE_NO );
        addRow( table, "Statement Invoice Description", STATEMENT_INVOICE_DESC );
        addRow( table, "Statement Invoice Total", STATEMENT_INVOICE_TOTAL );
        addRow( table, "Statement Invoice Paid", STATEMENT_INVOICE_PAID );
        addRow( table, "Statement Balance", STATEMENT_INVOICE_BALANCE );
        addRow( table, "Statement Total Due", STATEMENT_TOTAL_DUE );
        addRow( table, "Statement Not Overdue", STATEMENT_NOT_OVERDUE );
        addRow( table, "Statement To 30 Days Overdue", STATEMENT_TO_30_DAYS_OVERDUE );
        addRow( table, "Statement To 60 Days Overdue", STATEMENT_TO_60_DAYS_OVERDUE );
        addRow( table, "Statement To 90 Days Overdue", STATEMENT_TO_90_DAYS_OVERDUE );
        addRow( table, "Statement Above 90 Days Overdue", STATEMENT_ABOVE_90_DAYS_OVERDUE );
        addRow( table, "Receipt Title", RECEIPT_TITLE );
        addRow( table, "Receipt Address", RECEIPT_ADDRESS );
        addRow( table, "Receipt ID", RECEIPT_ID );
        addRow( table, "Receipt Amount", RECEIPT_AMOUNT );
        addRow( table, "Receipt Description", RECEIPT_DESCRIPTION );
        addRow( table, "Payment Notice Title", PAYMENT_NOTICE_TITLE );
        addRow( table, "Payment Notice Address", PAYMENT_NOTICE_ADDRESS );
        addRow( table, "Payment Notice ID", PAYMENT_NOTICE_ID );
        return table;
    }
    
    /**
     * The name is only the row caption; the lookup key in both maps is the PrintLabel.
     */
    private void addRow( List table, String name, PrintLabel label )
    {
        // Map.get returns null for a label absent from a map, so that side's cell is empty; for
        // example, a label present only in editedValues shows null before and its text after.
        table.add( row( label( name ), originalValues.get( label ), editedValues.get( label ) ) );        
    }
    
    @Override
    public String getDescription() { return "Customise Invoice"; }
    
    @Override
    public String getEditedDescription() { return "Customised Invoice Page"; }
    
    public boolean isChanged()
    {
        return editedValues.equals( originalValues ) && editedOptions.equals( originalOptions );
    }

    @Override
    public void revert( EditContext cc, Session session )
    {
        // Puts back the maps captured when the edit was built, whatever the settings held just
        // before apply.
        cc.configValues.setValues( originalValues );
        cc.configValues.setOptions( originalOptions );
    }

}
