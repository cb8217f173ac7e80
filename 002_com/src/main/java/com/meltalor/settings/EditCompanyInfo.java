/*
 * Records one change to the company details as an edit holding before and after snapshots. apply
 * pushes the edited details into the edit context. When the edited details use a flat VAT rate but
 * no account holds the flat-rate income role, apply first creates one and keeps its id in
 * createdIndex. revert pushes the original details back and uses createdIndex to tell whether
 * apply made that account. describe builds a before/after table for display, adding the VAT rows
 * only when either side is VAT registered.
 */
package com.meltalor.settings;

import static com.meltalor.transaction.view.LabelFactory.booleanLabel;
import static com.meltalor.transaction.view.LabelFactory.label;
import static com.meltalor.transaction.view.LabelFactory.rateLabel;
import static com.meltalor.transaction.view.LabelFactory.textLabel;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger2.Allocation;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditCompanyInfo extends Edit
{
    final CompanyInfo edited;
    final CompanyInfo original;
    /**
     * -1 means apply created no account; any other value is the id apply gave the new flat-rate
     * account, which revert checks.
     */
    int createdIndex;

    public boolean isChanged()
    {
        return edited.equals(original);
    }

    public EditCompanyInfo( CompanyInfo original, CompanyInfo edited, String note, Date timestamp )
    {
        this( original, edited, -1, note, timestamp );
    }

    public EditCompanyInfo( CompanyInfo original, CompanyInfo edited, int createdIndex, String note, Date timestamp )
    {
        super( note, timestamp );
        // Clones are held, not the caller's objects, so later changes to those objects do not
        // alter what apply and revert write back.
        this.original = original.clone();
        this.edited = edited.clone();
        this.createdIndex = createdIndex;
    }

    @Override
    public CompanyInfo apply( EditContext cc, Session session )
    {
        // The role map may have no entry for this role, giving null; that null is what sends the
        // flat-rate case into creating an account.
        Account2 vat = (Account2) cc.accounts.getRoles().get( AccountRole.VAT_FLAT_RATE_INCOME );
        if ( edited.usesFlatRate() && vat == null )
        {
            // The id is taken before the account is created, so the same number is both passed to
            // createAccount and kept for revert.
            createdIndex = cc.ledger.nextAccountId();
            vat = cc.ledger.createAccount( createdIndex );
        }
        cc.applyCompany( edited, vat );
        return null;
    }

    @Override
    public void revert( EditContext cc, Session session )
    {
        // Looked up again rather than stored, so when createdIndex is set it finds the account
        // apply created.
        Account2 vat = (Account2) cc.accounts.getRoles().get( AccountRole.VAT_FLAT_RATE_INCOME );
        if ( createdIndex == -1 )
        {
            cc.applyCompany( original, vat );
        }
        else
        {
            // the flat rate account was created by apply
            cc.applyCompany( original, null );
            cc.ledger.saveAccount( vat, session, true );
        }
    }

    @Override
    public String getDescription() { return "Edit Company Information"; }

    @Override
    public String getEditedDescription() { return "Edited Company Information"; }

    public List describe()
    {
        List table = new ArrayList();
        table.add( row( label( "Business Type" ), original.getBusinessType().name, edited.getBusinessType().name ) );
        table.add( row( label( "Name" ), original.getName(), edited.getName() ) );
        table.add( row( textLabel( "Address", true ), original.getAddress(), edited.getAddress() ) );
        table.add( row( label( "Phone Number" ), original.getPhone(), edited.getPhone() ) );
        table.add( row( label( "Fax Number" ), original.getFax(), edited.getFax() ) );
        table.add( row( label( "Email" ), original.getEmail(), edited.getEmail() ) );
        table.add( row( textLabel( "Default Invoice Information", true ), original.getDefaultInvoiceInfo(), edited.getDefaultInvoiceInfo() ) );
        table.add( row( textLabel( "Default Quote Information", true ), original.getDefaultQuoteInfo(), edited.getDefaultQuoteInfo() ) );
        table.add( row( label( "Company No" ), original.getCompanyNumber(), edited.getCompanyNumber() ) );
        boolean vat1 = original.isVatRegistered();
        boolean vat2 = edited.isVatRegistered();
        table.add( row( booleanLabel( "Registered For VAT" ), new Boolean( vat1 ), new Boolean( vat2 ) ) );
        // Example: an original that is not registered and an edited one that is still gives all
        // four VAT rows, and each cell on a side whose allocation is null stays null.
        if ( vat1 || vat2 )
        {
            Allocation i1 = original.getVatAllocation();
            Allocation i2 = edited.getVatAllocation();
            String s1 = i1 == null ? null : i1.getName();
            String s2 = i2 == null ? null : i2.getName();
            table.add( row( label( "VAT Registration No" ), s1, s2 ) );
            s1 = i1 == null ? null : i1.getBasis().name;
            s2 = i2 == null ? null : i2.getBasis().name;
            table.add( row( label( "VAT Is Calculated" ), s1, s2 ) );
            Boolean b1 = i1 == null ? null : new Boolean( i1.hasAmount() );
            Boolean b2 = i2 == null ? null : new Boolean( i2.hasAmount() );
            table.add( row( booleanLabel( "Use Flat Rate" ), b1, b2 ) );
            TaxRate r1 = flatRateOf( i1 );
            TaxRate r2 = flatRateOf( i2 );
            table.add( row( rateLabel( "Flat Rate" ), r1, r2 ) );
        }
        return table;
    }

    /**
     * Returns null for a missing allocation or a missing amount, so the Flat Rate cell stays empty
     * instead of failing; otherwise it wraps the amount in a TaxRate.
     */
    private TaxRate flatRateOf( Allocation i )
    {
        if ( i == null )
        {
            return null;
        }
        BigDecimal amount = i.getAmount();
        if ( amount == null )
        {
            return null;
        }
        return new TaxRate( amount );
    }
}
