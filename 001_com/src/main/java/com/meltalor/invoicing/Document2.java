/*
 * Models an invoice-like document, posted or draft, loaded from a DocumentData snapshot.
 * initialize validates and copies the data, then for non-drafts derives ledger postings from the
 * invoice lines through computeLines and refuses to load if they don't balance; drafts get no
 * postings. Getters read the copied state, while the postings feed the base class's balance,
 * account and amount searches. Type labels and credit-note status come from the contact type and
 * the sign of the net total.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.ExemptItem;




import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Contact2;
import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class Document2 extends DocumentBase
{
    /**
     * Postings built by computeLines; an empty immutable list for drafts.
     */
    private List lines;
    /**
     * The document's own copy of the loaded data; getters read from it and setJob writes to it.
     */
    private DocumentData state;
    
    // -----------------------------------------------------------------------
    // Initialization and data load - called from constructor
    // -----------------------------------------------------------------------

    public Document2(int sequence, DocumentData state)
    {
        super(sequence);
        
        // Runs during construction, so an onLoaded override runs before the subclass's own field
        // initialisers.
        initialize(state);
    }

    /**
     * Can be called again to reload the document from fresh data, and each call replaces both
     * state and lines.
     */
    final void initialize(DocumentData data)
    {
        data.validate();

        if (isDraft())
        {
            // A new DocumentData is built from data instead of keeping the caller's object.
            this.state = new DocumentData(data);
            this.lines = Collections.emptyList();
        }
        else
        {
            this.state = new DocumentData(data);
            this.lines = computeLines(data);

            // If Posting.isBalanced rejects the postings, loading fails with Posting.sumAmounts in
            // the message; by then state and lines have already been replaced, and onLoaded is not
            // called.
            if (!Posting.isBalanced(getLines()))
            {
                throw new RuntimeException("Class invariant failed - invoice is not balanced: "+
                                           Posting.sumAmounts(getLines()));
            }
        }
        
        onLoaded();
    }

    /**
     * Callback hook to finalize initialization after {@link #initialize} is complete.
     */
    protected void onLoaded()
    {
    }

    // -----------------------------------------------------------------------

    public boolean isDraft()
    {
        // True only when the runtime class is exactly ExemptItem; a subclass of it does not count.
        return getClass() == ExemptItem.class;
    }
    
    public DocumentData copyState()
    {
        // Hands out a new DocumentData built from the state, never the state object itself.
        return new DocumentData(state); 
    }

    // -----------------------------------------------------------------------
    // Line computation
    // -----------------------------------------------------------------------

    public static boolean isBalanced(DocumentData data)
    {
        // True only when computeLines returns an empty list: the revenue, tax and per-account
        // amounts are all zero and the VAT treatment adds no return lines.
        return computeLines(data).isEmpty();
    }
    
    public List getEntries()
    {
        // Returns the state's own line list rather than a copy.
        return state.lines;
    }

    /**
     * Description-only lines are ignored throughout. Worked example: one line on account S with
     * line total 100 and tax 20 gives -100 and -20 on data.account and +100 on S, followed by
     * whatever return lines the VAT treatment builds from revenue 100 and tax 20.
     */
    public static List computeLines(DocumentData data)
    {
        List entries = data.lines;
        Amount totalRevenue = sumDebits(entries);
        Amount totalTax = sumCreditList(entries);
        
        List lines = new ArrayList();

        addLine(lines, data.account, totalRevenue.negate());
        addLine(lines, data.account, totalTax.negate());

        // Each account appears once, in first-seen order, and is posted the sum of its lines'
        // totals.
        List accountsWithOneSidedMovements = accountsIn(entries);
        for (Iterator ai = accountsWithOneSidedMovements.iterator(); ai.hasNext();)
        {
            MoneyAccount a = (MoneyAccount)ai.next();
            addLine(lines, a, balanceOf(entries, a));
        }

        // The VAT treatment receives the positive revenue and tax totals, not their negations.
        lines.addAll(data.vatTreatment.buildReturnLines(data.taxLiabilityAccount, data.flatRateAccount, totalRevenue, totalTax));

        return lines;
    }

    private static void addLine(List all, MoneyAccount account, Amount balance)
    {
        // Zero amounts produce no posting, so the list holds only non-zero movements.
        if (balance.equals(Amount.ZERO)) return;
        
        Posting mp = new Posting(account, balance);
        all.add(mp);
    }

    private static List accountsIn(List all)
    {
        List accounts = new ArrayList();

        for (Iterator li = all.iterator(); li.hasNext();)
        {
            InvoiceLine ii = (InvoiceLine)li.next();
            if (ii.isDescriptionOnly()) continue;
            
            // Repeats are skipped using equals through contains, whereas balanceOf matches
            // accounts by identity.
            if (!accounts.contains(ii.getItem()))
            {
                accounts.add(ii.getItem());
            }
        }
        return accounts;
    }

    private static Amount balanceOf(List all, Account a)
    {
        Amount total = Amount.ZERO;
        for (Iterator li = all.iterator(); li.hasNext();)
        {
            InvoiceLine ii = (InvoiceLine)li.next();
            // Only lines whose item is this exact account object are counted.
            if (ii.isDescriptionOnly() || ii.getItem() != a) continue;
            
            total = total.add(ii.getLineTotal());
        }
        return total;
    }
    
    // -----------------------------------------------------------------------
    // State getters
    // -----------------------------------------------------------------------

    @Override
    public String getNumber()
    {
        return state.memo;
    }

    @Override
    public CalendarDate getDate()
    {
        return state.date;
    }

    public MoneyAccount getPrimaryAccount()
    {
        return state.account;
    }

    public Contact2 getParty()
    {
        return state.contact;
    }

    public String getPayee()
    {
        return state.comment;
    }

    public String getCounterpartyReference()
    {
        return state.counterpartyReference;
    }

    public String getCustomerReference()
    {
        return state.label;
    }

    public boolean isTaxInclusive()
    {
        return state.taxInclusive;
    }

    public String getAddress()
    {
        return state.address;
    }

    @Override
    public String getDescription()
    {
        return getCustomerReference();
    }

    /**
     * Example: a non-draft supplier document with a strictly positive net total is a "Purchase
     * Credit Note"; a customer draft is a "Quote".
     */
    public String getTypeLabel()
    {
        if (isSupplier())
        {
            if (isDraft())
            {
                return "Purchase Order";
            }
            else if (isCreditNote())
            {
                return "Purchase Credit Note";
            }
            else
            {
                return "Purchase Invoice";
            }
        }
        else
        {
            if (isDraft())
            {
                return "Quote";
            }
            else if (isCreditNote())
            {
                return "Credit Note";
            }
            else
            {
                return "Invoice";
            }
        }
    }
    
    public String getRemarks()
    {
        return state.summary;
    }
        
    public String getJobName()
    {
        return getJob() == null ? "" : getJob().getName();
    }

    public PaymentTerms getPaymentTerms()
    {
        return state.paymentTerms;
    }

    public VatTreatment getVatTreatment()
    {
        return state.vatTreatment;
    }

    public CalendarDate getEffectiveDate()
    {
        // With no payment terms, the effective date is the document date; otherwise the terms
        // compute it from that date.
        return state.paymentTerms == null ? getDate() : state.paymentTerms.apply(getDate());
    }
    
    @Override
    public List getLines()
    {
        return lines;
    }

    /**
     * Sums the unit prices of all lines that are not description-only.
     */
    public Amount sumOfDebits()
    {
        return sumDebits(state.lines);
    }

    /**
     * Sums the tax amounts of all lines that are not description-only.
     */
    public Amount sumCredits()
    {
        return sumCreditList(state.lines);
    }

    public Amount netTotal2()
    {
        // Line totals plus tax over non-description lines; lines of 100 and 50 with tax of 20 and
        // 10 give 180.
        return sumOfDebits().add(sumCredits());
    }

    /**
     * Adds getLineTotal of each line that is not description-only; an empty list gives zero.
     */
    public static Amount sumDebits(List lines)
    {
        Amount total = Amount.ZERO;
        for (Iterator li  = lines.iterator(); li.hasNext();)
        {
            InvoiceLine ii = (InvoiceLine)li.next();
            if (!ii.isDescriptionOnly()) total = total.add(ii.getLineTotal());
        }
        return total;
    }

    private static Amount sumCreditList(List lines)
    {
        Amount totalTax = Amount.ZERO;
        for (Iterator li = lines.iterator(); li.hasNext();)
        {
            InvoiceLine ii = (InvoiceLine)li.next();
            if (!ii.isDescriptionOnly()) totalTax = totalTax.add(ii.getTaxAmount());
        }
        return totalTax;
    }

    // -----------------------------------------------------------------------
    // Attribute view
    // -----------------------------------------------------------------------

    public boolean isSupplier()
    {
        // Decided only by the party's contact type; a document with no party throws
        // NullPointerException here.
        return getParty().getContactType() == ContactType.SUPPLIER;
    }

    public boolean isCreditNote()
    {
        // Drafts are never credit notes. A supplier document is one when its net total is strictly
        // positive, a customer document when it is negative, and a zero net total makes neither a
        // credit note.
        if (isDraft()) return false;
        
        if (isSupplier())
        {
            return netTotal2().isStrictlyPositive();
        }
        else
        {
            return netTotal2().isNegative();
        }
    }
    
    public boolean isDebitSide()
    {
        // True for supplier credit notes and for customer documents that are not credit notes.
        return sameSide(isSupplier(), isCreditNote());
    }
    
    /**
     * Example: sameSide(true, true) and sameSide(false, false) are true, and the two mixed cases
     * are false.
     */
    public static boolean sameSide(boolean supplier, boolean credit)
    {
        if (supplier)
        {
            return credit;
        }
        else
        {
            return !credit;
        }
    }
    
    public boolean hasTaxableLines()
    {
        // Returns true at the first non-description entry that reports a tax mismatch.
        for (Iterator ii = getEntries().iterator(); ii.hasNext();)
        {
            InvoiceLine line = (InvoiceLine)ii.next();
            if (line.isDescriptionOnly()) continue;
            
            if (line.hasTaxMismatch()) return true;
        }
        return false;
    }

    // -----------------------------------------------------------------------
    // Invariant
    // -----------------------------------------------------------------------
    
    public abstract Amount computeTotal();
    
    // -----------------------------------------------------------------------
    // Less common functions
    // -----------------------------------------------------------------------

    @Override
    public boolean containsAccount(MoneyAccount a)
    {
        // Also matches accounts used only by entries, including description-only ones, so a draft
        // with no postings can still match.
        return super.containsAccount(a) || usesAccount(a);
    }
    
    /**
     * True if any entry of this document uses the specified account.
     */
    private boolean usesAccount(MoneyAccount a)
    {
        for (Iterator li = state.lines.iterator(); li.hasNext();)
        {
            InvoiceLine pos = (InvoiceLine) li.next();
            if (pos.getItem() == a) return true;
        }
        return false;
    }

    /**
     * The job is kept in the state rather than in the base class's field, so it is replaced
     * whenever initialize runs again.
     */
    @Override
    public Job getJob()
    {
        return state.job;
    }

    @Override
    void setJob(Job job)
    {
        state.job = job;
    }

    // -----------------------------------------------------------------------
    // Search
    // -----------------------------------------------------------------------

    @Override
    public boolean containsAmount(Amount a)
    {
        // Checks in order: any posting amount, then the net total, then each non-description
        // entry's tax amount and its matchesAmount with false, plus matchesAmount with true for
        // tax-inclusive documents.
        if (super.containsAmount(a)) return true;

        if (a.matchesMagnitude(netTotal2())) return true;

        for (Iterator li = getEntries().iterator(); li.hasNext();)
        {
            InvoiceLine line = (InvoiceLine)li.next();
            if (line.isDescriptionOnly()) continue;

            if (a.matchesMagnitude(line.getTaxAmount())) return true;
            if (line.matchesAmount(a, false)) return true;
            if (state.taxInclusive && line.matchesAmount(a, true)) return true;
        }
        return false;
    }
}
