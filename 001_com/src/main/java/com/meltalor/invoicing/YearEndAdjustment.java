package com.meltalor.invoicing;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The journal entry that closes a financial year: one posting per profit-and-loss account that
 * clears its balance, and one last posting that carries the net to the adjustment account
 * (retained earnings), so the whole entry balances.
 */
public class YearEndAdjustment extends BalancedTransaction {

  private final List movements;

  private final MoneyAccount adjustmentAccount;

  public YearEndAdjustment(int id, CalendarDate date, List movements, String reference,
      MoneyAccount adjustmentAccount) {
    super(id, withBalancingPosting(movements, adjustmentAccount), date, reference, "", null);
    this.movements = new ArrayList(movements);
    this.adjustmentAccount = adjustmentAccount;
  }

  private static List withBalancingPosting(List movements, MoneyAccount adjustmentAccount) {
    List lines = new ArrayList(movements);
    Amount net = Posting.sumAmounts(movements);
    if (!net.isZero()) {
      lines.add(new Posting(adjustmentAccount, net.negate()));
    }
    return lines;
  }

  /**
   * The clearing postings, without the balancing posting to the adjustment account.
   */
  public List getLines3() {
    return Collections.unmodifiableList(movements);
  }

  public MoneyAccount getAdjustmentAccount() {
    return adjustmentAccount;
  }

  @Override
  public void accept(TransactionVisitor visitor) {
    visitor.visit(this);
  }
}
