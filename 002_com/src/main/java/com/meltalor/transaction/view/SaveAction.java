/*
 * Mapper that calls persist on the EditContext it is given and returns null.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.EditContext;
import com.meltalor.util.io.Mapper;

public class SaveAction implements Mapper
{
    public Object save(EditContext context)
    {
        context.persist();
        return null;
    }

    public Object map(Object value)
    {
        return save((EditContext)value);
    }
}
