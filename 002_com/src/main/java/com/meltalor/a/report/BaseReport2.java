/*
 * Shared base for the list reports. It fixes the content area, places the common page elements in
 * populateLayout, and builds the header map that the list reports' create methods start from.
 */
package com.meltalor.a.report;

import com.meltalor.layout.PageLayout;
import com.meltalor.layout.Rect;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.transaction.view.CompanySource;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.Clock;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReport2 extends BaseReport {


   @Override
   protected Rect getContentBounds() {
      return new Rect(150.0F, 500.0F, 1800.0F, 2170.0F);
   }

   @Override
   public void populateLayout(final ReportData data, final PageLayout p) {
      // Title, subtitle, image, company name, column headers and footer are added in this order.
      addTitle(p, data);
      addSubtitle(p, data);
      addImage(p, data.getRoot());
      addCompanyName(p, data);
      addColumnHeaders(p, false, false, data);
      addFooter(p, data);
   }

   /**
    * The two-argument form delegates with an empty subtitle, and the CompanySource form reads its
    * CompanyInfo, so every overload ends in the same five keys; Timestamp records Clock.now at the
    * moment the map is built.
    */
   protected static Map createHeaderMap(CompanySource view, String title) {
      return createHeaderMap(view, title, "");
   }

   protected static Map createHeaderMap(CompanySource view, String title, String subtitle) {
      return createHeaderMap(view.getCompanyInfo(), title, subtitle);
   }

   protected static Map createHeaderMap(CompanyInfo ci, String title, String subtitle) {
      Map mainFields = new HashMap();
      mainFields.put("CompanyName", ci.getName());
      mainFields.put("CompanyAddress", ci.getAddress());
      mainFields.put("TitleLabel", title);
      mainFields.put("SubtitleLabel", subtitle);
      mainFields.put("Timestamp", MoneyDateFormats.formatDateTime(Clock.now()));
      return mainFields;
   }

}
