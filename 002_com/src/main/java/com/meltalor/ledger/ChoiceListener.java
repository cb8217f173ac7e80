/*
 * Listener that picks a report group from the current selection size: two or more selected items
 * choose the multiple-selection group, zero or one the single group. The event is cast to
 * LedgerEntity, but only the model's selection count decides.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.a.report.ReportGroup;
import com.meltalor.util.Listener2;

class ChoiceListener implements Listener2
{
	final LedgerModel model;
	final ReportGroup whenMultiple;
	final ReportGroup whenSingle;
	final TransactionActions actions;

	ChoiceListener(TransactionActions actions, LedgerModel source, ReportGroup exclusive, ReportGroup inclusive)
	{
		this.actions = actions;
		this.model = source;
		// The exclusive group serves multiple selections, the inclusive group single ones.
		this.whenMultiple = exclusive;
		this.whenSingle = inclusive;
	}

	public void chooseByCount(LedgerEntity typeData)
	{
		final boolean multiple = this.model.getSelection().size() >= 2;
		this.actions.selectReportGroup(multiple? this.whenMultiple : this.whenSingle);
	}

	public void onEvent(Object event)
	{
		chooseByCount((LedgerEntity) event);
	}
}
