package com.meltalor.invoicing;

import com.meltalor.account.AccountingException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Keeps a registry of named tax codes and their rates. 
 */
public class TaxCodeRegistry {

    private final List taxCodes = new ArrayList();
    
    /**
     * Creates and registers a new tax code with the specified name
     * and returns it if there is no tax code already with that same name
     * 
     * @return a new taxCode
     * @throws AccountingException if there is already such a tax code registered
     */
    public TaxCode addTaxCode(String shortCode, String description, BigDecimal rate) {
        // All arguments are checked before the uniqueness test, so a failed call registers
        // nothing.
        Validate.notEmpty(shortCode);
        Validate.notNull(description);
        Validate.notNull(rate);
        ensureUnique(shortCode);
        TaxCode taxCode = new TaxCode(shortCode, description, rate);
        taxCodes.add(taxCode);
        return taxCode;
    }
        
    /**
     * Updates the code, description, and rate of the supplied tax code
     */
    public void updateTaxCode(TaxCode taxCode, String shortCode, String desc, 
            BigDecimal rate) {
        Validate.notEmpty(shortCode);
        Validate.notNull(desc);
        Validate.notNull(rate);
        // A change of case only, such as vat to VAT, skips the check. Otherwise the code being
        // renamed would match itself and be rejected.
        if (!taxCode.getCode().toLowerCase().equals(shortCode.toLowerCase())) 
            ensureUnique(shortCode);
        taxCode.assign(shortCode, desc, rate);
    }
    
    /**
     * Ensure that no tax code with the supplied short code already exists
     */
    private void ensureUnique(String shortCode) {
        if (hasTaxCode(shortCode)) {
            TaxCode taxCode = getTaxCode(shortCode);
            // Reports the stored spelling of the clashing code, which may differ in case from the
            // one requested.
            throw new AccountingException(
                    "Tax code already exists with short code " +
                    taxCode.getCode());
        }
    }
    
    /**
     * If the tax code with the specified name is found, then it is returned
     * 
     * @return the tax code with the specified name
     * @throws IllegalArgumentException if there is no tax code with the specified name
     */
    public TaxCode getTaxCode(String code) {
        Validate.notNull(code);
        TaxCode taxCode = findTaxCode(code);
        if (taxCode == null)
            throw new IllegalArgumentException("Unknown tax code: " + code);
        return taxCode;
    }
    
    /**
     * @return true if the tax code has been registered
     */
    public boolean hasTaxCode(String code) {
        // A null code fails on toLowerCase in findTaxCode rather than returning false.
        return findTaxCode(code) != null;
    } 
    
    /**
     * Compares codes ignoring case.
     * 
     * @return the tax code with the specified name, or null if there is none
     */
    private TaxCode findTaxCode(String code) {
        // Linear scan in which codes differing only in case count as the same. The first match
        // wins.
        for (Iterator i = taxCodes.iterator(); i.hasNext(); ) {
            TaxCode taxCode = (TaxCode)i.next();
            if (taxCode.getCode().toLowerCase().equals(code.toLowerCase()))
                return taxCode;
        }
        return null;
    }
    
    /**
     * @return an unmodifiable list of all registered tax codes
     */
    public List getTaxCodes() {
        return Collections.unmodifiableList(taxCodes);
    }
    
    /**
     * Removes the tax code from the list of registered tax codes. This operation
     * should not be used unless it can be absolutely guaranteed that the tax code
     * is not in use.
     */
    public void removeTaxCode(TaxCode taxCode) {
        taxCodes.remove(taxCode);
    }
    
}
