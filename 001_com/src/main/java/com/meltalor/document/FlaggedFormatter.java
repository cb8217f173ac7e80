/*
 * A Formatter2 variant for Amount values: format casts the value and delegates to
 * ValueFormatter.formatFlagged, using the flag fixed at construction.
 */
package com.meltalor.document;

import com.meltalor.account.Amount;

class FlaggedFormatter extends Formatter2
{
    final boolean flagged;

    /**
     * translate and zeroflag go to Formatter2 unchanged; only flagged is kept here.
     */
    FlaggedFormatter(String translate, boolean zeroflag, boolean flagged)
    {
        super(translate, zeroflag);
        this.flagged = flagged;
    }

    public String formatNamed(ValueFormatter vf, Amount value)
    {
        return vf.formatFlagged(value, flagged);
    }

    @Override
    public String format(ValueFormatter vf, Object value)
    {
        return formatNamed(vf, (Amount) value);
    }
}
