/*
 * Edit that records the financial year start before and after a change: apply sets the ledger
 * basis to the new value and undo restores the old one, both through the edit context's ledger.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Ledger;
import com.meltalor.transaction.view.LabelFactory;
import com.meltalor.util.Clock;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.meltalor.ledger.view.FieldChange;

public class EditFinancialYearDate extends Edit {
    final a.a.a.b oldDate;
    final a.a.a.b newDate;

    static final LabelFactory financialYearLabel = LabelFactory.create("Financial Year Start");

    @Override
	public String getTitle() {
		return "Edit Financial Year Date";
	}

	/**
	 * Takes the new value from the ledger's current basis, so it must be built after the ledger
	 * has been changed.
	 */
	public EditFinancialYearDate(a.a.a.b oldDate, Ledger ledger, String memo) {
		super(memo, Clock.now());
		this.oldDate = oldDate;
		newDate = ledger.getBasis();
	}

    EditFinancialYearDate(a.a.a.b oldDate, a.a.a.b newDate, String memo, Date date) {
        super(memo, date);
        this.oldDate = oldDate;
        this.newDate = newDate;
    }

    /**
     * Calls equals on oldDate, so oldDate must not be null.
     */
    public boolean isUnchanged() {
        return oldDate.equals(newDate);
    }

	public List getFieldChanges() {
		List list = new ArrayList();
		// Single entry, new value before old.
		list.add(new FieldChange(financialYearLabel, newDate, oldDate));
		return list;
	}

	@Override
	public String getEditedTitle() {
		return "Edited Financial Year Date";
	}
	@Override
	protected Object undo(EditContext editContext, Session session) {
		editContext.ledger.setBasis(oldDate, session);
		return null;
	}
	@Override
	public Object apply(EditContext editContext, Session session) {
		editContext.ledger.setBasis(newDate, session);
		return null;
	}
}
