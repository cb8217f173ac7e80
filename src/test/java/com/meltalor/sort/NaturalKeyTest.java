/*
 * Checks how NaturalKey orders references and when it treats two of them as equal.
 */
package com.meltalor.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class NaturalKeyTest {

    @Test
    void referencesSortByTheirTextThenTheirNumbersWithoutRegardToCase() {
        List<String> refs = new ArrayList<String>(
            Arrays.asList("INV10", "inv9", "Inv9a", "inv100", "A007", "a7", "b1", "99999999999"));
        refs.sort(Comparator.comparing(NaturalKey::new));
        // Text is compared before numbers, so Inv9a (text inva) comes after every inv key, and the
        // all-digit key, which has no text, comes first.
        assertEquals(Arrays.asList("99999999999", "A007", "a7", "b1", "inv9", "INV10", "inv100", "Inv9a"), refs);
        // Case and leading zeros are ignored: A007 and a7 make equal keys with equal hashes.
        assertEquals(new NaturalKey("A007"), new NaturalKey("a7"));
        assertEquals(new NaturalKey("A007").hashCode(), new NaturalKey("a7").hashCode());
    }
}
