/*
 * Carries one report's header fields, display rows, images and fonts from the create methods into
 * layout. The constructor stores the header map as params and keeps the first logo and a clone of
 * the font header. engine, variables and fonts are public fields filled in later, and buildPage,
 * getFormattedValues and setStyle all need engine set first.
 */
package com.meltalor.a.report;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.Report;
import com.meltalor.layout.ReportHeader;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.layout.PageSheet;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.util.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class ReportData {
   public Report engine;

   public final List rows;

   private final EncodedImage logo;

   private final ReportHeader template;

   public Set selectedIds;

   public Map variables;

   public boolean applyFormatting = true;

   public final ObjectRegistry images;

   public Map fonts;

   public Map params;

   /**
    * The fonts parameter is the font header and ends up in template; the public fonts map is not
    * touched here.
    */
   public ReportData(Map mainFields, List displayRows, ObjectRegistry logoSource, ReportHeader fonts) {
      Validate.notNull(displayRows);
      params = mainFields;
      rows = displayRows;
      // Only the first logo is kept; hasLogo reports whether it is non-null.
      logo = logoSource.get(0);
      images = logoSource;
      // A null header leaves template null; otherwise validate runs on the caller's object before
      // its clone is stored.
      if (fonts == null) template = null;
      else {
         fonts.validate();
         template = fonts.clone();
      }
   }

   public boolean hasLogo() {
      return getLogo() != null;
   }

   public ReportHeader getTemplate() {
      return template.clone();
   }

   public PageSheet buildPage() {
      return engine.render(variables, fonts, images, applyFormatting);
   }

   /**
    * Rewrites each field value in place by substituting placeholders from variables and returns
    * that same map; every value must be a String or the cast fails.
    */
   public Map getFormattedValues() {
      Map formatted = getFieldValues();
      Iterator i = formatted.entrySet().iterator();         
      while (i.hasNext()) {
         Map.Entry e = (Map.Entry)i.next();
         e.setValue(TextUtils.substitutePlaceholders((String)e.getValue(), variables));
      }
      return formatted;
   }

   private Map getFieldValues() {
      return engine.collectFieldValues();
   }

   public void setStyle(DocumentType type) {
      // Field values are copied from the current engine onto the new document, and fonts go back
      // to the default fonts.
      Report newDoc = DocumentTemplates.createLayout(type);
      newDoc.applyFieldValues(engine.collectFieldValues());
      engine = newDoc;
      fonts = DocumentTemplates.defaultFonts();
   }

   public EncodedImage getLogo() {
      return logo;
   }
}
