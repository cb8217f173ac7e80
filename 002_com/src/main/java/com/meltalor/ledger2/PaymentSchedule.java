/*
 * Immutable repayment schedule made of a Frequency, a day within its period and the next due date,
 * with MONTHLY as the default. The constructor requires a non-null due date that the frequency
 * accepts together with the day. next ignores the stored nextDue and asks the frequency for the
 * date after the one passed in.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import org.apache.commons.lang.Validate;

public class PaymentSchedule {

	public final Frequency frequency;
	public final int dayOfPeriod;
	public final b nextDue;
	
	public PaymentSchedule(int dayOfPeriod, b nextDue) {
		this(Frequency.MONTHLY, dayOfPeriod, nextDue);
	}

	public PaymentSchedule(Frequency frequency, int dayOfPeriod, b nextDue) {
		Validate.notNull(nextDue);
		Validate.isTrue(frequency.accepts(dayOfPeriod, nextDue));
		this.dayOfPeriod = dayOfPeriod;
		this.nextDue = nextDue;
		this.frequency = frequency;
	}
	
	public String toString() {
		return "schedule [dayOfPeriod=" + dayOfPeriod + ", nextDue=" + nextDue + ", frequency=" + frequency + "]";
	}

	public boolean equals(Object obj) {
		if (obj instanceof PaymentSchedule) {
			PaymentSchedule another = (PaymentSchedule) obj;
			return dayOfPeriod == another.dayOfPeriod && 
	     	nextDue.equals(another.nextDue) &&
	     	frequency == another.frequency;
  	}
		return false;
	}

	public int hashCode() {
		return dayOfPeriod + nextDue.hashCode() * 17 + frequency.hashCode() * 3027;
  }

	public b next(b nextDue) {
	  return frequency.next(nextDue, dayOfPeriod);
	}

}
