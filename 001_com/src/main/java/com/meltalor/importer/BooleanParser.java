/*
 * Yields true only for the text "true", in any case; any other text yields false.
 */
package com.meltalor.importer;

class BooleanParser extends ValueParser {
    @Override
    public Boolean parse(String s) {
        return new Boolean(s);
    }
}
