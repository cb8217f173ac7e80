/*
 * Runs RsaCrypto.main twice with standard output captured and splits the output into lines. Each
 * run prints six lines: the bytes 1 to 5 follow a "Raw: " line as hex, and the encrypted block
 * comes last. The second run starts at index 6.
 */
package com.meltalor.util.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class RsaCryptoTest {

    @Test
    void theShippedPublicKeyEncryptsFiveBytesIntoOneRsaBlock() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RsaCrypto.main(new String[0]);
            RsaCrypto.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String[] lines = printed.toString().split("\n");
        assertEquals("Raw: ", lines[2]);
        assertEquals("0x01 0x02 0x03 0x04 0x05 ", lines[3]);
        // 256 hex values on one line make a single block of 256 bytes, which is 2048 bits.
        assertEquals(256, lines[5].trim().split(" ").length);
        // The padding is random: the same bytes never encrypt the same way twice.
        assertEquals(lines[1], lines[7]);
        // The block lines, at index 5 and 11, must differ between the two runs even though both
        // encrypt the same five bytes.
        assertNotEquals(lines[5], lines[11]);
    }
}
