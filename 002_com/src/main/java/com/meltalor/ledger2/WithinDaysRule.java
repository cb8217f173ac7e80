/*
 * Due-date rule holding a count of days; applyTo returns date.a(days).
 */
package com.meltalor.ledger2;

import a.a.a.b;

import java.text.MessageFormat;

public final class WithinDaysRule extends DocumentType {
  
  public final int days;

  public WithinDaysRule(String label, int days) {
    super(label);
    this.days = days;  
  }

  @Override
  public b applyTo(b date) {
    return date.a(days);
  }

  @Override
  public String describe() {
    // The choice pattern picks the noun: 0 gives "Within 0 days", 1 gives "Within 1 day", and 5
    // gives "Within 5 days".
    return MessageFormat.format("Within {0,number} {0, choice, 0#days|1#day|1<days}",
        new Integer(days));
  }

  public boolean equals(Object obj) {
    if (obj instanceof WithinDaysRule) {
      WithinDaysRule another = (WithinDaysRule) obj;
      return getLabel().equals(another.getLabel()) &&
             days == another.days;
    }
    return false;
  }

  public int hashCode() {
    return (int) days;
  }
}
