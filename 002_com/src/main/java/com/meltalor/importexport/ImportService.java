package com.meltalor.importexport;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger.settings.GroupBuilder;
import com.meltalor.ledger.settings.GroupOrigin;
import com.meltalor.ledger.settings.ImportBatchEdit;
import com.meltalor.settings.TransactionGroup;
import com.meltalor.transaction.view.Document;
import com.meltalor.util.Clock;
import com.meltalor.util.CsvUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImportService
{
    public static ImportResult importFile(Document doc, String filename, ProgressListener progress)
            throws IOException
    {
        FileInputStream strm = new FileInputStream(filename);
        String[][] csv = CsvUtils.readCsv(strm);
        strm.close();
        ImportResult result = importRows(doc, csv, progress);
        return result;
    }

    public static void addImportBatch(Document doc, TransactionGroup batch)
    {
        doc.execute(batch, new ImportBatchEdit());
    }

    public static ImportResult importRows(Document doc, String[][] csv, ProgressListener progress)
    {
        // Only the header row is normalized. Data cells keep their non-breaking spaces and
        // asterisks.
        CsvUtils.applyLineBreaks(csv);
        if (csv.length != 0)
        {
            normalizeCells(csv[0]);
        }
        List<RowError> result = new ArrayList<RowError>();
        // An empty file or an empty header row gives no messages and no batch.
        if (csv.length == 0 || csv[0].length == 0)
        {
            return new ImportResult(result, null);
        }
        // Every importer reads cells[0] as the row type, so the header must name that column Type.
        if (!csv[0][0].equalsIgnoreCase("Type"))
        {
            addError(result, 0, "Header row must begin with Type column");
            return new ImportResult(result, null);
        }

        // Row 0 gets an OK entry, so the results hold one entry per row, including the header.
        addResult(result, 0, "Header Row");

        EditContext context = doc.getEditContext();
        GroupBuilder builder = new GroupBuilder(context);
        String[] columns = csv[0];

        // The progress total adds a sixth for building the batch. For example, 60 rows give a
        // segment of 10 and a total of 70. Rows report up to 59, then 69 after the build.
        int segment = csv.length / 6;
        int segmentSum = csv.length + segment;

        for (int row = 1; row < csv.length; ++row)
        {
            String[] cells = csv[row];
            Posting delta;
            // A failing row is recorded as an error and skipped. The batch is still built from the
            // other rows.
            try
            {
                delta = importRow(cells, columns, context);
                builder.add(delta);
                addResult(result, row, delta.getCategory());
            }
            catch (ImportException e)
            {
                addError(result, row, e.getMessage());
            }
            progress.report(row, segmentSum);
        }
        TransactionGroup batch = builder.build(GroupOrigin.IMPORT, doc.getImportOptions(), Clock.now());
        progress.report(segmentSum - 1, segmentSum);
        ImportResult importResult = new ImportResult(result, batch);
        return importResult;
    }

    private static Posting importRow(String[] cells, String[] columns, EditContext context)
            throws ImportException
    {
        if (cells.length == 0)
        {
            throw new ImportException("Blank Row");
        }
        String rowType = cells[0];
        Posting delta;
        // Row types match here ignoring case. The importers then compare cells[0] exactly to pick
        // variants.
        if (rowType.equalsIgnoreCase("Customer") || rowType.equalsIgnoreCase("Supplier"))
        {
            delta = ContactImporter.importContact(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Account") || rowType.equalsIgnoreCase("Account Group"))
        {
            delta = AccountImporter.importAccount(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("General Transaction"))
        {
            delta = GeneralTransactionParser.parseGeneralTransaction(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Invoice") || rowType.equalsIgnoreCase("Credit Note")
                 || rowType.equalsIgnoreCase("Quote") || rowType.equalsIgnoreCase("Purchase Order"))
        {
            delta = InvoiceImporter2.importInvoice(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Invoice Payment") || rowType.equalsIgnoreCase("Credit Allocation") 
                 || rowType.equalsIgnoreCase("Advance Payment"))
        {
            delta = InvoiceImporter.importInvoiceOrPayment(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Money Paid Out") || rowType.equalsIgnoreCase("Money Received"))
        {
            delta = PaymentImporter.importPayment(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Job or Department"))
        {
            delta = JobImporter.importJob(cells, columns, context);
        }
        else
        {
            throw new ImportException("Invalid Type - '" + rowType + "'");
        }
        return delta;
    }

    private static void normalizeCells(String[] cells)
    {
        for (int n = 0; n < cells.length; ++n)
        {
            cells[n] = cells[n].replace('\u00A0', ' '); // non-breaking space
            // Asterisks turn into spaces and are then trimmed, so a header "Name *" still matches
            // "Name".
            cells[n] = cells[n].replace('*', ' ');
            cells[n] = cells[n].trim();
        }
    }

    private static void addResult(List result, int row, String message)
    {
        addResultWithStatus(result, row, message, ValidationOutcome.OK);
    }

    private static void addError(List result, int row, String message)
    {
        addResultWithStatus(result, row, message, ValidationOutcome.ERROR);
    }

    /**
     * Successes and errors share RowError and differ only by status.
     */
    private static void addResultWithStatus(List result, int row, String message, ValidationOutcome status)
    {
        RowError error = new RowError(message, status, row);
        result.add(error);
    }
}
