/*
 * Builds a list report of the contacts of one type: each contact's name, phone and formatted
 * balance, under a header that holds the type label and the summed balance. buildData filters the
 * given parties by type and stores a "TypeName" entry in the header. createColumns later reads
 * that entry to label the first column, so columns depend on data produced by buildData.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.ReportHeader;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PartyListReport extends ReportBase {

	@Override
	protected List createColumns(ReportData model, TextMeasurer measurer) {
		List columns = new ArrayList();
		String typeName = (String) model.params.get("TypeName");
		columns.add(new ColumnSpec(typeName + " Name", 600, Alignment.LEFT, null));
		columns.add(new ColumnSpec("Phone Number", 250, Alignment.LEFT, null));
		columns.add(new ColumnSpec("Balance", 300, Alignment.RIGHT, null));
		return columns;
	}

	public static ReportData buildData(DocumentSession session, ContactType type, List parties) {
		// Appends 's' to the type label, so a label of Customer gives the title Customers.
		String title = type.label + 's';
		Map header = createHeaderMap(session.getCompanyInfo(), title);
		header.put("TypeName", type.label);
		List rows = new ArrayList();
		Amount balance = Amount.ZERO;
		for (Iterator i = parties.iterator(); i.hasNext();) {
			Contact2 party = (Contact2) i.next();
			// Parties of any other type are skipped and add nothing to the total.
			if (party.getContactType() == type) {
				List row = new ArrayList();
				row.add(party.getName());
				row.add(party.getPhone1());
				// The type's supplier flag is passed as the second argument to formatMoney, the
				// same argument AccountRow uses for its bracketNegatives flag.
				row.add(Formats.formatMoney(party.getBalance(), type.supplier));
				rows.add(new ValueList(row));
				balance = balance.add(party.getBalance());
			}
		}
		// The total is summed from the Amount values, not from the formatted row texts, and is
		// formatted with the same flag as the rows.
		header.put("TotalBalance", Formats.formatMoney(balance, type.supplier));
		DocumentTemplates templates = session.getSorter().getSelection();
		ReportHeader fonts = buildFonts(templates.getFonts());
		return new ReportData(header, rows, templates.getImages(), fonts);
	}

	@Override
	public String getTitle() {
		return "List of Customers";
	}

	public static String getListTitle(ContactType type) {
		return "List of " + type.label + 's';
	}

}
