/*
 * Base for reports that keep their parameter data between calls and, when a storage key is given,
 * in the preference store. getData loads stored bytes first and falls back to createDefaultData
 * when nothing is held, while setData writes the new value back. Subclasses choose the key, how
 * data is read and written, and how createReport builds a ReportBase from it.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.EditContext;
import com.meltalor.report.ReportBase;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ViewRegistry;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.lang.Validate;

public abstract class Report {

  /**
   * Non-null default, so a report without parameters still caches a value and createDefaultData is
   * not called again.
   */
  private static final Object NO_DATA = new Object();

  public final String name;
  public final String description;
  public final ReportCategory category;

  private Object cachedData;

  public Report(String name, String description, ReportCategory category) {
    this.description = description;
    this.name = name;
    this.category = category;
  }

  abstract ReportBase createReport(EditContext context);

  boolean requiresSubmission() {
    return false;
  }

  void setupView(ViewRegistry viewRegistry, Document session, Listener2 listener) {
    throw new UnsupportedOperationException();
  }

  protected Object createDefaultData() {
    return NO_DATA;
  }

  /**
   * With a storage key, stored bytes replace the cached value on every call; if none are stored, a
   * value already held stays, and only a null value leads to the default being created and cached.
   */
  Object getData() {
    loadCachedData();
    if (cachedData == null) {
      cachedData = createDefaultData();
    }
    return cachedData;
  }

  void setData(Object data) {
    cachedData = data;
    storeCachedData();
  }

  private void loadCachedData() {
    if (getStorageKey() == null) {
      return;
    }
    try {
      byte[] bytes = readStoredBytes();
      if (bytes == null) {
        return;
      }

      cachedData = decodeData(bytes);
    } catch (IOException e) {
      // IOException is rethrown unchecked, so callers of getData need no checked handling.
      throw new RuntimeException(e);
    }
  }

  /**
   * With no storage key the value lives in memory only; with a key, readData and writeData must
   * both be overridden, since the base versions throw.
   */
  private void storeCachedData() {
    if (getStorageKey() == null) {
      return;
    }
    try {
      ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
      SectionWriter writer = new SectionWriter(dataOut);
      writeData(cachedData, writer);

      byte[] bytes = dataOut.toByteArray();
      // The written bytes must read back as the same value before they are stored
      Object data2 = decodeData(bytes);
      Validate.isTrue(data2 == null || cachedData.equals(data2));
      PreferenceStore.node().putByteArray(getStorageKey(), bytes);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private Object decodeData(byte[] bytes) throws IOException {
    ByteArrayInputStream data = new ByteArrayInputStream(bytes);
    return readData(new SectionReader(data));
  }

  protected Object readData(SectionReader reader) throws IOException {
    throw new UnsupportedOperationException();
  }

  protected void writeData(Object data, SectionWriter writer) throws IOException {
    throw new UnsupportedOperationException();
  }

  protected String getStorageKey() {
    return null;
  }

  private byte[] readStoredBytes() {
    return PreferenceStore.node().getByteArray(getStorageKey(), null);
  }
}
