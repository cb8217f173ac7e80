/*
 * Persists a numbering pattern and counter per transaction type as string and int pairs, in the
 * fixed order of TRANSACTION_TYPES. Writing always emits all ten pairs. Reading takes only as many
 * pairs as the snapshot version held, so older files load into a DocumentNumbers whose remaining
 * types keep its defaults.
 */
package com.meltalor.serialization;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class DocumentNumberingSerializer implements ProtocolSerializer
{
  /**
   * Position in this array is the stored order, so new types can only be appended; reordering
   * would pair stored values with the wrong type.
   */
  private static final TransactionType[] TRANSACTION_TYPES =
      {TransactionType.ALLOC_CREDIT, TransactionType.GENERAL_TXN, TransactionType.SALES_INVOICE,
          TransactionType.MONEY_IN, TransactionType.MONEY_OUT, TransactionType.SALES_CREDIT_NOTE,
          TransactionType.PURCHASE_INVOICE, TransactionType.PURCHASE_CREDIT_NOTE, TransactionType.QUOTE,
          TransactionType.PURCHASE_ORDER};

  @Override
  public int[] getTypeIds() {
    return new int[] {16, 133, getTypeId()};
  }

  @Override
  public int getTypeId() {
    return 187;
  }

  public DocumentNumbers readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    DocumentNumbers documentNumbering = new DocumentNumbers();
    int count = countForVersion(snapshotVersion);
    for (int i = 0; i < count; i++) {
      documentNumbering.setPattern(TRANSACTION_TYPES[i], in.readString());
      documentNumbering.setCounter(TRANSACTION_TYPES[i], in.readInt());
    }
    return documentNumbering;
  }

  // Older snapshots stored only the first few transaction types.
  private int countForVersion(int snapshotVersion) {
    // Example: version 133 reads eight pairs, ALLOC_CREDIT through PURCHASE_CREDIT_NOTE, and
    // leaves QUOTE and PURCHASE_ORDER untouched; version 16 reads five.
    if (snapshotVersion < 133) {
      return 5;
    } else if (snapshotVersion < 187) {
      return 8;
    } else {
      return TRANSACTION_TYPES.length;
    }
  }

  public void writeNumbering(SnapshotWriter sw, DocumentNumbers numbering) throws IOException {
    for (int i = 0; i < TRANSACTION_TYPES.length; i++) {
      sw.writeString(numbering.getPattern(TRANSACTION_TYPES[i]));
      sw.writeInt(numbering.getCounter(TRANSACTION_TYPES[i]));
    }
  }
  
  @Override
  public Class getType() {
    return DocumentNumbers.class;
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeNumbering(sw, (DocumentNumbers)o);
  }
}
