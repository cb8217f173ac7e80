/*
 * Keeps the company information read from the ledger at construction and lets callers replace it
 * or request a fresh copy through a queued task.
 */
package com.meltalor.ui.actions;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.Provider;

public class ContactHolder implements Provider
{
  final DialogRegistry registry;
  CompanyInfo company;

  public ContactHolder(DialogRegistry registry)
  {
    Validate.notNull(registry);
    this.registry = registry;
    company = registry.ledger.getCompany().getInfo();
  }

  public DialogRegistry getRegistry()
  {
    return registry;
  }

  public CompanyInfo getCompany()
  {
    return company;
  }

  public void setCompany(CompanyInfo info)
  {
    Validate.notNull(company);
    company = info;
  }

  public void refresh()
  {
    // Marks the queue busy and posts a refresh task that is given this holder.
    registry.queue.setBusy(true).postUpdate(new CompanyRefreshTask(this));
  }
}
