package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Document3;
import com.meltalor.report.ReceiptPaymentNoticeReport;

/**
 * The receipt or payment notice of one saved payment, as the payment window prints it.
 */
class PaymentNotice extends ReceiptPaymentNoticeReport {
	final DocumentSession session;
	final Document3 payment;

	PaymentNotice(DocumentSession session, Document3 payment) {
		this.session = session;
		this.payment = payment;
	}

	@Override
	protected DocumentSession getSource() {
		return session;
	}

	@Override
	public Document3 getSelectedItem() {
		return payment;
	}
}
