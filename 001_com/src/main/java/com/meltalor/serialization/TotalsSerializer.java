/*
 * Reads a TaxCodeRegistry from type 104 or 122 data. Type 104 carries an extra default code and
 * label before the owner account key. That default is registered first with rate 0, ahead of the
 * counted list of code, label and rate entries.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.account.AccountKey;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;

public class TotalsSerializer implements ObjectReader {

    /**
     * Each readObject call sets this to the decoded owner key. The key stays on the instance
     * rather than in the returned registry.
     */
    AccountKey ownerKey;
    
    public TaxCodeRegistry readObject(VersionedDataInput input, int typeId) throws IOException {
        String defaultCode = null;
        String defaultLabel = null;
        if (typeId == 104) {
            defaultCode = input.readString();
            defaultLabel = input.readString();
        }

        ownerKey = (AccountKey) input.readVersionedObject(new AccountRefCodec());
        
        TaxCodeRegistry totals = new TaxCodeRegistry();
        if (typeId == 104) {
            totals.addTaxCode(defaultCode, defaultLabel, new BigDecimal("0"));
        }
        int count = input.readInt();
        for (int i = 0; i < count; i++) {
            String code = input.readString();
            String label = input.readString();
            // Each rate is a nested BigDecimal, so it uses that serializer's length, bytes and
            // scale layout.
            BigDecimal rate = (BigDecimal) input.readVersionedObject(new BigDecimalSerializer());
            totals.addTaxCode(code, label, rate);
        }
        return totals;
    }

    public int[] getTypeIds() {
        return new int[] {104, 122};
    }
    
}
