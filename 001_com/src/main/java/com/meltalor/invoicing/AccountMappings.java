package com.meltalor.invoicing;

import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Wrapper for a Map containing the default accounts posted to by
 * the transactions.
 */
public class AccountMappings {

  Map accountMap;
  private final Ledger accounts;

  public AccountMappings(Ledger accounts, Map accountMap) {
    Validate.notNull(accounts);
    this.accounts = accounts;
    registerListener();
    setMappings(accountMap);
  }

  /**
   * Every default account except the flat-rate income account must map to a non-null account, or
   * IllegalArgumentException is thrown and the stored map is left as it was.
   */
  public void setMappings(Map accountMap) {
    Set allowed = accounts.copyAccounts();
    DefaultAccount[] t = DefaultAccount.getAll();
    for (int i = 0; i < t.length; i++) {
      if (t[i] != DefaultAccount.VAT_FLAT_RATE_INCOME) {
        //The flat rate account is not checked
        MoneyAccount da = (MoneyAccount)accountMap.get(t[i]);
        Validate.notNull(da);
        Validate.isTrue(allowed.contains(da));
      }
    }
    // Copied so later changes to the caller's map have no effect here.
    this.accountMap = new HashMap(accountMap);
  }

  /**
   * Registers a rule for this mapping with the ledger.
   */
  private void registerListener() {
    accounts.addRule(new LinkedAccountFinder(this));
  }

  public Map getMappings() {
    // A read-only view, so it still shows later changes made by setVatFlatRateAccount.
    return Collections.unmodifiableMap(accountMap);
  }
  
  /**
   * @return the account where tax liabilities are posted
   */
  public MoneyAccount getTaxLiabilityAccount() {
	  return (MoneyAccount) getMappings().get(DefaultAccount.TAX_LIABILITY);  
  }      
  
  public void setVatFlatRateAccount(MoneyAccount vatFlatRateAccount) {
    // This bypasses the checks in setMappings; the value may be null.
    accountMap.put(DefaultAccount.VAT_FLAT_RATE_INCOME, vatFlatRateAccount);
  }

}
