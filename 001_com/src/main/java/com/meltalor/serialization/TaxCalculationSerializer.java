/*
 * Stores a TaxCalculation as a nested BigDecimal rate, a nested amount and a boolean, and rebuilds
 * it in that order. EntrySerializer uses it for the tax code of type 243 records.
 */
package com.meltalor.serialization;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Type 244: the tax code of an advance payment as its VAT rate, amount and flat-rate flag.
 */
public class TaxCalculationSerializer implements ProtocolSerializer {

    public int getTypeId() {
        return 244;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public Class getType() {
        return TaxCalculation.class;
    }

    public TaxCalculation readObject(VersionedDataInput in, int typeId) throws IOException {
        // The rate is stored as a bare BigDecimal and wrapped in a new TaxRate on read; write
        // unwraps it again with getRate.
        TaxRate rate = new TaxRate((BigDecimal) in.readVersionedObject(new BigDecimalSerializer()));
        Amount amount = (Amount) in.readVersionedObject(new AmountSerializer());
        // The trailing boolean is the value write takes from the inclusive field.
        return new TaxCalculation(rate, amount, in.readBoolean());
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        TaxCalculation t = (TaxCalculation) o;
        out.writeObject(new BigDecimalSerializer(), t.rate.getRate());
        out.writeObject(new AmountSerializer(), t.amount);
        out.writeBoolean(t.inclusive);
    }
}
