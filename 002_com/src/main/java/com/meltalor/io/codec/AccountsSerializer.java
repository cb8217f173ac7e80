package com.meltalor.io.codec;

import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.Bill;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.serialization.EntrySerializer;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the register's bills and credit note lines as two separate lists, in register order,
 * always in that order, so a reader must take them back in the same order.
 */
public class AccountsSerializer implements ObjectSerializer
{
    private TransactionRegister register;
    
    public AccountsSerializer(TransactionRegister register)
    {
        this.register = register;
    }
            
    public void write(SnapshotWriter writer, TransactionManager service) throws IOException 
    {
        ArrayList<RecurringTemplate> templates = new ArrayList<RecurringTemplate>();
        for(Bill entry: (List<Bill>)register.findByClass(Bill.class))
        {
            templates.add(new RecurringTemplate(entry));
        }
        writer.writeList(templates, new EntrySerializer());
        // The list is reused for the second section. Without this clear, the credit note list
        // would also carry every bill.
        templates.clear();
                
        for(CreditNoteLine entry: (List<CreditNoteLine>)register.findByClass(CreditNoteLine.class))
        {
            templates.add(new RecurringTemplate(entry));
        }
        writer.writeList(templates, new EntrySerializer());
    }

    public int getTypeId()
    {
        return 24;
    }

    /**
     * There is no single value class here; any caller that asks for one gets
     * UnsupportedOperationException.
     */
    public Class getType()
    {
        throw new UnsupportedOperationException();
    }    

    public void write(SnapshotWriter writer, Object value) throws IOException
    {
        write(writer, (TransactionManager)value);
    }
}
