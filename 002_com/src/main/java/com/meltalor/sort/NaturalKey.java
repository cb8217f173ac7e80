/*
 * Builds a comparison key by splitting a string into lower-cased text, with each digit run
 * replaced by a single '0' marker, plus the list of those runs as Integers. Keys compare by text
 * first, then by the numbers in order, so that item9 sorts before item10.
 */
package com.meltalor.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A key that sorts in "natural" order; meaning that embedded
 * sequences of digits are sorted in their numerical order.  Text
 * portions are sorted in alphabetical order, without regard to case.
 */
public class NaturalKey implements Comparable {
    /**
     * Input with every parsed digit run replaced by '0', lower-cased; runs too large for an int
     * stay as their digits.
     */
    final String normalizedText;
    final List numericParts;
    
    public NaturalKey(String s) {
        StringBuffer text = new StringBuffer();
        StringBuffer numbers = new StringBuffer();
        List longList = new ArrayList();
        
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            
            if (Character.isDigit(c)) {
                numbers.append(c);
            } else {
                // A non-digit ends any pending run, so a12b3 yields text a0b0 and numbers [12, 3].
                flushDigits(longList, text, numbers);
                text.append(c);
            }
        }
        
        // Flushes a run that ends the string.
        flushDigits(longList, text, numbers);

        normalizedText = text.toString().toLowerCase();
        numericParts = Collections.unmodifiableList(longList);
    }

    private static void flushDigits(List longList, StringBuffer text,
                             StringBuffer numbers) {
        if (numbers.length() > 0) {
            try {
                // A run that overflows int throws here and is kept as plain text with no list
                // entry.
                longList.add(new Integer(numbers.toString()));
                text.append('0');
            } catch (NumberFormatException ex) {
                text.append(numbers);
            }
            numbers.setLength(0);
        }
    }

    public int compareNatural(NaturalKey that) {
        int result = this.normalizedText.compareTo(that.normalizedText);
        if (result != 0) return result;

        // Reached only when texts match; for example v2.10 and v2.9 share text v0.0 and then
        // compare 10 against 9, giving 1.
        for (int i = 0; ; i++) {
            boolean thisDone = i == this.numericParts.size();
            boolean thatDone = i == that.numericParts.size();
            if (thisDone && thatDone) {
                // identical
                return 0;
            } else if (thisDone) {
                // this is shorter
                return -1;
            } else if (thatDone) {
                // that is shorter
                return 1;
            }
            
            result = ((Integer)this.numericParts.get(i)).compareTo((Integer)that.numericParts.get(i));
            if (result != 0) return result;
        }
    }
    
    @Override
    public boolean equals(Object other) {
        if (other instanceof NaturalKey) {
            NaturalKey that = (NaturalKey)other;
            return this.normalizedText.equals(that.normalizedText) &&
                this.numericParts.equals(that.numericParts);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, so equal keys hash equal.
        return normalizedText.hashCode() + 17 * numericParts.hashCode();
    }
    
    public int compareTo(Object o) {
        return compareNatural((NaturalKey)o);
    }
}
