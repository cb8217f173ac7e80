/*
 * Builds a company with one imported customer and an invoice, a quote and a credit note for it,
 * opens a session on it, and prints each document through the program's own report classes. pdf
 * renders a report with PDF font metrics, writes it with PdfExporter and extracts the text of page
 * 1 with the PDF library's reader. The assertions check the laid-out lines, the document headers,
 * the VAT summary for each rate, the delivery note without prices and the balance on the customer
 * statement.
 */
package com.meltalor.documents;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.a.report.CustomerStatementReport;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.a.transactions.DeliveryNoteExport;
import com.meltalor.document.DocumentSession;
import com.meltalor.importer.ContactImporter;
import com.meltalor.importer.InvoiceImporter;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Document2;
import com.meltalor.journal.ActionBatch;
import com.meltalor.ledger2.Contact2;
import com.meltalor.a.report.ReportData;
import com.meltalor.pdf.PdfExporter;
import com.meltalor.pdf.PdfFontMetrics;
import com.meltalor.report.ReportTemplate;
import com.meltalor.swt.ui.NewCompany;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The documents of a customer printed from the company's templates, through the layouts the
 * program prints and emails them with.
 */
class DocumentPrintTest {

    @TempDir
    Path dir;

    static final String[] HEADER = {"Type", "Name", "Date", "ID", "Lines", "Line 1 Account", "Line 1 Amount",
        "VAT Treatment ID", "Line 1 Quantity", "Line 1 VAT Amount", "Line 1 VAT Rate", "Line 1 Description", "Address", "Counterparty Reference",
        "Line 2 Account", "Line 2 Amount", "Line 2 Quantity", "Line 2 VAT Amount", "Line 2 VAT Rate", "Line 2 Description", "Comments"};

    /**
     * Only page 1 is extracted, so the assertions expect each document to fit on one page, as its
     * 1 of 1 shows.
     */
    static String pdf(ReportTemplate report) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfExporter.write(out, report.render(new PdfFontMetrics()));
        PdfReader reader = new PdfReader(out.toByteArray());
        return new PdfTextExtractor(reader).getTextFromPage(1);
    }

    /**
     * Returns the first Document2 in the register whose description equals the given ID, or null
     * if none matches.
     */
    static Document2 find(Company company, String id) {
        for (Object o : company.register.getItems())
            if (o instanceof Document2 && ((DocumentBase) o).getDescription().equals(id))
                return (Document2) o;
        return null;
    }

    @Test
    void eachDocumentOfACustomerIsLaidOutFromItsTemplateWithItsFigures() throws Exception {
        Company books = NewCompany.create();
        ActionBatch batch = new ActionBatch(books);
        batch.addAndExecute(ContactImporter.importContact(new String[] {"Customer", "Acme Ltd"}, new String[] {"Type", "Name"}, books));
        // Invoice lines: 2 at £100.00 with £20.00 VAT at 20%, and 1 at £50.00 with £2.50 at 5%,
        // totalling £172.50; the quote is 3 at £30.00 plus £6.00, and the credit note 1 at £10.00
        // plus £2.00.
        String[][] docs = {
            {"Invoice", "Acme Ltd", "02/01/2025", "INV1", "2", "Sales", "100.00", "1", "2", "20.00", "20%", "Widgets", "1 Dock Road", "PO-55",
                "Sales", "50.00", "1", "2.50", "5%", "Fuel", "Spring order"},
            {"Quote", "Acme Ltd", "03/01/2025", "Q1", "1", "Sales", "30.00", "1", "3", "6.00", "20%", "Bolts", "", "", "", "", "", "", "", "", ""},
            {"Credit Note", "Acme Ltd", "04/01/2025", "CN1", "1", "Sales", "10.00", "1", "1", "2.00", "20%", "Returned widget", "", "", "", "", "", "", "", "", ""},
        };
        // Each import is added to the batch and executed against the books at once.
        for (String[] doc : docs)
            batch.addAndExecute(InvoiceImporter.createSalesInvoice(doc, HEADER, books));
        DocumentSession session = DocumentSession.openFileWithPath(new File(dir.toFile(), "Test Co.slr").getPath(), books, "Test Co");
        Company company = session.getDocument();

        String invoice = pdf(new InvoiceEmail(find(company, "INV1"), session));
        // The line reads quantity, description, unit price, amount and rate; the unit price is
        // 100.00 / 2 = £50.00.
        assertTrue(invoice.contains("2 Widgets £50.00 £100.00 20%"), invoice);
        assertTrue(invoice.contains("Invoice No. Date Page\nINV1 02/01/2025 1 of 1"), invoice);
        assertTrue(invoice.contains("Purchase Order No. Terms\nPO-55"), invoice);
        // Two VAT rates: the summary gives each rate's VAT and net.
        assertTrue(invoice.contains("VAT Rate 5%: VAT Amount £2.50 (Net £50.00)"), invoice);
        assertTrue(invoice.contains("VAT Rate 20%: VAT Amount £20.00 (Net £100.00)"), invoice);
        String quote = pdf(new InvoiceEmail(find(company, "Q1"), session));
        assertTrue(quote.contains("3 Bolts £10.00 £30.00 20%"), quote);
        assertTrue(quote.contains("Quote No. Date Page\nQ1 03/01/2025 1 of 1"), quote);
        // The quote total is 30.00 + 6.00 = £36.00.
        assertTrue(quote.contains("£36.00"), quote);
        String credit = pdf(new InvoiceEmail(find(company, "CN1"), session));
        assertTrue(credit.contains("1 Returned widget £10.00 £10.00 20%"), credit);
        assertTrue(credit.contains("CN1 04/01/2025 1 of 1"), credit);
        // The delivery note is made from the invoice but shows only quantities and descriptions,
        // with the invoice's address under Ship To.
        String delivery = pdf(new DeliveryNoteExport(find(company, "INV1"), session));
        assertTrue(delivery.contains("2 Widgets\n"), delivery);
        assertTrue(delivery.contains("Ship To:\n1 Dock Road"), delivery);
        assertFalse(delivery.contains("£"), delivery);

        Contact2 acme = company.contacts.findByName("Acme Ltd");
        // An anonymous statement report tied to this session and customer: buildData passes both
        // to the three-argument buildData, and the type label is fixed.
        String statement = pdf(new CustomerStatementReport() {
            public ReportData buildData(boolean colour) {
                return buildData(session, acme, colour);
            }

            public String getTypeLabel() {
                return "Statement";
            }
        });
        // The quote owes nothing; the credit note takes its 12.00 off the invoice's 172.50.
        assertTrue(statement.contains("02/01/2025 INV1 Spring order"), statement);
        assertTrue(statement.contains("04/01/2025 CN1"), statement);
        assertFalse(statement.contains("Q1"), statement);
        assertTrue(statement.contains("Total Due:"), statement);
        // 172.50 - 12.00 = 160.50 is the total due.
        assertTrue(statement.contains("£160.50"), statement);
    }
}
