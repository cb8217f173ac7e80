/*
 * A task that adds its tag to the Company's tags, or removes it when remove is true, and returns
 * null.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

import org.apache.commons.lang.Validate;

public class ToggleTagTask implements Task
{
    final String tag;
    final boolean remove;

    public ToggleTagTask(String tag, boolean remove)
    {
        super();
        // Null tags are rejected here, at construction, rather than when the task is applied.
        Validate.notNull(tag);
        this.tag = tag;
        this.remove = remove;
    }

    public Object applyToggle(Company company)
    {
        if (remove)
        {
            company.tags.remove(tag);
        }
        else
        {
            company.tags.add(tag);
        }
        return null;
    }

    public Object apply(Object o)
    {
        return applyToggle((Company) o);
    }
}
