/*
 * Base for reports parameterised by a list of dates. Binding opens a date list form over the
 * current list. Storage is an int count followed by one ItemCodec-encoded item per entry, with -1
 * standing for the default list, so readParam and writeList must keep the same layout.
 */
package com.meltalor.reports;

import com.meltalor.transaction.view.Document;
import com.meltalor.ledger.data.codec.ItemCodec;
import com.meltalor.ui.ViewRegistry;
import com.meltalor.ui.forms.DateListForm;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import dates.core.model.CalendarDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class ListReport extends Report {
   private final String titleKey;

   public ListReport(String name, String description, ReportCategory category, String titleKey) {
      super(name, description, category);

      this.titleKey = titleKey;
   }

   @Override
   boolean isParameterised() {
      return true;
   }

   @Override
   void bind(ViewRegistry registry, Document document, Listener2 listener) {
      // The listener is attached to the form's events, so a null one is rejected before the form
      // is built.
      Validate.notNull(listener);

      DateListForm form = new DateListForm((List) getParam());

      form.getEvents().addListener(listener);

      registry.getHandler(DateListForm.class).handle(form);
   }

   @Override
   protected String getTitleKey() {
      return this.titleKey;
   }

   @Override
   protected List readParam(SectionReader reader) throws IOException {
      // A count of zero reads back as an empty list, not as the default.
      int count = reader.readInt();

      // -1 marks the default list
      if (count == -1) {
         // The -1 marker written for the default list comes back as null.
         return null;
      }

      ItemCodec codec = new ItemCodec();

      List list = new ArrayList();

      for (int i = 0; i < count; ++i) {
         list.add(reader.readObject(codec));
      }

      return list;
   }

   protected void writeList(List list, SectionWriter writer) throws IOException {
      // A list equal to the default is written as a single -1, so nothing but that int is stored
      // for an unchanged default.
      if (list.equals(getDefaultValue())) {
         writer.writeInt(-1);

         return;
      }

      ItemCodec codec = new ItemCodec();

      writer.writeInt(list.size());

      for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
         // Each element must be a CalendarDate, or the cast throws after the count has already
         // been written.
         writer.writeObject(codec, (CalendarDate) iterator.next());
      }
   }

   @Override
   protected void writeParam(Object param, SectionWriter writer) throws IOException {
      writeList((List) param, writer);
   }
}
