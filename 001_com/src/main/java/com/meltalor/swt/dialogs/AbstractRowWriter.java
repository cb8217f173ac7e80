/*
 * Base for writers that add a company's data as rows to a RowTable.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.importexport.RowTable;
import com.meltalor.invoicing.Company;

abstract class AbstractRowWriter {
    abstract void write(RowTable builder, Company company);
}
