/*
 * A transaction line for a plain payment whose direction, money in or money out, fixes its label
 * and formats. Posting picks the receivables or payables role from the chosen contact and
 * dispatches a payment task on the queue with the captured form values.
 */
package com.meltalor.ui.actions;

import java.util.List;

import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ClientNetworkQueue;

class DirectionalPaymentItem extends TxnLine
{
  private final ContactType contactType;
  private final PaymentDirection direction;
  final DocumentSession document;

  DirectionalPaymentItem(ContactType contactType, PaymentDirection direction, DocumentSession document)
  {
    this.contactType = contactType;
    this.direction = direction;
    this.document = document;
  }

  @Override
  public String getLabel()
  {
    // Only the two known directions have labels; any other value throws.
    switch (direction) {
      case MONEY_IN:
        return "Money Received";
      case MONEY_OUT:
        return "Money Paid Out";
      default:
        throw new RuntimeException("Unexpected direction: " + direction);
    }
  }

  @Override
  public String getLowerLabel()
  {
    return getLabel();
  }

  @Override
  public void post(ClientNetworkQueue queue, String name,
                   Contact2 contact, app.calendar.CalendarDate date, MoneyAccount account,
                   List lines, List extras,
                   String reference, String memo,
                   VatTreatment vatTreatment,
                   Schedule schedule,
                   Job job, TaxCalculation tax)
  {
    // The role comes from the contact passed to post, not from the contactType field: a customer
    // gets accounts receivable, any other type accounts payable.
    DefaultAccount role;
    if (contact.getContactType() == ContactType.CUSTOMER) {
      role = DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES;
    } else {
      role = DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES;
    }
    queue.dispatch(new PostPaymentTask(this, contact, reference, date, memo, job, role, account, lines, tax));
  }

  @Override
  public TxnFactory createFormat()
  {
    // Formats are keyed by direction and the stored contact type; the true flag is the same for
    // every instance.
    return TxnLine.create(direction, true, contactType);
  }

  @Override
  public FormatHolder getFormats()
  {
    return TxnLine.formatsFor(direction, contactType);
  }

  @Override
  public boolean isPayment()
  {
    return true;
  }
}
