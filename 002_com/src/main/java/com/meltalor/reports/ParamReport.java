package com.meltalor.reports;

import com.meltalor.transaction.view.Document;
import com.meltalor.ledger.data.codec.PeriodCodec;
import com.meltalor.report.PeriodStrategy;
import com.meltalor.ui.ViewRegistry;
import com.meltalor.ui.forms.PeriodForm;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import dates.core.model.CalendarDate;

import java.io.IOException;

import org.apache.commons.lang.Validate;

/**
 * A report configured by a PeriodStrategy. The period given at construction is the default, and
 * both it and titleKey must be non-null.
 */
public abstract class ParamReport extends Report {
   private final boolean summary;
   private final PeriodStrategy period;
   private final String titleKey;

   public ParamReport(String name, String description, boolean summary, ReportCategory category, PeriodStrategy period, String titleKey) {
      super(name, description, category);
      Validate.notNull(period);
      Validate.notNull(titleKey);
      this.summary = summary;
      this.period = period;
      this.titleKey = titleKey;
   }

   @Override
   void bind(ViewRegistry registry, Document document, Listener2 listener) {
      // The form gets the transactions' start date, the current period and the summary flag.
      CalendarDate startDate = document.getTransactions().getStartDate();
      PeriodForm form = new PeriodForm(startDate, (PeriodStrategy)getParam(), this.summary);
      form.getEvents().addListener(listener);
      registry.getHandler(PeriodForm.class).handle(form);
   }

   @Override
   protected PeriodStrategy getDefaultValue() {
      return this.period;
   }

   @Override
   boolean isParameterised() {
      return true;
   }

   /**
    * Periods are always written in full with PeriodCodec. Unlike ListReport, there is no default
    * marker, and readParam must use the same codec.
    */
   protected void writePeriod(PeriodStrategy period, SectionWriter writer) throws IOException {
      writer.writeObject(new PeriodCodec(), period);
   }

   @Override
   protected PeriodStrategy readParam(SectionReader reader) {
      return (PeriodStrategy)reader.readObject(new PeriodCodec());
   }

   @Override
   protected String getTitleKey() {
      return titleKey;
   }

   @Override
   protected void writeParam(Object param, SectionWriter writer) throws IOException {
       this.writePeriod((PeriodStrategy) param, writer);
   }
}
