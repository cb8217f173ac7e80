/*
 * Keeps a Text widget's font and color in step with a report style, converting between the
 * report's ReportFont and SWT FontData and RGB. Report font heights are three times FontData
 * heights, and the widget shows the font scaled by a platform factor while the fields keep the
 * unscaled data. Every setter ends in setFontColorAlignment, which validates and stores all four
 * values and reapplies font and color to the widget; alignment is stored but never applied to the
 * widget. getReportFont returns the original ReportFont object when font and color are unchanged,
 * and otherwise builds a new one.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.SwtGraphicsUtil;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.Color2;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.swt.ui.WidgetUtils;

public class TextStyleBinder {

  /**
   * Affects display only: a FontData of height 10 is shown at 12 on Mac and at 8 elsewhere.
   */
  private static final float SCALE_FACTOR = SwtHackUtils.isMac ? 1.2f : 0.8f;
  private FontData fontData;
  private RGB color;
  private Alignment alignment;
  private VerticalAlign verticalPosition;
  /**
   * Compared in getReportFont so the very same object comes back when nothing has changed.
   */
  private final ReportFont originalFont;
  private final Text text;

  public TextStyleBinder(Text text, ReportFont initialReportFont) {
    this(text, initialReportFont, Alignment.LEFT, VerticalAlign.TOP);
  }

  public TextStyleBinder(
          Text text,
          ReportFont initialReportFont,
          Alignment initialAlignment,
          VerticalAlign initialVerticalAlign) {
    this.text = text;
    this.originalFont = initialReportFont;
    // Fills every field at once, and since all four are validated as non-null, each getter returns
    // a value after construction.
    applyStyle(initialReportFont, initialAlignment, initialVerticalAlign);
  }

  public void setStyle(ReportFont newValue) {
    // Keeps the current alignment and vertical position, replacing only font and color.
    applyStyle(newValue, alignment, verticalPosition);
  }

  private void applyStyle(
          final ReportFont reportFont,
          Alignment alignment,
          VerticalAlign verticalAlign) {
    final Color2 fontColor = reportFont.getColor();
    setFontColorAlignment(
            toFontData(reportFont),
            new RGB(fontColor.red, fontColor.green, fontColor.blue),
            alignment,
            verticalAlign);
  }

  /**
   * The cast applies before the division, so the division is integer: heights 30 and 31 both give
   * 10, and getReportFont turns 10 back into 30.
   */
  static FontData toFontData(final ReportFont reportFont) {
    return new FontData(
            reportFont.name,
            (int) reportFont.height / 3,
            reportFont.style);
  }

  public void setFontAndColor(FontData fontData, RGB color) {
    setFontColorAlignment(fontData, color, alignment, verticalPosition);
  }

  public void setFontColorAlignment(
          FontData fontData, RGB color, Alignment alignment, VerticalAlign verticalAlign) {
    Validate.notNull(fontData);
    Validate.notNull(color);
    Validate.notNull(alignment);
    Validate.notNull(verticalAlign);
    this.fontData = fontData;
    this.color = color;
    this.alignment = alignment;
    this.verticalPosition = verticalAlign;
    // The widget gets the scaled font, while fontData keeps the unscaled size used by
    // getReportFont and the getters.
    text.setFont(WidgetUtils.createFont(text, scaleFontData(fontData)));
    text.setForeground(WidgetUtils.createColor(text, color));
  }

  static FontData[] scaleFontData(FontData fontData) {
    // The height stays a float when handed over, for example 11 times 0.8 gives 8.8.
    float height = fontData.getHeight() * SCALE_FACTOR;
    FontData scaled =
            SwtGraphicsUtil.createFontDataWithPreciseHeight(
                    fontData.getName(), height, fontData.getStyle());
    return new FontData[] { scaled };
  }

  public ReportFont getReportFont() {
    final Color2 originalColor = originalFont.getColor();
    final boolean useOriginalStyle =
            fontData.equals(toFontData(originalFont))
            && color.equals(new RGB(originalColor.red, originalColor.green, originalColor.blue));
    if (useOriginalStyle) {
      return originalFont;
    }
    return new ReportFont(
            fontData.getName(),
            fontData.getHeight() * 3,
            fontData.getStyle(),
            new Color2(color.red, color.green, color.blue));
  }

  public void setAlignment(Alignment alignment, VerticalAlign verticalAlign) {
    // Reapplies the unchanged font and color together with the new alignment pair.
    setFontColorAlignment(fontData, color, alignment, verticalAlign);
  }

  public Alignment getAlignment() {
    return alignment;
  }

  public VerticalAlign getVerticalPosition() {
    return verticalPosition;
  }

  public RGB getColor() {
    return color;
  }

  public void setColor(RGB color) {
    setFontAndColor(fontData, color);
  }

  public FontData getFontData() {
    return fontData;
  }

  public void setFontData(FontData fontData) {
    setFontAndColor(fontData, color);
  }
}
