package com.meltalor.a.report;

import com.meltalor.ledger2.ImageBytes;
import com.meltalor.layout.Document;
import com.meltalor.layout.FontSet;
import com.meltalor.layout.LogoSet;
import com.meltalor.layout.PageLayout;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.template.DocumentType;
import com.meltalor.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Holds one report's header fields, rows, logos and fonts. The render engine is not set by the
 * constructor and must be assigned before buildPage or setStyle.
 */
public class ReportData {
   public Document engine;

   public final List rows;

   private final ImageBytes rootNode;

   private final FontSet template;

   public Set selectedIds;

   public Map variables;

   public boolean applyFormatting = true;

   public final LogoSet source;

   public Map options;

   public Map params;

   /**
    * displayRows must not be null, and logoSource is dereferenced at once, so it must be non-null
    * too. fonts may be null, which leaves no template.
    */
   public ReportData(Map mainFields, List displayRows, LogoSet logoSource, FontSet fonts) {
      Validate.notNull(displayRows);
      params = mainFields;
      rows = displayRows;
      // Only the first logo is kept as the root image; hasSource reports whether it is non-null.
      rootNode = logoSource.getLogoAt(0);
      source = logoSource;
      if (fonts == null) template = null;
      else {
         fonts.validate();
         // Validated first, then a clone is kept so later changes to the caller's FontSet do not
         // reach this report.
         template = fonts.clone();
      }
   }

   public boolean hasSource() {
      return getRoot() != null;
   }

   public FontSet getTemplate() {
      return template.clone();
   }

   public PageLayout buildPage() {
      return engine.render(variables, options, source, applyFormatting);
   }

   public Map getFormattedValues() {
      Map formatted = getOptions();
      // Every value must be a String, or the cast throws ClassCastException; each one is replaced
      // with its substituted form.
      Iterator i = formatted.entrySet().iterator();         
      while (i.hasNext()) {
         Map.Entry e = (Map.Entry)i.next();
         e.setValue(StringUtil.substitute((String)e.getValue(), variables));
      }
      return formatted;
   }

   private Map getOptions() {
      return engine.getFieldValues();
   }

   public void setStyle(DocumentType type) {
      // Field values are copied from the current engine onto the new document, and options go back
      // to the default fonts.
      Document newDoc = DocumentTemplate.buildPage(type);
      newDoc.setFieldValues(engine.getFieldValues());
      engine = newDoc;
      options = DocumentTemplate.defaultFonts();
   }

   public ImageBytes getRoot() {
      return rootNode;
   }
}
