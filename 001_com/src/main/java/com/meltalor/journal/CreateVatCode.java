/*
 * Journal edit that adds a VAT (tax) code to the company and can remove it again. applyChange adds
 * a tax code from the stored code, description and rate and returns the created TaxCode.
 * revertChange looks the code up by its short code and removes it. getLines shows the three fields
 * as display rows with no old values, because the edit creates the code rather than changing one.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TaxCode;
import com.meltalor.document.FormatPair;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateVatCode
extends UndoableEdit {
    final String code;
    final String description;
    final BigDecimal rate;
    /**
     * The rate column formats through DecimalColumn, which renders the BigDecimal as a tax rate;
     * the other two columns are plain text labels.
     */
    static final Formatter2 rateColumn = new DecimalColumn("Rate", false);
    static final Formatter2 descriptionColumn = Formatter2.textLiteral("Description");
    static final Formatter2 shortCodeColumn = Formatter2.textLiteral("Short Code");

    /**
     * @see com.meltalor.journal.UndoableEdit#applyChange(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public TaxCode applyChange(Company company, ObservableMap changedValues) {
        return company.taxCodes.addTaxCode(code, description, rate);
    }

    /**
     * @see com.meltalor.journal.UndoableEdit#revertChange(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public void revertChange(Company company, ObservableMap changedValues) {
        // Revert finds the tax code by the same code string used at creation; what happens if that
        // code is no longer present depends on getTaxCode and removeTaxCode.
        company.taxCodes.removeTaxCode(company.taxCodes.getTaxCode(code));
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#isPosted()
     */
    @Override
    public boolean isPosted() {
        // Always false for a VAT code creation.
        return false;
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getCode()
     */
    @Override
    public String getTitle() {
        return "New VAT Code";
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getDescription()
     */
    @Override
    public String getDescription() {
        return "Created VAT Code " + code;
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getLines()
     */
    @Override
    public List getLines() {
        List list = new ArrayList();
        // The old value in each pair is null because the code did not exist before the edit.
        list.add(new FormatPair(shortCodeColumn, null, code));
        list.add(new FormatPair(descriptionColumn, null, description));
        list.add(new FormatPair(rateColumn, null, rate));
        return list;
    }

    CreateVatCode(Date eventDate, String parentAccountName,
                  String description, BigDecimal rate, String code) {
        super(parentAccountName, eventDate);
        this.description = description;
        this.rate = rate;
        this.code = code;
    }

}
