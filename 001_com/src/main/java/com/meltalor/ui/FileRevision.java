/*
 * Decides whether another saved file for the same company is a later revision of a given file. The
 * constructor loads the given file, asks the FileResolver for a file under the company's name, and
 * compares their transaction documents. When the other file strictly extends this one, it records
 * a summary of each: the file, its item count, and the last document's description and date. Any
 * exception is swallowed, and the fields take the values reached so far, so a failed load gives
 * isNewer false and null records.
 */
package com.meltalor.ui;

import com.meltalor.AppLog;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.document.DocumentSession;
import com.meltalor.serialization.TransactionDocumentListSerializer;
import com.meltalor.util.io.ChecksumOutputStream;
import com.meltalor.util.io.SnapshotWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.Adler32;

public final class FileRevision {
	public final boolean isNewer;
	/**
	 * Non-null only when isNewer is true.
	 */
	public final ExportRecord localState;
	public final ExportRecord recentState;

	public FileRevision(File state, FileResolver recent) {
		boolean newer = false;
		ExportRecord localRecord = null;
		ExportRecord recentRecord = null;

		try {
			Company company = DocumentSession.loadFromFile(state);
			File recentFile = recent.findFile(company.getName());

			if (recentFile == null) {
				AppLog.logInfo("No recent file for " + company.getName());
			} else {
				Company recentCompany = DocumentSession.loadFromFile(recentFile);
				newer = isRevisionOf(company, recentCompany);

				if (newer) {
					localRecord = summarize(state, company);
					recentRecord = summarize(recentFile, recentCompany);
				}
			}
		} catch (Exception exception) {
		}

		isNewer = newer;
		localState = localRecord;
		recentState = recentRecord;
	}

	/**
	 * Precondition: the company has at least one document. This holds when called here, because
	 * isRevisionOf rejects an empty left side and requires the right side to be longer.
	 */
	private ExportRecord summarize(File file, Company company) {
		ExportRecord record = new ExportRecord();
		record.file = file;
		// The count comes from the register's items, not from the documents list.
		record.count = company.register.getItems().size();
		TransactionDocument lastTransaction = (TransactionDocument) company.getDocuments()
				.get(company.getDocuments().size() - 1);
		record.description = lastTransaction.getDescription();
		record.date = lastTransaction.getDate();
		return record;
	}

	// True when left's transactions are a non-empty strict prefix of right's.
	private boolean isRevisionOf(Company left, Company right) {
		if (!left.getName().equals(right.getName()))
			return false;

		List leftDocuments = left.getDocuments();
		List rightDocuments = right.getDocuments();

		// The other file must be strictly longer. For example, 5 against 7 documents goes on to
		// the comparison, while 7 against 7 is rejected.
		if (leftDocuments.size() >= rightDocuments.size())
			return false;

		if (leftDocuments.isEmpty())
			return false;

		for (int i = 0; i < leftDocuments.size(); i++) {
			TransactionDocument leftTransaction = (TransactionDocument) leftDocuments.get(i);
			TransactionDocument rightTransaction = (TransactionDocument) rightDocuments.get(i);

			// Documents at the same index are treated as equal when the checksums of their
			// serialised forms match.
			if (checksum(leftTransaction) != checksum(rightTransaction))
				return false;
		}

		return true;
	}

	private long checksum(TransactionDocument transaction) {
		// The transaction is written through a SnapshotWriter into a ChecksumOutputStream built on
		// this Adler32, whose value is then returned. Write failures are rethrown unchecked.
		Adler32 adler32 = new Adler32();

		SnapshotWriter snapshotwriter = new SnapshotWriter(
				new ChecksumOutputStream(adler32));

		try {
			snapshotwriter.writeItem(transaction, TransactionDocumentListSerializer.serializers);
		} catch (IOException ioexception) {
			throw new RuntimeException(ioexception);
		}

		return adler32.getValue();
	}
}
