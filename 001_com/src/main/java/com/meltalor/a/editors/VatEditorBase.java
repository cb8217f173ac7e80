/*
 * Base for editors that choose how VAT applies to a transaction. It offers a fixed list of
 * direction, supply kind and region rows. It keeps the chosen VAT scheme, customer rate, default
 * rate and include flag, and buildState combines them with the selected row. Subclasses supply the
 * VAT codes and redraw in refreshEditor, which runs after the scheme is recalculated when the
 * codes change.
 */
package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.actions.Action2;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.HandlerFactory;

public abstract class VatEditorBase
{
    /**
     * Created during field initialisation, before the constructor body runs, so initFromState can
     * fill it.
     */
    final SelectableList treatmentRows = new ItemListAdapter(this);

    final HandlerFactory host;
    private VatScheme vatTreatment;
    private TaxRate vatCode;
    /**
     * Starts as the constructor's default and is replaced by a loaded treatment's flat rate unless
     * that treatment is empty.
     */
    TaxRate defaultVatCode;
    final TaxRate initialVatCode;
    private boolean includeVat;

    public VatEditorBase(HandlerFactory host, VatTreatment vat, TaxRate defaultVatCode0)
    {
        Validate.notNull(host);
        defaultVatCode = defaultVatCode0;
        initialVatCode = defaultVatCode;
        this.host = host;
        initFromState(vat);
    }

    private void initFromState(VatTreatment vat)
    {
        List<TransactionKey> rows = new ArrayList<TransactionKey>();
        // The first row has no direction, supply kind or region; after the two calls below, the
        // list holds 11 rows.
        rows.add(new TransactionKey(null, null, null));

        addRowsFor(rows, TransactionDirection.SALE);
        addRowsFor(rows, TransactionDirection.PURCHASE);

        treatmentRows.setItems(rows);

        applyTreatment(vat);
    }

    private void addRowsFor(List<TransactionKey> list, TransactionDirection dir)
    {
        // UK rows do not split goods from services; EU and non-EU rows do.
        list.add(new TransactionKey(dir, null, TaxRegion.UK));
        list.add(new TransactionKey(dir, SupplyKind.GOODS, TaxRegion.EU));
        list.add(new TransactionKey(dir, SupplyKind.SERVICE, TaxRegion.EU));
        list.add(new TransactionKey(dir, SupplyKind.GOODS, TaxRegion.OUTSIDE_EU));
        list.add(new TransactionKey(dir, SupplyKind.SERVICE, TaxRegion.OUTSIDE_EU));
    }

    public void vatCodesChanged(TaxRate oldRate, TaxRate newRate)
    {
        // existingCodes is true when the old rate is unset, meaning null or zero; newCodes is true
        // when the new rate is unset.
        boolean existingCodes = !isVatCodeSet(oldRate);
        boolean newCodes = !isVatCodeSet(newRate);

        // A recalculation happens when a code is set and getVatCodes then holds exactly one set
        // code, or when a code is cleared and it holds none. For example, changing one line from
        // zero to a rate, with no other codes set, gives a count of 1 and triggers it.
        boolean added = isVatCodeRising(existingCodes, newCodes);
        boolean dropped = isVatCodeDropping(existingCodes, newCodes);

        if (added || dropped)
        {
            recalculateVatTreatment();
            refreshEditor();
        }
    }

    private boolean isVatCodeDropping(boolean existingCodes, boolean newCodes)
    {
        return (existingCodes && !newCodes && countVatCodes() == 1);
    }

    private boolean isVatCodeRising(boolean existingCodes, boolean newCodes)
    {
        return (!existingCodes && newCodes && countVatCodes() == 0);
    }

    final void recalculateVatTreatment()
    {
        // The scheme comes from the customer-accounting and supplier-collects flags of the selected
        // row. Neither flag leaves the scheme null.
        TransactionKey state = (TransactionKey) treatmentRows.getSelected();
        boolean customerAccounting = state.isValidForCustomerAccounting();
        boolean supplierCollects = state.isValidForSupplierCollects();

        VatScheme scheme;

        // When both flags hold, the scheme is supplier-collects if any VAT code is set and
        // customer-accounts otherwise.
        if (customerAccounting && supplierCollects)
        {
            if (hasVatCodes())
            {
                scheme = VatScheme.SUPPLIER_COLLECTS_VAT;
            }
            else
            {
                scheme = VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT;
            }
        }
        else if (customerAccounting)
        {
            scheme = VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT;
        }
        else if (supplierCollects)
        {
            scheme = VatScheme.SUPPLIER_COLLECTS_VAT;
        }
        else
        {
            scheme = null;
        }

        // The standard rate is kept only if VatTreatment.isValid accepts it for the row and
        // scheme; otherwise the customer rate becomes null.
        TaxRate newRate = TaxRate.standard();
        boolean valid = VatTreatment.isValid(state.direction, state.tradeType,
            state.location, scheme, newRate, null);

        if (!valid)
        {
            newRate = null;
        }

        setVatTreatment(scheme, newRate);
    }

    protected abstract void refreshEditor();

    void applyTreatment(VatTreatment vat)
    {
        // Selects the row matching the treatment's direction, supply kind and region before the
        // scheme and rates are copied.
        TransactionKey initialValue = new TransactionKey(vat.direction, vat.tradeType, vat.location);
        treatmentRows.selectItem(initialValue);

        if (!vat.isEmpty())
        {
            defaultVatCode = vat.flatRate;
        }

        includeVat = vat.flatRateApplied;
        setVatTreatment(vat.handling, vat.custVatRate);
        // Listeners of the details action are notified after every load, including the load made
        // by the constructor.
        details.notifyListeners();
    }

    private void setVatTreatment(VatScheme scheme, TaxRate custCode)
    {
        vatTreatment = scheme;
        vatCode = custCode;
        buildState();
    }

    public SelectableList getTreatmentRows()
    {
        return treatmentRows;
    }

    public VatTreatment buildState()
    {
        TransactionKey state = (TransactionKey) treatmentRows.getSelected();
        // A row with a missing location gets no default rate.
        return new VatTreatment(state.direction, state.tradeType, state.location,
        vatTreatment, vatCode, state.isLocationMissing() ? null : defaultVatCode, includeVat);
    }

    /**
     * Initialised with the other fields before any constructor body runs, so applyTreatment can
     * notify it during construction.
     */
    Action2 details = new EditVatTreatmentAction(this, "Details");

    private boolean hasVatCodes()
    {
        return countVatCodes() != 0;
    }

    private int countVatCodes()
    {
        int total = 0;
        for (TaxRate vatCode : (List<TaxRate>) getVatCodes())
        {
            if (isVatCodeSet(vatCode))
            {
                total++;
            }
        }
        return total;
    }

    private boolean isVatCodeSet(TaxRate vatCode)
    {
        return (vatCode != null && !vatCode.isZero());
    }

    protected abstract List getVatCodes();

    public boolean isComplete()
    {
        // Complete means the built treatment needs customer accounting and at least one VAT code
        // is non-zero.
        return (buildState().requiresCustomerAccounting() && hasVatCodes());
    }

    public Action2 getDetails()
    {
        return details;
    }
}
