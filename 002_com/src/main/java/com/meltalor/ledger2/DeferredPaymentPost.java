package com.meltalor.ledger2;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Bill;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;

import java.util.List;

/**
 * Captures every argument of TaxLiabilityLine.post so the call can be deferred and run later
 * through run.
 */
class DeferredPaymentPost implements Runnable
 {
  final Bill target;
  final Contact2 account;
  final String reference;
  final CalendarDate basis;
  final String description;
  final Job job;
  final MoneyAccount amount;
  final MoneyAccount tax;
  final List lines;
  final TaxCalculation totals;
  final TransactionManager owner;
  
  DeferredPaymentPost(
  		TransactionManager owner,
		Bill target,
		Contact2 account, String reference,
		CalendarDate basis,
		String description,
		Job job,
		MoneyAccount amount,
        MoneyAccount tax, 
  		List lines,
		TaxCalculation totals)
		{
		this.owner=owner;
		this.target=target;
		this.account=account;
		this.reference=reference;
		this.basis=basis;
		this.description=description;
		this.job=job;
		this.amount=amount;
		this.tax=tax;
		this.lines=lines;
		this.totals=totals;
		}
  
  public void run()
   {
	target.post(account, reference, basis, description, job, amount, tax, lines, totals);
   }
 }
