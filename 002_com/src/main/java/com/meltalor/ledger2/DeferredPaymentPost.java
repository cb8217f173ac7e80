/*
 * Stores the arguments of a TaxLiabilityLine.post call, including separate amount and tax
 * MoneyAccounts and a TaxCalculation, and makes that call only when run is invoked, so it can be
 * passed wherever a Runnable is expected.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.account.MoneyAccount;

import java.util.List;

class DeferredPaymentPost implements Runnable
 {
  final TaxLiabilityLine target;
  final Contact2 account;
  final String reference;
  final b basis;
  final String description;
  final Job job;
  final MoneyAccount amount;
  final MoneyAccount tax;
  final List lines;
  final TaxCalculation totals;
  final LedgerService owner;
  
  DeferredPaymentPost(
  		LedgerService owner,
		TaxLiabilityLine target,
		Contact2 account, String reference,
		b basis,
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
	// The owner field is not used; only target receives the stored values.
	target.post(account, reference, basis, description, job, amount, tax, lines, totals);
   }
 }
