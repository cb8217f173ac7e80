/*
 * Named list that holds one row for each PaymentTerms that the session's reports return. Each row
 * shows the due date those terms give from the subclass's base date.
 */
package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarDate;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.ui.Formats;
import com.meltalor.ui.NamedEntry;
import com.meltalor.ui.NamedItem;

public abstract class DueItemsList extends NamedItem
{
	public DueItemsList(DocumentSession session, String name){
		super(session, name);
	}

	@Override
	public List getItems(){
		return toDueRows(getSession().getReports().listContacts());
	}

	private List toDueRows(List<PaymentTerms> terms)
	{
		final List visibleRows = new ArrayList();
		// The base date is read once and then shared by every row.
		CalendarDate date = getDueDate();
		for(PaymentTerms term : terms)
			visibleRows.add(new NamedEntry(term.getName(), formatDue(date, term), null));
		return visibleRows;
	}

	private String formatDue(CalendarDate date, PaymentTerms term){
		// With no base date, every row gets empty due text instead of a date.
		return (date == null)
				? ""
				: "Due: " + Formats.formatDate(term.apply(date));
	}

	protected abstract CalendarDate getDueDate();

	/**
	 * Looks up terms by this list's own name rather than by any row.
	 */
	public PaymentTerms getSelectedDue(){
		return getSession().getReports().findContactByName(getName());
	}
}
