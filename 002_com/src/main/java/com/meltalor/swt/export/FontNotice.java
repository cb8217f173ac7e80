package com.meltalor.swt.export;

/**
 * Holds at most one font name. Setting a name replaces the previous one, and setting null clears
 * it.
 */
public class FontNotice {

  private String fontName;

  public boolean hasFontName() {
    return fontName != null;
  }

  public void setFontName(final String name) {
    fontName = name;
  }

  /**
   * Get the mesage string describing the removal of a font name.
   * @return the message
   * @throws IllegalStateException if no font was removed
   */
  public String getMessage() {
    // Callers must check hasFontName first, or this throws.
    if (!hasFontName()) {
      throw new IllegalStateException();
    }
    return messageFor(fontName);
  }

  public static String messageFor(String font) {
    return "The font " + font + " could not be exported due to licencing "
        + "restrictions.  This font has been replaced in the PDF file.";
  }
}
