/*
 * Receipt and payment-notice report fed from a journal model's source. The book comes from the
 * source, and the selected item counts only when it is a Document3.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.JournalModel;

import com.meltalor.invoicing.Document3;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.report.ReceiptPaymentNoticeReport;

public class DeliveryNoteSelection extends ReceiptPaymentNoticeReport {
	private JournalModel ledger;
	public DeliveryNoteSelection(JournalModel transactions) {
		ledger = transactions;
	}

	@Override
	protected DocumentSession getSource() {
		return ledger.getSource().getBook();
	}

	@Override
	public Document3 getSelectedItem() {
		DocumentBase document = ledger.getSource().getSelectedItem();
		// Any other selected document type gives null, just as when nothing is selected.
		return document instanceof Document3 ? (Document3) document : null;
	}
}
