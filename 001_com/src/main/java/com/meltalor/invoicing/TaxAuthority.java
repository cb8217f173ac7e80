/*
 * A fixed table of EU VAT authorities held as public constants. The constructor is private and the
 * class final, so the 27 constants are the only instances; equals is not overridden, so two
 * authorities are equal only when they are the same constant. The private ALL array collects them
 * for all(), which hands out a copy.
 */
package com.meltalor.invoicing;

/**
 * A national VAT authority of the EU: the country, its country code and the prefix of the VAT
 * registration numbers it issues.
 */
public final class TaxAuthority {

  public static final TaxAuthority AUSTRIA = new TaxAuthority("Austria", "AT", "AT");
  public static final TaxAuthority BELGIUM = new TaxAuthority("Belgium", "BE", "BE");
  public static final TaxAuthority BULGARIA = new TaxAuthority("Bulgaria", "BG", "BG");
  public static final TaxAuthority CYPRUS = new TaxAuthority("Cyprus", "CY", "CY");
  public static final TaxAuthority CZECH_REPUBLIC = new TaxAuthority("Czech Republic", "CZ", "CZ");
  public static final TaxAuthority DENMARK = new TaxAuthority("Denmark", "DK", "DK");
  public static final TaxAuthority ESTONIA = new TaxAuthority("Estonia", "EE", "EE");
  public static final TaxAuthority FINLAND = new TaxAuthority("Finland", "FI", "FI");
  public static final TaxAuthority FRANCE = new TaxAuthority("France", "FR", "FR");
  public static final TaxAuthority GERMANY = new TaxAuthority("Germany", "DE", "DE");
  /**
   * The only entry whose prefix differs from its code: VAT numbers here start with EL while the
   * country code is GR, so VAT numbers must be built from prefix, not code.
   */
  public static final TaxAuthority GREECE = new TaxAuthority("Greece", "GR", "EL");
  public static final TaxAuthority HUNGARY = new TaxAuthority("Hungary", "HU", "HU");
  public static final TaxAuthority IRELAND = new TaxAuthority("Ireland", "IE", "IE");
  public static final TaxAuthority ITALY = new TaxAuthority("Italy", "IT", "IT");
  public static final TaxAuthority LATVIA = new TaxAuthority("Latvia", "LV", "LV");
  public static final TaxAuthority LITHUANIA = new TaxAuthority("Lithuania", "LT", "LT");
  public static final TaxAuthority LUXEMBOURG = new TaxAuthority("Luxembourg", "LU", "LU");
  public static final TaxAuthority MALTA = new TaxAuthority("Malta", "MT", "MT");
  public static final TaxAuthority NETHERLANDS = new TaxAuthority("Netherlands", "NL", "NL");
  public static final TaxAuthority POLAND = new TaxAuthority("Poland", "PL", "PL");
  public static final TaxAuthority PORTUGAL = new TaxAuthority("Portugal", "PT", "PT");
  public static final TaxAuthority ROMANIA = new TaxAuthority("Romania", "RO", "RO");
  public static final TaxAuthority SLOVAKIA = new TaxAuthority("Slovakia", "SK", "SK");
  public static final TaxAuthority SLOVENIA = new TaxAuthority("Slovenia", "SI", "SI");
  public static final TaxAuthority SPAIN = new TaxAuthority("Spain", "ES", "ES");
  public static final TaxAuthority SWEDEN = new TaxAuthority("Sweden", "SE", "SE");
  public static final TaxAuthority UK = new TaxAuthority("United Kingdom", "GB", "GB");

  /**
   * Static fields initialise in textual order, so this array must stay below the constants or it
   * would hold nulls; a constant added above shows in all() only once it is listed here too.
   */
  private static final TaxAuthority[] ALL = {
    AUSTRIA, BELGIUM, BULGARIA, CYPRUS,
    CZECH_REPUBLIC, DENMARK, ESTONIA, FINLAND,
    FRANCE, GERMANY, GREECE, HUNGARY,
    IRELAND, ITALY, LATVIA, LITHUANIA,
    LUXEMBOURG, MALTA, NETHERLANDS, POLAND,
    PORTUGAL, ROMANIA, SLOVAKIA, SLOVENIA,
    SPAIN, SWEDEN, UK
  };

  public final String name;

  public final String code;

  public final String prefix;

  private TaxAuthority(String name, String code, String prefix) {
    this.name = name;
    this.code = code;
    this.prefix = prefix;
  }

  /**
   * Every authority, in alphabetical order of country; each caller gets its own array.
   */
  public static TaxAuthority[] all() {
    // The clone copies the array but not the authorities, so callers may reorder their copy
    // without changing ALL.
    return ALL.clone();
  }

  /**
   * For example GREECE prints as Greece, not as GR or EL.
   */
  public String toString() {
    return name;
  }
}
