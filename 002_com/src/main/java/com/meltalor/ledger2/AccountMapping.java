package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;

import org.apache.commons.lang.Validate;

public class AccountMapping 
{
 public final String name;
 public final ContactType kind;
 public final Money debitAccount;
 public final Money creditAccount; 
 
 /**
  * All four values are required, and null throws IllegalArgumentException.
  */
 public AccountMapping(String name, ContactType kind, Money debitAccount, Money creditAccount)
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
