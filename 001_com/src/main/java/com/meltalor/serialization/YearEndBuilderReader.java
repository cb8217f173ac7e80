/*
 * Rebuilds a YearEndBuilder from a list of transaction templates and a counted list of dated
 * allocations. The templates are resolved against the ledger and added to the shared
 * TransactionRegister first, because each allocation names its document by id and readDocument
 * finds it through that register. The reader has no write side and accepts only id 22.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.AccountAllocation;
import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.account.Ledger;
import com.meltalor.document.TransactionTemplate;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YearEndBuilderReader implements ObjectReader
{
  private TransactionRegister register;
  private Ledger ledger;
  private AccountMappings mappings;

  public YearEndBuilderReader(Ledger ledger, TransactionRegister register, AccountMappings mappings) {
    this.ledger = ledger;
    this.mappings = mappings;
    this.register = register;
  }

  public int[] getTypeIds() {
    return new int[] {22};
  }

  public YearEndBuilder readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    List<TransactionTemplate> templates = in.readListOfType(new TransactionTemplateSerializer());
    List txns = new ArrayList();
    for (TransactionTemplate template : templates) {
      txns.add(template.resolve(ledger));
    }
    // This changes the register passed to the constructor, which is also handed to the new
    // YearEndBuilder.
    register.addAll(txns);

    List<AccountAllocation> allocations = new ArrayList<AccountAllocation>();
    int allocCount = in.readInt();
    for (int i = 0; i < allocCount; i++) {
      CalendarDate sourceDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
      // An id of -1 gives null here, so an allocation may hold no adjustment; the cast assumes any
      // found document is a YearEndAdjustment.
      YearEndAdjustment adj = (YearEndAdjustment) readDocument(in);
      allocations.add(new AccountAllocation(sourceDate, adj));
    }

    return new YearEndBuilder(ledger, register, mappings,
        allocations);
  }

  // An id of -1 marks a missing document.
  private DocumentBase readDocument(VersionedDataInput in) throws IOException {
    int id = in.readInt();
    if (id == -1) {
      return null;
    }
    return register.findById(id);
  }
}
