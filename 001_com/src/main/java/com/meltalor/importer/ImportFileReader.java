/*
 * Reads a CSV import file and turns each data row into a transaction document, which is executed
 * into one batch while an OK or error message is collected for each row. The first row must be a
 * header starting with Type. Every later row is dispatched on its first cell to a row parser, and
 * an ImportException from a row becomes an error message without stopping the rest. After all
 * rows, the batch is committed as one import action group, which the caller can pass to
 * submitImport.
 */
package com.meltalor.importer;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.ActionBatch;
import com.meltalor.journal.ActionGroup;
import com.meltalor.journal.ImportBatchSerializer;
import com.meltalor.journal.SystemTask;
import com.meltalor.util.CsvUtils;
import com.meltalor.util.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Code to parse an import file. */
public class ImportFileReader {

	public static ImportResult importFile(DocumentSession session, String file, RowCallback callback) throws IOException {
		// The stream is closed in the finally block even if CSV reading throws.
		FileInputStream stream = new FileInputStream(file);
		String[][] values;
		try {
			values = CsvUtils.readCsv(stream);
		} finally {
			stream.close();
		}

		return parseRows(session, values, callback);
	}


	public static void submitImport(DocumentSession session, ActionGroup group) {
		ImportBatchSerializer serializer = new ImportBatchSerializer();
		session.invoke(group, serializer);
	}


	public static ImportResult parseRows(DocumentSession session, String[][] values, RowCallback callback) {
		// Only header cells are cleaned. Non-breaking spaces and asterisks become spaces before
		// trimming, so a header "*Name" matches "Name"; data cells are left as read.
		CsvUtils.toPlatformNewlines(values);
		if (values.length != 0) {
			trimCells(values[0]);
		}
		List<RowMessage> messages = new ArrayList<RowMessage>();

		// An empty file or empty header row yields no messages and a null group, so nothing is
		// committed.
		if (values.length == 0 || values[0].length == 0) {
			// blank file
			return new ImportResult(messages, null);
		}
		String firstField = values[0][0];

		if (!firstField.equalsIgnoreCase("Type")) {
			addError(messages, 0, "Header row must begin with Type column");
			return new ImportResult(messages, null);
		}
		addSuccess(messages, 0, "Header Row");
		Company company = session.getDocument();
		ActionBatch batch = new ActionBatch(company);

		String[] headers = values[0];
		// extra progress steps cover committing the batch
		int commitSteps = values.length / 6;
		int totalSteps = values.length + commitSteps;

		for (int i = 1; i < values.length; i++) {
			String[] cells = values[i];
			try {
				// Each action is executed as it is added, before the next row is parsed. Message
				// indices match the spreadsheet rows, with 0 as the header.
				TransactionDocument action = parseRow(cells, headers, company);
				batch.addAndExecute(action);
				addSuccess(messages, i, action.getDescription());
			} catch (ImportException e) {
				addError(messages, i, e.getMessage());
			}
			callback.accept(i, totalSteps);
		}
		// The batch is committed even when every data row failed.
		ActionGroup group = batch.commit(SystemTask.IMPORT, session.getDocumentName(), SystemClock.now());
		callback.accept(totalSteps - 1, totalSteps);

		return new ImportResult(messages, group);
	}


	private static TransactionDocument parseRow(String[] cells, String[] headers, Company company) throws ImportException {
		// A row with no cells at all is reported as blank.
		if (cells.length == 0) {
			throw new ImportException("Blank Row");
		}
		String type = cells[0];

		// Type matching ignores case but not surrounding spaces, because data cells are never
		// trimmed.
		if (type.equalsIgnoreCase("Customer") || type.equalsIgnoreCase("Supplier")) {
			return ContactImporter.importContact(cells, headers, company);
		}
		if (type.equalsIgnoreCase("Account") || type.equalsIgnoreCase("Account Group")) {
			return AccountRowParser.parseAccount(cells, headers, company);
		}
		if (type.equalsIgnoreCase("General Transaction")) {
			return TransactionRowParser.parseTransactionRow(cells, headers, company);
		}
		if (type.equalsIgnoreCase("Invoice") || type.equalsIgnoreCase("Credit Note") ||
				type.equalsIgnoreCase("Quote") || type.equalsIgnoreCase("Purchase Order")) {
			return InvoiceImporter.createSalesInvoice(cells, headers, company);
		}
		if (type.equalsIgnoreCase("Invoice Payment") || type.equalsIgnoreCase("Credit Allocation")) {
			return PaymentImporter.importPayment(cells, headers, company);
		}
		if (type.equalsIgnoreCase("Money Paid Out") || type.equalsIgnoreCase("Money Received")) {
			return SpendMoneyImporter.createPurchase(cells, headers, company);
		}
		if (type.equalsIgnoreCase("Job or Department")) {
			return JobRowParser.parseJobRow(cells, headers, company);
		}

		throw new ImportException("Invalid Type - '" + type + "'");
	}


	private static void trimCells(String[] cells) {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = cells[i].replace('\u00A0', ' ');  // nbsp -> space
			cells[i] = cells[i].replace('*', ' ');  // asterisk -> space

			cells[i] = cells[i].trim();
		}
	}


	private static void addSuccess(List<RowMessage> messages, int rowIndex, String message) {
		addMessage(messages, rowIndex, message, RowStatus.OK);
	}


	private static void addError(List<RowMessage> messages, int rowIndex, String message) {
		addMessage(messages, rowIndex, message, RowStatus.ERROR);
	}


	private static void addMessage(List<RowMessage> messages, int rowIndex, String message, RowStatus status) {
		messages.add(new RowMessage(message, status, rowIndex));
	}
}
