/*
 * Mapper that calls flushPending on the EditContext it is given and returns null.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.EditContext;
import com.meltalor.util.io.Mapper;

public class FlushAction implements Mapper
{
    public Object flush(EditContext context)
    {
        context.flushPending();
        return null;
    }

    public Object map(Object value)
    {
        return flush((EditContext)value);
    }
}
