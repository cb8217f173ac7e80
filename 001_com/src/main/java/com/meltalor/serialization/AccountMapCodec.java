/*
 * Rebuilds the invoicing default-account mappings from a versioned stream. It reads account keys
 * in a fixed order, resolves each one against the ledger given at construction, and collects the
 * results into an AccountMappings keyed by DefaultAccount. Several fields exist only from a given
 * version on, and for older data readObject supplies a value instead of reading one; for the
 * oldest data it may create the accounts payable account in the ledger. The tax liability account
 * never comes from the stream; it comes from the constructor.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.account.Account;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AccountMapCodec implements ObjectReader {

   /**
    * Every decoded key is resolved against this ledger, and for data older than version 131 it is
    * also searched and extended to supply accounts payable.
    */
   private Ledger accountLookup;
   private final MoneyAccount taxLiabilityAccount;

   public AccountMapCodec(Ledger ledger, MoneyAccount taxLiabilityAccount) {
      accountLookup = ledger;
      this.taxLiabilityAccount = taxLiabilityAccount;
   }

   /**
    * The stream holds, in order: receivables key, payables key (from version 131), a string (only
    * version 113), bank, default income, retained earnings, paid-from, bank interest, bank fees,
    * VAT flat-rate income (from 153) and supplier-balance expense (from 170); reordering these
    * reads would misparse every later field.
    */
   public AccountMappings readObject(VersionedDataInput input, int version) throws IOException {
      AccountKey encodedReceivables = (AccountKey) input.readVersionedObject(new AccountRefCodec());
      MoneyAccount accountsPayable = readAccountsPayable(input,version);
      if (version == 113) {
         /* Version 113 stored an extra string, which is skipped. */
         input.readString();
      }
      AccountKey encodedBankAccount = (AccountKey) input.readVersionedObject(new AccountRefCodec());
      AccountKey encodedDefaultIncomeAccount = (AccountKey) input.readVersionedObject(new AccountRefCodec());
      AccountKey encodedRetainedEarningsAccount = (AccountKey) input.readVersionedObject(new AccountRefCodec());
      
      MoneyAccount accountsReceivable = (MoneyAccount) encodedReceivables.findAccount(accountLookup);
      
      MoneyAccount bankAccount = (MoneyAccount) encodedBankAccount.findAccount(accountLookup);
      MoneyAccount defaultIncomeAccount = (MoneyAccount) encodedDefaultIncomeAccount.findAccount(accountLookup);
      MoneyAccount retainedEarningsAccount = (MoneyAccount) encodedRetainedEarningsAccount.findAccount(accountLookup);
   
      MoneyAccount paidFromAccount = readPaidFromAccount(input);

      MoneyAccount bankInterestAccount = (MoneyAccount) ((AccountKey) input.readVersionedObject(new AccountRefCodec())).findAccount(accountLookup);
      MoneyAccount bankFeesAccount = (MoneyAccount) ((AccountKey) input.readVersionedObject(new AccountRefCodec())).findAccount(accountLookup);
      AccountKey vatFlatRateIncomeKey = readVatFlatRateIncome(input, version);
      // Before version 153 no key is read, so VAT_FLAT_RATE_INCOME maps to null.
      MoneyAccount vatFlatRateIncomeAccount = (vatFlatRateIncomeKey == null ? null : (MoneyAccount)vatFlatRateIncomeKey.findAccount(accountLookup));
      // For version 121, say, nothing more is read and the supplier-balance expense reuses the
      // default income account.
      MoneyAccount expenseForSupplierBalance = readSupplierBalanceExpense(input, version, defaultIncomeAccount);
      
      Map<DefaultAccount, MoneyAccount> accountsByType = new HashMap<DefaultAccount, MoneyAccount>();
      accountsByType.put(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES, accountsReceivable);
      accountsByType.put(DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES, accountsPayable);
      accountsByType.put(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT, bankAccount);
      accountsByType.put(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES, defaultIncomeAccount);
      accountsByType.put(DefaultAccount.RETAINED_EARNINGS_ACCOUNT, retainedEarningsAccount);
      accountsByType.put(DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT, paidFromAccount);
      accountsByType.put(DefaultAccount.DEFAULT_BANK_INTEREST, bankInterestAccount);
      accountsByType.put(DefaultAccount.DEFAULT_BANK_FEES, bankFeesAccount);
      accountsByType.put(DefaultAccount.TAX_LIABILITY, taxLiabilityAccount);
      accountsByType.put(DefaultAccount.VAT_FLAT_RATE_INCOME, vatFlatRateIncomeAccount);
      accountsByType.put(DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, expenseForSupplierBalance);
      return new AccountMappings(accountLookup, accountsByType);

   }

   private MoneyAccount readSupplierBalanceExpense(VersionedDataInput input, int version, MoneyAccount defaultIncomeAccount) throws IOException {
      // Older data had no separate account for this, so the default income account resolved
      // earlier is returned in its place.
      if (version < 170) {
         return defaultIncomeAccount;
      }
      MoneyAccount expenseForSupplierBalance = (MoneyAccount)((AccountKey) input.readVersionedObject(new AccountRefCodec())).findAccount(accountLookup);
      return expenseForSupplierBalance;
   }

   private AccountKey readVatFlatRateIncome(VersionedDataInput input, int version) throws IOException {
      if (version < 153) {
         return null;
      }
      AccountKey vatFlatRateIncome = (AccountKey) input.readVersionedObject(new AccountRefCodec());
      return vatFlatRateIncome;
   }
   
   private MoneyAccount readAccountsPayable(VersionedDataInput input, int version) throws IOException {
      // Older data stored no payable key, so an existing money account named Accounts Payable is
      // reused first, which avoids adding a second one on every load.
      if (version < 131) {
         String name = "Accounts Payable";
         MoneyAccount moneyAccount = accountLookup.findMoneyAccountByName(name);
         if (moneyAccount != null) {
            return moneyAccount;
         }
         Account liabilities = accountLookup.getRoot(Classification.LIABILITY);
         // If no such account exists, a new money account is added under the liability root with a
         // fresh id, a zero amount and an empty final string, which changes the ledger as a side
         // effect of reading.
         return accountLookup.addMoneyAccount(accountLookup.allocateId(), name, liabilities, Amount.ZERO, "");
      } else {
         AccountKey encodedAccountsPayable = (AccountKey) input.readVersionedObject(new AccountRefCodec());
         MoneyAccount accountsPayable = (MoneyAccount) encodedAccountsPayable.findAccount(accountLookup);
         return accountsPayable;
      }
      
   }

   private MoneyAccount readPaidFromAccount(VersionedDataInput stream) throws IOException {
      return (MoneyAccount) ((AccountKey) stream.readVersionedObject(new AccountRefCodec())).findAccount(accountLookup);
   }

   /**
    * These ids are the versions that readObject branches on, plus 121, which reads like any
    * version from 114 to 130.
    */
   public int[] getTypeIds() {
      return new int[] {
         170,
         153,
         131,
         121,
         113
      };
   }
   
}
