/*
 * Starts a new financial year, or as a deleting edit reverts to the previous one, by driving the
 * company's yearEndBuilder. Until performDelete has run, performCreate calls closeYear; after
 * that, the adjustment kept as a TransactionTemplate is replayed through recordClosing instead.
 * applied and undoState are that shared state, so the order in which apply and revert run decides
 * which path performCreate takes.
 */
package com.meltalor.journal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.document.FormatPair;
import com.meltalor.document.Formatter2;
import com.meltalor.document.TransactionTemplate;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

public class FinancialYearStart extends CreateOrDeleteChange
{
    final CalendarDate previousDate;
    
    /**
     * Holds the year-end adjustment returned by undoClose in a form that can be resolved against
     * the ledger later; null when undoClose returned none.
     */
    TransactionTemplate undoState = null;
    boolean applied = false;
    CalendarDate newDate;
    
    private FinancialYearStart(CalendarDate previousDate, TransactionRegister anchor, String reference, Date date)
    {
        super(date, reference, false);
        this.previousDate = previousDate;
        newDate = anchor.getFinancialYearStart();
    }
    
    /**
     * For a revert, the current start becomes previousDate and the builder's last recorded date
     * becomes newDate.
     */
    private FinancialYearStart(YearEndBuilder history, TransactionRegister anchor, String reference, Date date)
    {
        super(date, reference, true);
        previousDate = anchor.getFinancialYearStart();
        newDate = history.peekLastDate();
    }
    
    public static FinancialYearStart create(CalendarDate previousDate, TransactionRegister register, String reference)
    {
        return new FinancialYearStart(previousDate, register, reference, SystemClock.now());
    }

    @Override
    public String getTitle()
    {
        return deleting ? "Revert to Previous Year" : "Start New Financial Year";
    }
    
    @Override
    public String getDescription()
    {
        return deleting ? "Reverted to Previous Year" : "Started New Financial Year";
    }

    public static FinancialYearStart create(YearEndBuilder history, TransactionRegister register, String reference)
    {
        return new FinancialYearStart(history, register, reference, SystemClock.now());
    }
    
    @Override
    protected void performDelete(Company companyData, ObservableMap disposition)
    {
        // anchored is true when undoing a year start and false when applying a revert.
        final boolean anchored = isNew();
        YearEndAdjustment adjustment = companyData.yearEndBuilder.undoClose(disposition, anchored);
        undoState = (adjustment == null) ? null : new TransactionTemplate(adjustment);
        applied = true;
    }

    @Override
    protected YearEndAdjustment performCreate(Company companyData, ObservableMap disposition)
    {
        if (applied)
        {
            YearEndAdjustment resolvedTransfer = (undoState == null) ? null : undoState.resolve(companyData.ledger);
            if (isNew())
            {
                if (resolvedTransfer != null)
                {
                    // Only a redone year start that has a transfer asks the register for an id
                    // before recordClosing.
                    companyData.register.allocateId();
                }
            }
            companyData.yearEndBuilder.recordClosing(previousDate, resolvedTransfer, disposition);
        }
        else
        {
            companyData.yearEndBuilder.closeYear(previousDate, disposition);
        }
        return null;
    }
    
    public boolean isStartOnly()
    {
        // True once a year start has been undone and undoClose gave back no adjustment.
        return applied && isNew() && undoState == null;
    }

    public List getLines()
    {
        final List list = new ArrayList();
        list.add(new FormatPair(Formatter2.text("Financial Year Start Date"), selectTargetDate(), selectSourceDate()));
        return list;
    }

    private CalendarDate selectSourceDate()
    {
        return deleting ? newDate : previousDate;
    }
 
    private CalendarDate selectTargetDate()
    {
        return deleting ? previousDate : newDate;
    }
    
    /**
     * Restores every field, including applied and undoState, so a rebuilt edit takes the same
     * performCreate path as before.
     */
    FinancialYearStart(Date date, String reference, boolean deleting, TransactionTemplate undoState2, boolean applied2, CalendarDate previousDate2, CalendarDate newDate2)
    {
        super(date, reference, deleting);
        undoState = undoState2;
        applied = applied2;
        previousDate = previousDate2;
        newDate = newDate2;
    }
}
