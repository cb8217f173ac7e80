package com.meltalor.io.codec;

import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.LedgerService;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.transaction.view.AccountBalance;
import com.meltalor.util.io.RecordFormat;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the ledger's tax liability lines and credit note lines as two separate sorted lists,
 * always in that order, so a reader must take them back in the same order.
 */
public class AccountsSerializer implements RecordFormat
{
    private Ledger ledger;
    
    public AccountsSerializer(Ledger ledger)
    {
        this.ledger = ledger;
    }
            
    public void write(SectionWriter writer, LedgerService service) throws IOException 
    {
        ArrayList<AccountBalance> balances = new ArrayList<AccountBalance>();
        for(TaxLiabilityLine entry: (List<TaxLiabilityLine>)ledger.getEntriesOfType(TaxLiabilityLine.class))
        {
            balances.add(new AccountBalance(entry));
        }
        writer.writeSortedList(balances, new AccountOrder());
        // The list is reused for the second section. Without this clear, the credit note list
        // would also carry every tax liability balance.
        balances.clear();
                
        for(CreditNoteLine entry: (List<CreditNoteLine>)ledger.getEntriesOfType(CreditNoteLine.class))
        {
            balances.add(new AccountBalance(entry));
        }
        writer.writeSortedList(balances, new AccountOrder());
    }

    public int getVersion()
    {
        return 24;
    }

    /**
     * There is no single value class here; any caller that asks for one gets
     * UnsupportedOperationException.
     */
    public Class getValueClass()
    {
        throw new UnsupportedOperationException();
    }    

    public void write(SectionWriter writer, Object value) throws IOException
    {
        write(writer, (LedgerService)value);
    }
}
