/*
 * Report that lists VAT return boxes 1 to 9 in order, one row per box holding its number,
 * description and amount, with blank rows between them. Amounts come from the owner's vatSource
 * and are formatted as money as each row is built.
 */
package com.meltalor.a.editors;

import java.util.List;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.VatBox;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

class VatReturnBoxes extends ReportBase
{
	final VatSummaryReport owner;

	VatReturnBoxes(VatSummaryReport owner, String reportTitle, Company service, List sources, String reportSubtitle)
	{
		super(reportTitle, service, sources, reportSubtitle);
		// Must be assigned before the first newBoxRow call, because each row reads
		// owner.vatSource.
		this.owner = owner;
		// All rows are added here in the constructor, so the box values are read once, when the
		// report is created.
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 1", "VAT due on sales and other outputs", VatBox.BOX_1));
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 2", "VAT due on EC aquisitions", VatBox.BOX_2));
		addBlankRow();
		// Box 3 and Box 5 get the subtotal and total styles, and every other box is a minor
		// heading.
		addRow(newBoxRow(RowStyle.SUBTOTAL_MINOR, "Box 3", "Total VAT due", VatBox.BOX_3));
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 4", "VAT reclaimed on purchases and other inputs", VatBox.BOX_4));
		addBlankRow();
		addRow(newBoxRow(RowStyle.TOTAL, "Box 5", "Net VAT to be paid to Customs (or reclaimed)", VatBox.BOX_5));
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 6", "Total value of sales excluding VAT", VatBox.BOX_6));
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 7", "Total value of purchases excluding VAT", VatBox.BOX_7));
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 8", "Total value of EC supplies excluding VAT", VatBox.BOX_8));
		addBlankRow();
		addRow(newBoxRow(RowStyle.HEADING_MINOR, "Box 9", "Total value of EC acquisitions excluding VAT", VatBox.BOX_9));
		addBlankRow();
	}

	private ReportRow newBoxRow(RowStyle rowType, String boxNumber, String description, VatBox box)
	{
		final ReportRow m = new ReportRow();
		m.type = rowType;
		// Three cells in order: box label, description and formatted amount.
		m.setCells(new String[] {
				boxNumber, description,
				Formats.formatMoney(owner.vatSource.boxValue(box))
		});
		return m;
	}
}
