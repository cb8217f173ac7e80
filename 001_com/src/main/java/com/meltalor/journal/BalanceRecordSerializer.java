/*
 * Reads and writes InvoiceCustomisation records: two strings for each print label, then two
 * settings maps. Older stored versions hold fewer labels, so reading starts from the
 * DocumentTemplate defaults and overwrites only the labels a version contains. Versions up to 164
 * carry no settings maps at all.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.DocumentTemplate;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BalanceRecordSerializer extends TransactionSerializer {

  public int getTypeId() {
    return 196;
  }

  public int[] getTypeIds() {
    // Every version readEntity accepts; getSettingCount throws IOException for any other.
    return new int[] {111, 159, 164, 165, 177, 180, 185, 196};
  }

  public Class getType() {
    return InvoiceCustomisation.class;
  }

  @Override
  protected InvoiceCustomisation readEntity(VersionedDataInput input, int version, Date sequence, String description) throws IOException {
    Map defaultTemplate = new DocumentTemplate().getLabels();
    // Both maps start as copies of the default labels, so labels past the stored count keep their
    // defaults; for example, version 159 overwrites only the first 26 labels.
    Map customTemplate = new HashMap(defaultTemplate);
    Map defaultStyles = new HashMap(defaultTemplate);
    int printCount = getSettingCount(version);
    // Labels are matched by position in PrintLabel.copyValues(), so the order of that array must not
    // change for stored versions.
    for (int i = 0; i < printCount; ++i) {
      PrintLabel label = PrintLabel.copyValues()[i];
      customTemplate.put(label, input.readString());
      defaultStyles.put(label, input.readString());
    }
    Map baseFormats = readOptions(input, version);
    Map customFormats = readOptions(input, version);
    return new InvoiceCustomisation(description, sequence, defaultStyles, customTemplate, customFormats, baseFormats);
  }

  private Map readOptions(VersionedDataInput input, int version) throws IOException {
    // Versions 164 and earlier wrote no settings maps, so each map read returns DocumentTemplate's
    // default styles instead.
    if (version <= 164) {
      return new DocumentTemplate().getStyles();
    }
    return SerializationUtil.readSettingsByKind(input);
  }

  /**
   * Maps a stored version to how many label pairs it holds; 164 and 165 share 29, and 165 is the
   * first version that also reads settings maps.
   */
  private int getSettingCount(int version) throws IOException {
    switch (version) {
      case 111: return 23;
      case 159: return 26;
      case 164:
      case 165: return 29;
      case 177: return 55;
      case 180: return 57;
      case 185: return 80;
      // The current version always writes every label, so the count tracks
      // PrintLabel.copyValues().length.
      case 196: return PrintLabel.copyValues().length;
      default:
        throw new IOException("Unexpected version id: " + version);
    }
  }
  
  protected void writeRecord(SnapshotWriter out, InvoiceCustomisation invoiceCustomisation) throws IOException {
    // Writes one pair per current label in copyValues order, custom text first and base text
    // second, which is the order readEntity consumes them.
    for (final PrintLabel label : PrintLabel.copyValues()) {
      out.writeString((String)invoiceCustomisation.customTexts.get(label));
      out.writeString((String)invoiceCustomisation.baseTexts.get(label));
    }
    SerializationUtil.writeSettingsByKind(out, invoiceCustomisation.customPositions);
    SerializationUtil.writeSettingsByKind(out, invoiceCustomisation.basePositions);
  }

  @Override
  protected void writeEntity(SnapshotWriter out, UndoableEdit entity) throws IOException {
    writeRecord(out, (InvoiceCustomisation) entity);
  }
}
