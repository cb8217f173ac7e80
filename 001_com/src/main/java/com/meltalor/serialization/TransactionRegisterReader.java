/*
 * Reads a TransactionRegister from a next-id int and a last date, attaching the Ledger and
 * JobManager given to the constructor; it has no write side and accepts only id 20.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.account.Ledger;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class TransactionRegisterReader implements ObjectReader
{
  private Ledger ledger;
  private final JobManager jobManager;

  public TransactionRegisterReader(Ledger ledger, JobManager jobManager) {
    this.ledger = ledger;
    this.jobManager = jobManager;
  }

  public int[] getTypeIds() {
    return new int[]{20};
  }

  public TransactionRegister readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    int nextId = in.readInt();
    CalendarDate lastDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
    // The ledger and job manager are not in the stream; they come from the objects passed to the
    // constructor.
    return new TransactionRegister(ledger, jobManager, nextId, lastDate);
  }
}
