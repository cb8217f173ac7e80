/*
 * Builds PaymentEditor objects for money-in and money-out entries through static methods.
 * createMoneyEntry starts a blank entry with the next number, the default bank account for the
 * direction and the current selection's job and date. createEntryFromModel reopens a stored
 * transaction with its date and VAT treatment. createEditEntry copies a stored transaction into an
 * entry with a fresh number, the selection date and the company flat rate. Both methods that take
 * a transaction go through buildEntry, which loads the transaction's schedule and line items into
 * the editor.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.SelectionActions;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.Formats;

import java.util.HashMap;
import java.util.List;

public abstract class MoneyEntryFactory extends AllocationType {

    public static PaymentEditor createMoneyEntry(
            final ServiceBinder binder, MoneyDirection moneyDirection) {
        // Only MONEY_IN counts as paid into. Any other direction takes the money-out number series
        // and the default paid-from account.
        boolean paidTo = moneyDirection == MoneyDirection.MONEY_IN;
        TransactionType moneyMode =
                paidTo ? TransactionType.MONEY_IN : TransactionType.MONEY_OUT;
        String number = binder.session.getNumbering().getNextNumber(moneyMode);
        DefaultAccount account = paidTo ? DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT : DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT;
        // The mapped default account is cast to MoneyAccount, and only its name reaches the
        // editor.
        MoneyAccount bankAccount = (MoneyAccount) binder.session.getDefaultAccounts().getMappings().get(account);
        final AllocationType model = createForMode(binder.session, moneyDirection);
        // Both new-entry paths select type 2 in the fresh model before the editor is built.
        model.selectType(2);
        SelectionActions selectionActions =
                binder.session.getSelectionActions();
        Job job = selectionActions.getSelection();
        CalendarDate date = selectionActions.getSelectionDate();
        // Same argument order as buildEntry's call. Contact, amount and the entry-number slot are
        // empty, the flag after the model is true only here, the map is new and empty, and the
        // custom-lines flag is false for a blank entry.
        return new PaymentEditor(binder,
                "",
                number,
                Formats.formatDate(date),
                "",
                bankAccount.getName(), "",
                model, true, new HashMap(), false, job);
    }

    public static PaymentEditor createEntryFromModel(
            ServiceBinder binder, InvoiceTransaction2 entry) {
        return buildEntry(binder, entry,
                createMoneyGroup(binder.session, entry),
                entry.getDate(), entry.getDescription(), entry.getVatTreatment());
    }

    public static PaymentEditor createEditEntry(
            final ServiceBinder binder, InvoiceTransaction2 entry) {
        // hasTax picks the direction: an entry with tax becomes money out and any other money in.
        // The number series follows the same rule.
        final MoneyDirection moneyDirection = entry.hasTax() ? MoneyDirection.MONEY_OUT : MoneyDirection.MONEY_IN;
        final AllocationType model =
                createForMode(binder.session, moneyDirection);
        model.selectType(2);
        String number = binder.session.getNumbering().getNextNumber(
                entry.hasTax() ? TransactionType.MONEY_OUT : TransactionType.MONEY_IN);
        TaxRate defaultRate =
               binder.session.getCompanyInfo().getFlatRate();
        // The entry keeps the stored VAT treatment, with withFlatRate applying the company flat
        // rate.
        final VatTreatment custom =
                entry.getVatTreatment().withFlatRate(defaultRate);
        return buildEntry(binder, entry,
                model,
                binder.session.getSelectionActions().getSelectionDate(), number, custom);
    }

    private static PaymentEditor buildEntry(ServiceBinder binder, InvoiceTransaction2 entry, final AllocationType model, CalendarDate date, String idText, final VatTreatment custom) {
        // Worked out before the editor exists, because the constructor takes it as an argument.
        boolean hasCustomLines = hasCustomLines(entry);
        Amount netTotal = entry.getTotal();
        PaymentEditor editor = new PaymentEditor(binder,
                entry.getContact().getName(),
                idText,
                Formats.formatDate(date),
                Formats.formatMoney(netTotal, netTotal.isNonNegative()),
                entry.getLastLineAccount().getName(),
                entry.getNumber(),
                model, false, new HashMap(),
                hasCustomLines, entry.getJob());
        // The schedule goes in first, then the entry's line items together with the chosen VAT
        // treatment.
        editor.getLineItems().setSchedule(entry.getSchedule());
        editor.getLineItems().saveWith(entry.getLineItems(), custom);
        return editor;
    }

    /**
     * True as soon as the entry has a non-empty VAT treatment or any line with a nonzero tax
     * amount. An entry with no lines and an empty treatment gives false.
     */
    private static boolean hasCustomLines(InvoiceTransaction2 entry) {
        if (!entry.getVatTreatment().equals(VatTreatment.empty())) {
            return true;
        }
        for (AccountLineItem item : (List<AccountLineItem>) entry.getLineItems()) {
            if (!item.getTaxAmount().isZero()) {
                return true;
            }
        }
        return false;
    }

    private static AllocationType createMoneyGroup(DocumentSession session,
                                               InvoiceTransaction2 entry) {
        // A credit entry gets the money-out heading and settings, otherwise the money-in
        // ones.
        String heading = entry.hasTax() ?
                "Money Paid Out" : "Money Received";
        AllocationSettings settings = entry.hasTax() ? createSettings(MoneyDirection.MONEY_OUT, false, null) :
                moneyInGroup();
        // The heading serves as both title and subtitle, and the builder also receives the session
        // and the entry.
        return new SaleTransactionBuilder(heading, heading, settings,
                session, entry);
    }

    /**
     * Counterpart of createMoneyGroup that needs no transaction. The direction, not hasTax, picks
     * the heading and settings, and the result is a SalesVatReportBuilder.
     */
    static AllocationType createPaymentSummary(
            DocumentSession ledger, final MoneyDirection moneyDirection) {
        boolean paidTo = moneyDirection == MoneyDirection.MONEY_IN;
        String heading = paidTo ? "Money Received" : "Money Paid Out";
        AllocationSettings settings =
                paidTo ? moneyInGroup() : createSettings(MoneyDirection.MONEY_OUT, false,
                        null);
        return new SalesVatReportBuilder(heading, heading, settings, ledger);
    }

    /**
     * Money-in settings, built with the same false and null extras that the money-out settings
     * use.
     */
    private static AllocationSettings moneyInGroup() {
        return createSettings(MoneyDirection.MONEY_IN, false, null);
    }
}
