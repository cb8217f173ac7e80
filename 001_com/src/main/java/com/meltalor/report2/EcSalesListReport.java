/*
 * Builds the EC Sales List detail report. addAmount keeps only EU sales where the customer
 * accounts for VAT, and files each net amount under a PartyTradeKey of supply kind and contact.
 * populate then walks the inherited rowsByKey keys in sorted order. For each key it prints a
 * heading, the rows and a subtotal. It ends with a grand total taken from totalsByKey.
 */
package com.meltalor.report2;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EcSalesListReport extends LedgerReport {

	public EcSalesListReport(
		final Company company,
		final DateRange period) {
		
		super("EC Sales List Detail", company, columns(), period);
	}

	private static List columns() {
		final List cols = new ArrayList();
		cols.add(new ReportColumn("VAT Reg. No.", false, true, 90));
		cols.add(new ReportColumn("Date", false, false, 80));
		cols.add(new ReportColumn("ID", false, false, 50));
		cols.add(new ReportColumn("Memo", false, false, 190));
		cols.add(new ReportColumn("Amount", true, false, 90));
		return cols;
	}
	
	@Override
	protected void populate() {
		this.addContacts();
	}
	
	protected void addContacts() {
		this.addBlankRow();
		// Sorting uses PartyTradeKey.compareTo, so contacts appear by lower-cased name and then by
		// supply kind.
		final List keyOrder = new ArrayList(this.rowsByKey.keySet());
		Collections.sort(keyOrder);
		for (final Object o : keyOrder) {

			final PartyTradeKey key = (PartyTradeKey) o;
			final List vec = this.rowsFor(key);
			// A key with no rows gets no heading, rows or subtotal.
			final boolean blank = vec.isEmpty();
			if (blank) {
				continue;
			}
			final RowSource contactSource = 
				RowSource.forContact(key.contact);
			// The identifier is the VAT registration text, then the contact name in brackets, a
			// dash, and Services or Goods. A contact without VatInfo shows ??? in place of the
			// number.
			final String identifier = 
				this.vatRegNumber(key.contact)
				+ " ("
				+ key.contact.getName()
				+ ") - "
				+ this.tradeTypeName(key.tradeType);
			final ReportRow boxHeading =
				ReportRow.create(
					RowStyle.HEADING_MINOR,
					identifier,
					"",
					"",
					"",
					""
				);
			boxHeading.source = contactSource;
			this.addRow(boxHeading);
			this.addRows(vec);
			final BigDecimal value = this.totalFor(key);
			final String totalStr = Formats.formatMoney(value);
			final ReportRow totalRow = 
				ReportRow.create(
					RowStyle.SUBTOTAL_MAJOR, 
					identifier + " Total",
					"", // For date
					"", // Doc no
					"", // Memo
					totalStr
				);
			totalRow.source = contactSource;
			this.addRow(totalRow);
			this.addBlankRow();
		}
		
		final ReportRow totalRow = 
			ReportRow.create(
				RowStyle.TOTAL, 
				"Total for " + this.label(false),
				"", // For date
				"", // Doc no
				"", // Memo
				this.totalAmount()
			);
		this.addRow(totalRow);
		this.addBlankRow();
	}

	/**
	 * Only SERVICE and GOODS have names here. Any other SupplyKind throws a RuntimeException,
	 * which stops the report being built.
	 */
	private String tradeTypeName(final SupplyKind tradeType) {
		switch (tradeType) {
			case SERVICE:
				return "Services";
			case GOODS:
				return "Goods";
			default:
				throw 
					new RuntimeException(
						"Unknown trade type: " + tradeType
					);
		}
	}

	/**
	 * Sums every value in totalsByKey, casting each to BigDecimal, rather than adding up the
	 * subtotal rows printed above.
	 */
	private String totalAmount() {
		BigDecimal total = BigDecimal.ZERO;
		for (final Object obj : this.totalsByKey.values()) {
			final BigDecimal sub = (BigDecimal) obj;
			total = total.add(sub);
		}
		return Formats.formatMoney(total);
	}

	private String vatRegNumber(final Contact2 contact) {
		final VatInfo info = contact.getVatInfo();
		if (info == null) {
			return "???";
		}
		return info.toDisplayString();
	}
	
	@Override
	protected void addAmount(
		final DocumentBase document,
		final VatTreatment effectiveTreatment,
		final BigDecimal vatTotal,
		final BigDecimal totalBeforeTax,
		final Contact2 contact) {

		// All three conditions must hold. The recorded amount is totalBeforeTax; vatTotal is not
		// used in this report.
		if (effectiveTreatment.direction == TransactionDirection.SALE
			&& effectiveTreatment.location == TaxRegion.EU
			&& effectiveTreatment.handling
				== VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
			
			this.addRow(
				new PartyTradeKey(
					effectiveTreatment.tradeType,
					contact
				),
				document,
				totalBeforeTax
			);
		}
	}
	
}
