package com.meltalor.importer;

import java.text.ParseException;

/**
 * Parser that turns a string value from an imported row into the appropriate type.
 */
public abstract class ValueParser {
    /**
     * Package-private, so parsers can only be defined in this package.
     */
    ValueParser() {
    }

    /**
     * Parse string into the appropriate type.
     * 
     * @param s string to parse
     * @return parsed value
     */
    public abstract Object parse(String s) throws ParseException;

    /** Default value; null unless a subclass overrides it. */
    public Object defaultValue() {
        return null;
    }

    /**
     * Shared instances used by every import, so parsers must keep no state between calls.
     */
    public static final ValueParser TEXT = new StringValueParser();

    public static final ValueParser DECIMAL = new DecimalValueParser();

    /**
     * DECIMAL_STRICT uses strict number parsing; DECIMAL_LENIENT uses lenient money parsing.
     */
    public static final ValueParser DECIMAL_STRICT = new DecimalParser();

    public static final ValueParser DECIMAL_LENIENT = new CurrencyParser();

    public static final ValueParser DATE = new DateParser();

    public static final ValueParser BOOLEAN = new BooleanParser();

    /**
     * VAT_RATE yields a TaxRate.
     */
    public static final ValueParser VAT_RATE = new TypeParser();

    public static final ValueParser INTEGER = new IntegerValueParser();
}
