/*
 * Builds the transaction dialog for the ways a payment can start: a blank money-in or money-out
 * entry, a payment against a contact's open item, a tax line, a credit note, or settling an
 * invoice's credit. The blank and item paths share createWith, which picks the transaction label
 * and today's date, while the direction decides which default money account is preselected. The
 * tax-line path starts from a blank dialog and then fills in contact, account, payment type and
 * amount.
 */
package com.meltalor.ui.actions;

import java.util.HashMap;
import java.util.Map;

import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.MoneyDateFormats;

public class EntryFactory
{
  public static TransactionDialog create(DialogRegistry registry, PaymentDirection direction)
  {
    DefaultAccount role;
    // Money in uses the paid-into default account, any other direction the paid-from one; the
    // looked-up account is cast to MoneyAccount.
    if (direction == PaymentDirection.MONEY_IN) {
      role = DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT;
    } else {
      role = DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT;
    }
    MoneyAccount account = (MoneyAccount) registry.ledger.getDefaults().getAccounts().get(role);
    Job job = registry.ledger.getSession().getJob();
    return createWith(registry, direction, new HashMap(), "", "",
                      job, TxnLine.create(registry.ledger, direction), account);
  }

  /**
   * letter and receipt reach the dialog as given; the empty text argument and the true and false
   * flags are the same for both callers. account2 must be non-null because its name is read.
   */
  private static TransactionDialog createWith(DialogRegistry registry,
                                              PaymentDirection direction,
                                              Map map, String letter,
                                              String receipt,
                                              Job job, TxnLine txnLine, MoneyAccount account2)
  {
    TransactionType type;
    if (direction == PaymentDirection.MONEY_IN) {
      type = TransactionType.MONEY_IN;
    } else {
      type = TransactionType.MONEY_OUT;
    }
    String name = registry.ledger.getLabels().getLabel(type);
    app.calendar.CalendarDate today = registry.ledger.getSession().getToday();
    return new TransactionDialog(registry, letter, name,
                                 MoneyDateFormats.formatDate(today), "",
                                 account2.getName(), receipt,
                                 txnLine, true, map, false, job);
  }

  public static TransactionDialog createFromContact(DialogRegistry registry, PaidItem item)
  {
    PaymentDirection direction;
    // Amounts that are not positive lead to money out.
    if (item.getAmount().isPositive()) {
      direction = PaymentDirection.MONEY_IN;
    } else {
      direction = PaymentDirection.MONEY_OUT;
    }
    DefaultAccount role;
    if (direction == PaymentDirection.MONEY_IN) {
      role = DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT;
    } else {
      role = DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT;
    }
    MoneyAccount account = (MoneyAccount) registry.ledger.getDefaults().getAccounts().get(role);
    TxnLine txnLine = TxnLine.create(registry.ledger, direction);
    // Settled items set flag 1 on the line, others 0.
    txnLine.setFlags(item.isSettled() ? 1 : 0);
    Amount amt = item.getAmount();
    String dateStr = MoneyDateFormats.formatMoney(amt, txnLine.createFormat().negateAmounts);
    Map map = new HashMap();
    // The item is preselected only when the amount is non-zero and its strict sign matches the
    // format's negateAmounts flag; for example, a positive amount with negateAmounts true is
    // selected and mapped to its formatted text, while the same amount with negateAmounts false is
    // not.
    boolean selected = (!amt.isZero() && amt.isStrictlyPositive() == txnLine.createFormat().negateAmounts);
    if (selected) {
      map.put(item, dateStr);
    }
    String contactName = item.getParty().getName();
    Job job = item.getJob();
    TransactionDialog dialog = createWith(registry, direction, map, contactName, txnLine.formatReference(contactName), job, txnLine, account);
    // For a selected item, setDate receives the same formatted amount stored in the map.
    if (selected) {
      dialog.setDate(dateStr);
    }
    return dialog;
  }

  public static TransactionDialog createFromTaxLine(DialogRegistry registry, Bill line)
  {
    // A reversed tax line becomes money in, any other money out.
    TransactionDialog dialog = create(registry,
                                      line.isReversed() ? PaymentDirection.MONEY_IN
                                                        : PaymentDirection.MONEY_OUT);
    dialog.getForm().setCustomerRef(line.getContact().getName());
    dialog.getAccountField().setAccount(line.getTaxLiabilityAccount().getName());
    dialog.createValidationState().setPaymentType(paymentTypeFor(line));
    // The amount is formatted with the opposite of the format's negateAmounts flag.
    dialog.setDate(MoneyDateFormats.formatMoney(line.getAmount(),
                                                !dialog.transaction.createFormat().negateAmounts));
    return dialog;
  }

  /**
   * The advance flag wins over everything; otherwise customer lines map reversed to invoice
   * payment and normal to customer refund, and supplier lines map reversed to supplier refund and
   * normal to invoice payment.
   */
  private static PaymentType paymentTypeFor(Bill line)
  {
    if (line.isAdvance()) {
      return PaymentType.ADVANCE_PAYMENT;
    }
    if (line.getContact().getContactType() == ContactType.CUSTOMER) {
      if (line.isReversed()) {
        return PaymentType.INVOICE_PAYMENT;
      }
      return PaymentType.CUSTOMER_REFUND;
    } else {
      if (line.isReversed()) {
        return PaymentType.SUPPLIER_REFUND;
      }
      return PaymentType.INVOICE_PAYMENT;
    }
  }

  public static TransactionDialog createCreditNote(DialogRegistry registry, CreditNoteLine creditNote)
  {
    return new TransactionDialog(registry, creditNote);
  }

  public static TransactionDialog createTaxLine(DialogRegistry registry, Bill line)
  {
    return new TransactionDialog(registry, line);
  }

  /**
   * Creates a dialog that settles the credit of an invoice.
   *
   * @param registry the Registry
   * @param item the invoice whose credit is settled.
   */
  public static TransactionDialog createSettlement(DialogRegistry registry, PaidItem item)
  {
    String name = registry.ledger.getLabels().getLabel(TransactionType.ALLOC_CREDIT);
    // The amount uses the party type's sign convention, and the dialog gets no account name and a
    // fixed reference text built from the item description.
    boolean negateAmounts = item.getParty().getContactType().negateAmounts;
    String dateStr = MoneyDateFormats.formatMoney(item.getAmount(), negateAmounts);
    Job job = item.getJob();
    app.calendar.CalendarDate today = registry.ledger.getSession().getToday();
    return new TransactionDialog(registry,
                                 item.getParty().getName(),
                                 name,
                                 MoneyDateFormats.formatDate(today),
                                 dateStr,
                                 null,
                                 "Settle credit from invoice " + item.getDescription(),
                                 TxnLine.create(registry.ledger, item),
                                 true,
                                 new HashMap(),
                                 false,
                                 job);
  }
}
