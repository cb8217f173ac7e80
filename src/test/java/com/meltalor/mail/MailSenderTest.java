/*
 * Checks that MailSender.send hands a message and its attachment to the mail client. The test
 * reads what lands in the directory named by the "jdic.mail.dir" system property. Each send is
 * expected to create one entry there. The entry holds a message.txt with To and Subject headers
 * followed by the body, and a copy of the attachment under its own file name.
 */
package com.meltalor.mail;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailSenderTest {

    /**
     * JUnit gives each test a new temporary directory, so the outbox starts empty and onlyMessage
     * can expect exactly one entry.
     */
    @TempDir
    Path dir;

    static File onlyMessage(File outbox) {
        File[] sent = outbox.listFiles();
        assertEquals(1, sent.length);
        return sent[0];
    }

    @Test
    void messageAndAttachmentGoToTheMailClient() throws Exception {
        File outbox = dir.resolve("outbox").toFile();
        System.setProperty("jdic.mail.dir", outbox.getPath());
        File pdf = dir.resolve("Invoice 7.pdf").toFile();
        Files.write(pdf.toPath(), new byte[] { 1, 2, 3 });

        MailSender.send("bob@example.com", "Invoice 7", "Please find attached.", pdf.getPath());

        File sent = onlyMessage(outbox);
        String text = new String(Files.readAllBytes(new File(sent, "message.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("To: bob@example.com\nSubject: Invoice 7\n"), text);
        assertTrue(text.endsWith("\nPlease find attached."), text);
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(sent, "Invoice 7.pdf").toPath()));
    }

    @Test
    void aValueWithoutAtSignIsNoRecipientAndAMissingAttachmentFails() throws Exception {
        File outbox = dir.resolve("outbox").toFile();
        System.setProperty("jdic.mail.dir", outbox.getPath());
        File pdf = dir.resolve("a.pdf").toFile();
        Files.write(pdf.toPath(), new byte[] { 9 });

        // A recipient without an at sign is dropped, leaving the To header empty, but the message
        // is still written.
        MailSender.send("Bob", "Statement", "Body", pdf.getPath());
        String text = new String(Files.readAllBytes(new File(onlyMessage(outbox), "message.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("To: \n"), text);

        // A missing attachment file makes send throw MailException.
        assertThrows(MailException.class, () -> MailSender.send("bob@example.com", "S", "B", dir.resolve("missing.pdf").toString()));
    }
}
