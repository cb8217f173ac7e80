/*
 * Formatter2 option whose formatting returns its string argument unchanged and ignores the
 * formatter.
 */
package com.meltalor.document;

class FlagOption extends Formatter2 {

    FlagOption(String key, boolean required) {
        super(key, required);
    }

    public String format(ValueFormatter formatter, String arg) {
        return arg;
    }

    @Override
    public String format(ValueFormatter formatter, Object arg) {
        // A non-String argument throws ClassCastException; null passes through as null.
        return format(formatter, (String) arg);
    }
}
