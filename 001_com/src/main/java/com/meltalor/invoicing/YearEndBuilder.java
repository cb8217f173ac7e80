/*
 * Closes financial years by moving each profit-and-loss balance to retained earnings.
 * buildYearEndEntry totals those accounts up to the year end and builds one adjustment that zeroes
 * them. recordClosing posts it, stacks the old year start with it and moves the year start
 * forward. undoClose pops the latest closing, restoring the year start and removing its
 * adjustment, so closings are undone in reverse order.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YearEndBuilder
{
    final private Ledger ledger;
    final private TransactionRegister postings;
    final private AccountMappings accounts;
    /**
     * Closings from oldest to newest; each holds the financial year start before that closing and
     * its adjustment, which may be null.
     */
    private final List history;

    public YearEndBuilder(Ledger ledger, TransactionRegister t, AccountMappings accounts)
    {
        this(ledger, t, accounts, new ArrayList());
    }

    public YearEndBuilder(Ledger ledger,
                          TransactionRegister t,
                          AccountMappings accounts,
                          List closedYears)
    {
        this.ledger = ledger;
        this.postings = t;
        this.accounts = accounts;
        // Copies closedYears, so later closings and undos leave the caller's list unchanged.
        this.history = new ArrayList(closedYears);
    }

    //
    // Recording year end transactions
    //

    public void closeYear(CalendarDate yearEnd, ObservableMap dispatcher)
    {
        // The result may be null when no balance needs moving, and recordClosing still records the
        // closing.
        YearEndAdjustment result = buildYearEndEntry(yearEnd);
        recordClosing(yearEnd, result, dispatcher);
    }

    public void recordClosing(CalendarDate yearEnd, YearEndAdjustment adjustments, ObservableMap dispatcher)
    {
        if (adjustments != null) this.postings.add(adjustments, dispatcher);
        // A history entry is pushed even when there is no adjustment, so undo can still restore
        // the previous financial year start. It is read here, before the next line moves it to
        // yearEnd.
        this.history.add(new AccountAllocation(this.postings.getFinancialYearStart(), adjustments));

        this.postings.setFinancialYearStart(yearEnd, dispatcher);
    }

    //
    // Allocating P&L balance to retained earnings
    //

    public YearEndAdjustment buildYearEndEntry(CalendarDate yearEnd)
    {
        // Example: a sales heading at -500 and an expense heading at +300 give postings of +500
        // and -300, leaving both at zero.
        Map accountBalance = balancesAt(yearEnd);

        List movements = new ArrayList();
        // Postings follow HashMap iteration order, which is unspecified.
        for (Iterator ai = accountBalance.entrySet().iterator(); ai.hasNext();)
        {
            Map.Entry entry = (Map.Entry)ai.next();
            MoneyAccount a = (MoneyAccount)entry.getKey();
            Amount bal = (Amount)entry.getValue();
            // Zero balances get no posting; if every balance is zero, no adjustment is built and
            // null is returned.
            if (bal.isZero()) continue;

            movements.add(new Posting(a, bal.negate()));
        }

        YearEndAdjustment reversingEntry = null;
        if (!movements.isEmpty())
        {
            // The adjustment is dated the day before yearEnd and carries a new id from the
            // register, the text EOY and the mapped retained-earnings account.
            reversingEntry = new YearEndAdjustment(postings.allocateId(),
                                              yearEnd.plusDays(-1),
                                              movements,
                                              "EOY",
                                              (MoneyAccount)accounts.getMappings().get(DefaultAccount.RETAINED_EARNINGS_ACCOUNT));
        }
        return reversingEntry;
    }

    /**
     * Starts from the opening balance of each heading account classed as profit and loss, then
     * adds every profit-and-loss posting in the documents the register returns for d.
     */
    private Map balancesAt(CalendarDate d)
    {
        Map balance = new HashMap();
        for (Iterator it = ledger.getAccountList().iterator(); it.hasNext();)
        {
            Account a = (Account)it.next();
            if (a.isHeading() && a.getClassification().isProfitAndLoss())
            {
                balance.put(a, a.getOpeningBalance());
            }
        }

        List all = postings.itemsBetweenKinds(d);
        for (Iterator ti = all.iterator(); ti.hasNext();)
        {
            DocumentBase tx = (DocumentBase)ti.next();
            for (Iterator ci = tx.getLines().iterator(); ci.hasNext();)
            {
                Posting credit = (Posting)ci.next();
                MoneyAccount a = credit.getAccount();
                if (a.getClassification().isProfitAndLoss())
                {
                    balance.put(a, ((Amount)balance.get(a)).add(credit.getAmount()));
                }
            }
        }
        return balance;
    }

    //
    // Listing revertible records and reverting them
    //

    public boolean canUndo()
    {
        return !history.isEmpty();
    }

    public CalendarDate peekLastDate()
    {
        requireHistory();
        // The financial year start that the latest closing replaced.
        return ((AccountAllocation)history.get(history.size()-1)).financialYearStart;
    }
    
    public YearEndAdjustment undoClose(ObservableMap dispatcher, boolean allowDelete)
    {
        requireHistory();

        // Undo is last-in first-out. It restores the financial year start saved at closing, then
        // removes that closing's adjustment, if any.
        AccountAllocation yec = (AccountAllocation)history.remove(history.size()-1);

        postings.setFinancialYearStart(yec.financialYearStart, dispatcher);

        // A closing recorded without an adjustment only restores the year start.
        if (yec.adjustment != null) postings.remove(yec.adjustment, dispatcher, allowDelete);
        
        return yec.adjustment;
    }

    private void requireHistory()
    {
        // Undo and peek on an empty history throw IllegalArgumentException with no message.
        if (!canUndo()) throw new IllegalArgumentException();
    }

    public List getHistory()
    {
        // A read-only view that reflects later closings and undos.
        return Collections.unmodifiableList(history);
    }

    public static CalendarDate endOfYear(CalendarDate yearDate)
    {
        // Example: a year starting on the first of a month ends on the last day of the month
        // before, twelve months later.
        return yearDate.plusMonths(12).plusDays(-1);
    }
    
}
