package com.meltalor.report2;

import com.meltalor.invoicing.TreatmentAmount;

/**
 * RunningTotals keeps state between calls, so the order of visits changes its results.
 */
interface SectionVisitor {

	void visit(TreatmentAmount item);

}
