/*
 * Callback that receives ItemAmount values; RunningTotals implements it to build up totals.
 */
package com.meltalor.report2;

import com.meltalor.ledger2.ItemAmount;

interface SectionVisitor {

	void visit(ItemAmount item);

}
