package com.meltalor.serialization;

import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;

/**
 * Write-only, type 20: stores the register's next id followed by its financial year start, encoded with the
 * date serializer.
 */
public class TransactionRegisterWriter implements ObjectSerializer {

    public int getTypeId() {
        return 20;
    }

    public void write(SnapshotWriter output, TransactionRegister register) throws IOException {
        output.writeInt(register.getNextId());
        output.writeObject(new DateSerializer(), register.getFinancialYearStart());
    }

    /**
     * No class lookup is offered, so callers must pick this serializer directly.
     */
    public Class<TransactionRegister> getType() {
        throw new UnsupportedOperationException();
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (TransactionRegister) o);
    }
    
}
