package com.meltalor.transaction.view;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.util.io.Mapper;

/**
 * Mapper that applies an image as the logo, either straight onto the context or through its
 * document template.
 */
public class ApplyCommand implements Mapper
{
    public final EncodedImage command;
    private final boolean immediate;

    public ApplyCommand(EncodedImage command, boolean immediate)
    {
        this.command = command;
        this.immediate = immediate;
    }

    public Object run(Company context)
    {
        if(immediate)
        {
            context.setImage(command);
        }
        else
        {
            // Deferred mode changes the template's logo, then stores the template back on the
            // context with setTemplate.
            DocumentTemplate template = context.getTemplates();
            template.setLogo(command);
            context.setTemplates(template);
        }
        return null;
    }

    public Object map(Object value)
    {
        return run((Company)value);
    }
}
