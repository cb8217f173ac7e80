/*
 * Drives a spreadsheet import: importFile reads a CSV file into a grid, and importRows checks the
 * header, sends each data row by its Type cell to the importer for that type, and adds each
 * resulting document to one ActionBatch. Every row yields a RowMessage, OK with the document's
 * description or ERROR with the exception text, and an ImportException on one row does not stop
 * the rest. The batch is committed once at the end, and ImportResult returns the messages with
 * that committed group, or null when the header is missing or wrong.
 */
package com.meltalor.importexport;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.ActionBatch;
import com.meltalor.journal.SystemTask;
import com.meltalor.journal.ImportBatchSerializer;
import com.meltalor.journal.ActionGroup;
import com.meltalor.importer.AccountRowParser;
import com.meltalor.importer.ContactImporter;
import com.meltalor.importer.ImportException;
import com.meltalor.importer.ImportResult;
import com.meltalor.importer.JobRowParser;
import com.meltalor.importer.RowCallback;
import com.meltalor.importer.RowMessage;
import com.meltalor.importer.RowStatus;
import com.meltalor.importer.SpendMoneyImporter;
import com.meltalor.importer.TransactionRowParser;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.SystemClock;
import com.meltalor.util.CsvUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImportService
{
    public static ImportResult importFile(DocumentSession doc, String filename, RowCallback progress)
            throws IOException
    {
        FileInputStream strm = new FileInputStream(filename);
        String[][] csv;
        try
        {
            // The whole file is parsed before the stream closes; the finally closes it even when
            // parsing throws.
            csv = CsvUtils.readCsv(strm);
        }
        finally
        {
            strm.close();
        }
        return importRows(doc, csv, progress);
    }

    public static void addImportBatch(DocumentSession doc, ActionGroup batch)
    {
        doc.fetchRecord(batch, new ImportBatchSerializer());
    }

    public static ImportResult importRows(DocumentSession doc, String[][] csv, RowCallback progress)
    {
        CsvUtils.toPlatformNewlines(csv);
        if (csv.length != 0)
        {
            // Only the header is normalized, so a column written as *Name, or padded with
            // non-breaking spaces, becomes the plain Name the importers ask for.
            normalizeCells(csv[0]);
        }
        List<RowMessage> result = new ArrayList<RowMessage>();
        if (csv.length == 0 || csv[0].length == 0)
        {
            // An empty file or an empty header row yields no messages and no batch.
            return new ImportResult(result, null);
        }
        if (!csv[0][0].equalsIgnoreCase("Type"))
        {
            addError(result, 0, "Header row must begin with Type column");
            return new ImportResult(result, null);
        }

        // Messages use CSV row indexes, so the header is row 0 and data rows start at 1.
        addResult(result, 0, "Header Row");

        Company context = doc.getDocument();
        ActionBatch builder = new ActionBatch(context);
        String[] columns = csv[0];

        // The progress total adds a sixth of the row count: with 13 rows segmentSum is 15, rows
        // report 1 to 12 of 15, and the call after commit reports 14 of 15.
        int segment = csv.length / 6;
        int segmentSum = csv.length + segment;

        for (int row = 1; row < csv.length; ++row)
        {
            String[] cells = csv[row];
            TransactionDocument delta;
            try
            {
                delta = importRow(cells, columns, context);
                // addAndExecute runs before the message is recorded, so a row counts as OK only
                // when both the import and this call return normally.
                builder.addAndExecute(delta);
                addResult(result, row, delta.getDescription());
            }
            catch (ImportException e)
            {
                // Only ImportException is caught, so it fails just this row; other exception types
                // leave the loop.
                addError(result, row, e.getMessage());
            }
            progress.accept(row, segmentSum);
        }
        // The commit happens even when every data row failed, tagged with SystemTask.IMPORT, the
        // session's user name and the current time.
        ActionGroup batch = builder.commit(SystemTask.IMPORT, doc.getUserName(), SystemClock.now());
        progress.accept(segmentSum - 1, segmentSum);
        return new ImportResult(result, batch);
    }

    private static TransactionDocument importRow(String[] cells, String[] columns, Company context)
            throws ImportException
    {
        // A row with no cells has no Type to dispatch on.
        if (cells.length == 0)
        {
            throw new ImportException("Blank Row");
        }
        String rowType = cells[0];
        TransactionDocument delta;
        // Row types match here ignoring case, and so do the importers that pick variants.
        if (rowType.equalsIgnoreCase("Customer") || rowType.equalsIgnoreCase("Supplier"))
        {
            delta = ContactImporter.importContact(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Account") || rowType.equalsIgnoreCase("Account Group"))
        {
            delta = AccountRowParser.parseAccount(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("General Transaction"))
        {
            delta = TransactionRowParser.parseTransactionRow(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Invoice") || rowType.equalsIgnoreCase("Credit Note")
                 || rowType.equalsIgnoreCase("Quote") || rowType.equalsIgnoreCase("Purchase Order"))
        {
            delta = com.meltalor.importer.InvoiceImporter.createSalesInvoice(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Invoice Payment") || rowType.equalsIgnoreCase("Credit Allocation") 
                 || rowType.equalsIgnoreCase("Advance Payment"))
        {
            delta = InvoiceImporter.importInvoiceOrPayment(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Money Paid Out") || rowType.equalsIgnoreCase("Money Received"))
        {
            delta = SpendMoneyImporter.createPurchase(cells, columns, context);
        }
        else if (rowType.equalsIgnoreCase("Job or Department"))
        {
            delta = JobRowParser.parseJobRow(cells, columns, context);
        }
        else
        {
            // The message quotes the raw Type cell so the user sees the text that matched nothing.
            throw new ImportException("Invalid Type - '" + rowType + "'");
        }
        return delta;
    }

    private static void normalizeCells(String[] cells)
    {
        for (int n = 0; n < cells.length; ++n)
        {
            cells[n] = cells[n].replace('\u00A0', ' '); // non-breaking space
            cells[n] = cells[n].replace('*', ' ');
            cells[n] = cells[n].trim();
        }
    }

    private static void addResult(List result, int row, String message)
    {
        addResultWithStatus(result, row, message, RowStatus.OK);
    }

    private static void addError(List result, int row, String message)
    {
        addResultWithStatus(result, row, message, RowStatus.ERROR);
    }

    /**
     * Successes and errors share RowMessage and differ only by status.
     */
    private static void addResultWithStatus(List result, int row, String message, RowStatus status)
    {
        RowMessage error = new RowMessage(message, status, row);
        result.add(error);
    }
}
