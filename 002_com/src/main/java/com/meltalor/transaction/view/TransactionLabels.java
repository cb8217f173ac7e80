/*
 * Reads and changes the document numbering held in the Document's services. The three lookups ask
 * DocumentNumbers, taken once at construction, for a transaction type's pattern, format2 text and
 * counter. post sends new generated ids as an EditGeneratedIds command carrying the company key
 * through the Document's execute.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.settings.EditGeneratedIds;
import com.meltalor.settings.GeneratedIds;
import com.meltalor.ledger.settings.GeneratedIdsHandler;

public class TransactionLabels
{
    private final DocumentNumbers labels;
    private final Document context;

    public TransactionLabels(Document context)
    {
        this.context = context;
        // Kept from construction, so the lookups and the command built in post all use this same
        // instance.
        labels = context.services().documentNumbers;
    }

    public String labelFor(TransactionType transactionType)
    {
        return labels.getPattern(transactionType);
    }

    public String nameFor(TransactionType type)
    {
        return labels.format2(type);
    }

    public int codeFor(TransactionType type)
    {
        return labels.getCounter(type);
    }
    
    public void post(GeneratedIds ids)
    {
        EditGeneratedIds command = EditGeneratedIds.create(
            labels, ids, context.companyKey());
        context.execute(command, new GeneratedIdsHandler());
    }
}
