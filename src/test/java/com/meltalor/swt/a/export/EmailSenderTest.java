/*
 * Builds a company holding one customer with an email address and one sales invoice, opens it as a
 * document session, and has an EmailSender compose an email for that invoice. The jdic.mail.dir
 * property points the mail output at a temporary outbox. The test then expects one message folder
 * in that outbox, holding a message.txt with the address, subject and body from the template, and
 * one PDF whose first page shows the invoice number, date and page count.
 */
package com.meltalor.swt.a.export;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.document.DocumentSession;
import com.meltalor.importer.ContactImporter;
import com.meltalor.importer.InvoiceImporter;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.journal.ActionBatch;
import com.meltalor.swt.ui.NewCompany;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Email as PDF of an invoice: the PDF goes to the mail client with the email template filled in. */
class EmailSenderTest {

    @TempDir
    Path dir;

    /**
     * One header serves both imported rows, so every row must have these thirteen fields in this
     * order.
     */
    static final String[] HEADER = {"Type", "Name", "Email", "Date", "ID", "Memo", "Lines", "Line 1 Account",
        "Line 1 Amount", "VAT Treatment ID", "Line 1 Quantity", "Line 1 VAT Amount", "Line 1 VAT Rate"};

    @Test
    void theInvoiceIsAttachedAsAPdfAndTheTemplateFillsSubjectAndBody() throws Exception {
        Company company = NewCompany.create();
        ActionBatch batch = new ActionBatch(company);
        batch.addAndExecute(ContactImporter.importContact(
                new String[] {"Customer", "Acme Ltd", "bob@example.com", "", "", "", "", "", "", "", "", "", ""}, HEADER, company));
        // The invoice has one Sales line of 100.00 with quantity 2 and 20.00 VAT at 20%, and is
        // numbered INV7.
        batch.addAndExecute(InvoiceImporter.createSalesInvoice(
                new String[] {"Invoice", "Acme Ltd", "", "02/05/2025", "INV7", "", "1", "Sales", "100.00", "1", "2", "20.00", "20%"},
                HEADER, company));
        // The session is named Test Co, and that name appears in the expected subject line.
        DocumentSession session = DocumentSession.openFileWithPath(
                new File(dir.toFile(), "Test Co.slr").getPath(), company, "Test Co");
        // The invoice is the only PaidItem in the register, so it is taken as the first one.
        Document2 invoice = (Document2) session.getDocument().register.findByClass(PaidItem.class).get(0);
        File outbox = dir.resolve("outbox").toFile();
        System.setProperty("jdic.mail.dir", outbox.getPath());
        Shell shell = new Shell(Display.getDefault());
        try {
            // getShell is overridden so the sender uses the test's shell.
            EmailSender sender = new EmailSender() {
                protected Shell getShell() {
                    return shell;
                }
            };
            sender.composeEmail(new InvoiceEmail(invoice, session), shell);
        } finally {
            // Disposing the shell in finally releases it even when composing the email throws.
            shell.dispose();
        }

        File[] sent = outbox.listFiles();
        assertEquals(1, sent.length);
        String message = new String(Files.readAllBytes(new File(sent[0], "message.txt").toPath()), StandardCharsets.UTF_8);
        // The message must begin with the To and Subject lines, each ending in a plain newline.
        assertTrue(message.startsWith("To: bob@example.com\nSubject: Invoice INV7 from Test Co\n"), message);
        assertTrue(message.contains("Please find attached our Invoice INV7."), message);
        File[] pdfs = sent[0].listFiles((d, name) -> name.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        String page = new PdfTextExtractor(reader).getTextFromPage(1);
        // The PDF text must show the invoice number, the invoice date and the page count on one
        // line.
        assertTrue(page.contains("INV7 02/05/2025 1 of 1"), page);
    }
}
