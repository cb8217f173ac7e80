/*
 * Immutable link from a name and ContactType to a debit Amount and a credit Amount; the
 * constructor rejects null for all four through Validate before it sets the public final fields.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Amount;

import org.apache.commons.lang.Validate;

public class AccountMapping 
{
 public final String name;
 public final ContactType kind;
 public final Amount debitAccount;
 public final Amount creditAccount; 
 
 public AccountMapping(String name, ContactType kind, Amount debitAccount, Amount creditAccount)
  {
   super();
   Validate.notNull(name);
   Validate.notNull(kind);
   Validate.notNull(debitAccount);
   Validate.notNull(creditAccount);
   this.name=name;
   this.kind=kind;
   this.debitAccount=debitAccount; 
   this.creditAccount=creditAccount;
  }
}
