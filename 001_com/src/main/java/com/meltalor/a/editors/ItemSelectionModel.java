/*
 * A selectable list of report periods for a date period editor, showing each period by its label.
 */
package com.meltalor.a.editors;

import com.meltalor.report2.Period;

class ItemSelectionModel extends SelectableList
{
    ItemSelectionModel(
        final DatePeriodEditor newOwner)
    {
        super();
        this.owner = newOwner;
    }

    final DatePeriodEditor owner;

    protected String describe(
        final Period period)
    {
        return period.label;
    }

    @Override
    protected void onIndexChanged()
    {
        final Period period = (Period)getSelected();
        // This is an identity test: choosing the editor's default period loads nothing, and any
        // other choice makes the editor load periods for it.
        if (period != this.owner.defaultPeriod)
            this.owner.loadPeriods(period);
    }

    @Override
    protected String formatItem(
        final Object item)
    {
        return describe((Period)item);
    }
}
