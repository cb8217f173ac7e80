/*
 * Cached report parameterised by a period, starting from a required default period. Execution
 * shows a date period editor seeded with the financial year start, the current value and the
 * summary flag. Values are serialised through PeriodSerializer, so writeValue and readValue must
 * keep using the same serializer for a stored period to read back.
 */
package com.meltalor.reports;

import com.meltalor.document.DocumentSession;
import com.meltalor.a.editors.DatePeriodEditor;
import com.meltalor.report2.Period;
import com.meltalor.serialization.PeriodSerializer;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import app.calendar.CalendarDate;

import java.io.IOException;

import org.apache.commons.lang.Validate;

public abstract class ParamReport extends CachedReport {
   private final boolean summary;
   private final Period period;
   private final String titleKey;

   public ParamReport(String name, String description, boolean summary, ReportCategory category, Period period, String titleKey) {
      super(name, description, category);
      // Both the default period and the title key are required; the title key is also returned as
      // the cache key.
      Validate.notNull(period);
      Validate.notNull(titleKey);
      this.summary = summary;
      this.period = period;
      this.titleKey = titleKey;
   }

   @Override
   void execute(ComponentRegistry registry, DocumentSession document, Listener2 listener) {
      // The financial year start is read from the document's register each time the editor opens.
      CalendarDate startDate = document.getDocument().register.getFinancialYearStart();
      DatePeriodEditor form = new DatePeriodEditor(startDate, (Period)getValue(), this.summary);
      // Edits reach the supplied listener through the editor's history events.
      form.getHistory().addListener(listener);
      registry.getHandler(DatePeriodEditor.class).show(form);
   }

   @Override
   protected Period defaultValue() {
      return this.period;
   }

   @Override
   boolean isPrintable() {
      return true;
   }

   protected void writePeriod(Period period, SnapshotWriter writer) throws IOException {
      writer.writeObject(new PeriodSerializer(), period);
   }

   @Override
   protected Period readValue(VersionedDataInput reader) throws IOException {
      return (Period)reader.readVersionedObject(new PeriodSerializer());
   }

   @Override
   protected String getCacheKey() {
      return titleKey;
   }

   @Override
   protected void writeValue(Object param, SnapshotWriter writer) throws IOException {
       this.writePeriod((Period) param, writer);
   }
}
