/*
 * Callbacks for page edits: an element changed, moved with its previous rect, or selected; an
 * image replaced; or a cell's font changed, with the previous font.
 */
package com.meltalor.layout.action;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportFont;

public interface PageChangeListener {
	void elementChanged(LayoutElement item, CellSpec cell);
	void elementMoved(LayoutElement item, Rect oldPosition, CellSpec cell);
	void elementSelected(LayoutElement item, CellSpec cell);
	void imageChanged(ImageElement item, EncodedImage image);
	void fontChanged(InvoiceLayout document, CellSpec cell, ReportFont oldFont);
}
