/*
 * Write-only serializer for type 21. It ignores the JournalService it is given and instead writes
 * every BalancedTransaction found in the register, each wrapped in a ReportDefinition and written
 * as a list by ReportDefinitionSerializer.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.JournalService;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.document.ReportDefinition;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListingsSerializer implements ObjectSerializer {

    /**
     * Source of the journals that get written; the view argument to write is never read.
     */
    private TransactionRegister register;
    
    public ListingsSerializer(TransactionRegister register) {
        this.register = register;
    }
    
    public void write(SnapshotWriter output, JournalService view) throws IOException {
        List journals = register.findByClass(BalancedTransaction.class);
        List<ReportDefinition> reportDefinitions = new ArrayList();
        // The written order follows whatever order findByClass returns.
        for (BalancedTransaction journal : (List<BalancedTransaction>) journals) {
            reportDefinitions.add(new ReportDefinition(journal));
        }
        output.writeList(reportDefinitions, new ReportDefinitionSerializer());
    }

    public int getTypeId() {
        return 21;
    }

    /**
     * No class is reported; getType always throws.
     */
    public Class<JournalService> getType() {
        throw new UnsupportedOperationException();
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (JournalService) o);
    }
    
}
