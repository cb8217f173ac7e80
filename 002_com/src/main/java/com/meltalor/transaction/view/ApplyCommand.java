/*
 * Mapper that sets a logo image on an EditContext and returns null. When immediate is true the
 * logo goes straight onto the context; otherwise it is set on the context's template, which is
 * then set back on the context. map casts its input to EditContext.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.ImageBytes;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.util.io.Mapper;

public class ApplyCommand implements Mapper
{
    public final ImageBytes command;
    private final boolean immediate;

    public ApplyCommand(ImageBytes command, boolean immediate)
    {
        this.command = command;
        this.immediate = immediate;
    }

    public Object run(EditContext context)
    {
        if(immediate)
        {
            context.setLogo(command);
        }
        else
        {
            DocumentTemplate template = context.getTemplate();
            template.setLogo(command);
            context.setTemplate(template);
        }
        return null;
    }

    public Object map(Object value)
    {
        return run((EditContext)value);
    }
}
