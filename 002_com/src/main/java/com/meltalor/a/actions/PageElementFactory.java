/*
 * Abstract strategy for the page-element dialog: subclasses give a title, a description,
 * selectability and an apply step that takes the network queue and the entered values, while
 * createDefault and createFor pick the implementation.
 */
package com.meltalor.a.actions;

import com.meltalor.invoicing.Job;
import com.meltalor.ledger.PageStyle;
import com.meltalor.ledger.view.TransactionSource;
import com.meltalor.ui.ClientNetworkQueue;

import java.util.List;

abstract class PageElementFactory
{
    abstract String getTitle();

    abstract String getDescription();

    abstract void apply( ClientNetworkQueue m, TransactionSource list, app.calendar.CalendarDate p, String contents, String notes, List value, Job job );

    abstract boolean isSelectable();

    public static PageElementFactory createDefault()
    {
        return new DefaultPageElementFactory();
    }

    public static PageElementFactory createFor( PageStyle style )
    {
        return new StyledPageElementFactory( style );
    }
}
