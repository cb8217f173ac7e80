/*
 * Builds the CSV export. Each AbstractRowWriter in turn appends the company's rows to one shared
 * RowTable, and the finished table is written to the stream as CSV.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.Company;
import com.meltalor.importexport.RowTable;
import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.util.CsvUtils;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

class ExportWriter implements StreamWriter {

    ExportWriter(ExportDataDialog owner,
	    List rowWriters, Company company) {
	this.owner = owner;
	this.rowWriters = rowWriters;
	this.company = company;
    }

    public void writeTo(FileOutputStream fout) {
	final RowTable table = new RowTable();
	// List order fixes row order in the file; every element must be an AbstractRowWriter, or the
	// cast fails.
	for (Iterator it = rowWriters.iterator(); it.hasNext();) {
	    final AbstractRowWriter rowWriter =
		(AbstractRowWriter)it.next();
	    rowWriter.write(table, company);
	}

	CsvUtils.writeCsv(fout, table.toArray());
    }

    private final ExportDataDialog owner;
    private final List rowWriters;
    private final Company company;
}
