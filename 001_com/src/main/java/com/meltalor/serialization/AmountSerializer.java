/*
 * Reads and writes an Amount as a BigDecimal magnitude followed by one boolean; write and
 * readObject must keep that order, and getTypeIds lists only the current id 30.
 */
package com.meltalor.serialization;

import com.meltalor.account.Amount;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;

public class AmountSerializer implements ProtocolSerializer
{

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  public Amount readObject(VersionedDataInput in, int version) throws IOException {
    BigDecimal value = (BigDecimal) in.readVersionedObject(new BigDecimalSerializer());
    boolean isCredit = in.readBoolean();
    return new Amount(value, isCredit);
  }

  @Override
  public int getTypeId() {
    return 30;
  }

  public void writeAmount(SnapshotWriter sw, Amount amount) throws IOException {
    // The absolute value is written, so the sign is carried only by the boolean that follows.
    sw.writeObject(new BigDecimalSerializer(), amount.absValue());
    sw.writeBoolean(amount.isNonNegative());
  }
  
  @Override
  public Class getType() {
    return Amount.class;
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeAmount(sw, (Amount)o);
  }
}
