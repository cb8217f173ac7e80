package com.meltalor.swt.dialogs;

import com.meltalor.importer.TableBuilder;
import com.meltalor.invoicing.Company;

/**
 * Writes one export table's rows for a company into the builder.
 */
abstract class AbstractRowWriter {
    abstract void write(TableBuilder builder, Company company);
}
