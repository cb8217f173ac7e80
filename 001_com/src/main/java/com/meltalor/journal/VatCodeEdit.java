/*
 * Records one edit to a VAT code (its short code, description and rate) so the journal can apply
 * it and undo it. applyChange finds the code under its old short code and writes the new values.
 * revertChange finds it under the new short code and writes the old values back, so the registry
 * must hold the new short code when a revert runs. getLines pairs each old value with its new one,
 * one pair per column.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.document.FormatPair;
import com.meltalor.util.ObservableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Journal edit that changes a VAT code's short code, rate and description. Each direction finds
 * the code by the short code it has before that direction runs.
 */
public class VatCodeEdit
extends UndoableEdit {
    final String oldCode;
    final BigDecimal oldRate;
    final String oldName;
    final String newCode;
    final BigDecimal newRate;
    final String newName;

    public VatCodeEdit(Date eventDate, String parentAccountName, String oldCode, BigDecimal oldRate,
                       String oldName, String newCode, BigDecimal newRate, String newName) {
        super(parentAccountName, eventDate);
        this.oldCode = oldCode;
        this.oldRate = oldRate;
        this.oldName = oldName;
        this.newCode = newCode;
        this.newRate = newRate;
        this.newName = newName;
    }

    @Override
    public Object applyChange(Company company, ObservableMap changedValues) {
        TaxCodeRegistry codes = company.taxCodes;
        // The lookup must use oldCode, because a changed short code is only in place after this
        // update runs.
        codes.updateTaxCode(codes.getTaxCode(oldCode), newCode, newName, newRate);
        // Applying this edit yields no result object.
        return null;
    }

    @Override
    public void revertChange(Company company, ObservableMap changedValues) {
        TaxCodeRegistry codes = company.taxCodes;
        // Finds the code by newCode, which holds only after applyChange has run on the same
        // registry.
        codes.updateTaxCode(codes.getTaxCode(newCode), oldCode, oldName, oldRate);
    }

    @Override
    public boolean isPosted() {
        // True only when short code, description and rate all match. Rates are compared with
        // compareTo, so 20 and 20.00 count as equal even though BigDecimal.equals would not.
        return oldCode.equals(newCode) && oldName.equals(newName) && oldRate.compareTo(newRate) == 0;
    }

    @Override
    public String getTitle() {
        return "Edit VAT Code";
    }

    @Override
    public String getDescription() {
        return "Edited VAT Code " + newCode;
    }

    @Override
    public List getLines() {
        List list = new ArrayList();
        // Rows go in the order short code, description, rate, using the column keys that
        // CreateVatCode defines.
        list.add(new FormatPair(CreateVatCode.shortCodeColumn, oldCode, newCode));
        list.add(new FormatPair(CreateVatCode.descriptionColumn, oldName, newName));
        list.add(new FormatPair(CreateVatCode.rateColumn, oldRate, newRate));
        return list;
    }
}
