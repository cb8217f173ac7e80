package com.meltalor.a.editors;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatBox;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.VatReturnDetailReport;
import com.meltalor.ui.Formats;
import com.meltalor.util.SystemClock;

/**
 * The VAT return the VAT return wizard prepares: the detail report of the chosen period (its
 * boxes), saved as a PDF through the PDF consumer, and the VAT payment that the return's box 5
 * asks for, recorded as money paid out (or, for a reclaim, money received) against the tax
 * liability account.
 */
public class VatPaymentEditor {

	private final ServiceBinder host;
	final ReportConsumer printer;
	private final ReportConsumer pdfExporter;
	private DateRange period;
	private VatReturnDetailReport report;

	public VatPaymentEditor(ServiceBinder host, ReportConsumer printer, ReportConsumer pdfExporter) {
		Validate.notNull(host);
		this.host = host;
		this.printer = printer;
		this.pdfExporter = pdfExporter;
	}

	/**
	 * Builds the return for the period from the company's transactions.
	 */
	public void setDetails(DateRange period) {
		Validate.notNull(period);
		this.period = period;
		this.report = new VatReturnDetailReport(host.session.getDocument(), period);
	}

	public VatReturnDetailReport getEditorModel() {
		return report;
	}

	/**
	 * Hands the detail report of the current return to the PDF consumer.
	 */
	public void refresh() {
		pdfExporter.accept(new RecordSourceAdapter(this, true));
	}

	/**
	 * Records the payment of box 5, dated today: a positive box 5 is paid out of the default
	 * paid-from account, a negative one (a reclaim) received into the default paid-into account.
	 * Its one line, outside VAT, goes to the tax liability account.
	 */
	public void saveTransaction() {
		BigDecimal due = report.boxValue(VatBox.BOX_5);
		MoneyDirection mode = due.signum() < 0 ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		DefaultAccount bankKey = mode == MoneyDirection.MONEY_IN ? DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT
				: DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT;
		MoneyAccount bank = (MoneyAccount) host.session.getDefaultAccounts().getMappings().get(bankKey);
		MoneyAccount vatAccount = (MoneyAccount) host.session.getDefaultAccounts().getMappings().get(DefaultAccount.TAX_LIABILITY);
		// Lines carry the side's sign (money out negative), so the line is box 5 negated either way.
		List lines = Collections.singletonList(new AccountLineItem(vatAccount, new Amount(due, false), TaxRate.zero(),
				Amount.ZERO));
		AllocationType type = MoneyEntryFactory.createPaymentSummary(host.session, mode);
		type.createAllocation("HM Revenue & Customs", null, SystemClock.currentLocalDate(), bank, null, lines, "",
				"VAT Return " + Formats.formatDateRange(period), VatTreatment.empty(), null, null, null);
	}
}
