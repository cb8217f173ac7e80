/*
 * Serializes CreateVatCode records under type id 105 as a description string, a BigDecimal rate
 * written through BigDecimalSerializer, and then the code string, read back in that order.
 */
package com.meltalor.journal;

import com.meltalor.serialization.BigDecimalSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class CreditSerializer extends TransactionSerializer {

  public int getTypeId() {
    return 105;
  }

  public int[] getTypeIds() {
    return new int[] {105};
  }

  public Class getType() {
    return CreateVatCode.class;
  }

  @Override
  protected CreateVatCode readEntity(VersionedDataInput input, int version, Date sequence, String taxName) throws IOException {
    String description = input.readString();
    BigDecimal rate = (BigDecimal) input.readVersionedObject(new BigDecimalSerializer());
    String taxCode = input.readString();
    // The name passed into readEntity becomes the second constructor argument, after the sequence
    // date.
    return new CreateVatCode(sequence, taxName, description, rate, taxCode);
  }

  protected void writeRecord(SnapshotWriter out, CreateVatCode saved) throws IOException {
    out.writeString(saved.description);
    out.writeObject(new BigDecimalSerializer(), saved.rate);
    out.writeString(saved.code);
  }

  @Override
  protected void writeEntity(SnapshotWriter out, UndoableEdit entity) throws IOException {
    this.writeRecord(out, (CreateVatCode) entity);
  }

}
