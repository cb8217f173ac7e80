package com.meltalor.settings;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.transaction.view.LabelFactory;
import com.meltalor.util.SystemClock;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.meltalor.ledger.view.FieldChange;

/**
 * Records a change of the ledger's financial year start so it can be re-applied or reverted. Both
 * dates are fixed once the edit is built.
 */
public class EditFinancialYearDate extends Edit {
    final app.calendar.CalendarDate oldDate;
    final app.calendar.CalendarDate newDate;

    static final LabelFactory financialYearLabel = LabelFactory.create("Financial Year Start");

    @Override
	public String getTitle() {
		return "Edit Financial Year Date";
	}

	public EditFinancialYearDate(app.calendar.CalendarDate oldDate, TransactionRegister ledger, String memo) {
		super(memo, SystemClock.now());
		this.oldDate = oldDate;
		// The new date is read from the ledger, so this edit must be built after the ledger's
		// basis has already been changed.
		newDate = ledger.getBasis();
	}

    EditFinancialYearDate(app.calendar.CalendarDate oldDate, app.calendar.CalendarDate newDate, String memo, Date date) {
        super(memo, date);
        this.oldDate = oldDate;
        this.newDate = newDate;
    }

    public boolean isUnchanged() {
        return oldDate.equals(newDate);
    }

	public List getFieldChanges() {
		List list = new ArrayList();
		list.add(new FieldChange(financialYearLabel, newDate, oldDate));
		return list;
	}

	@Override
	public String getEditedTitle() {
		return "Edited Financial Year Date";
	}
	@Override
	protected Object undo(Company editContext, ObservableMap session) {
		// Undo puts back the captured old basis. There is no object to hand back, so it returns
		// null.
		editContext.ledger.setBasis(oldDate, session);
		return null;
	}
	@Override
	protected void apply(Company editContext, ObservableMap session) {
		editContext.ledger.setBasis(newDate, session);
	}
}
