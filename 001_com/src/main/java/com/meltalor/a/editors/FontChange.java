package com.meltalor.a.editors;

import com.meltalor.documents.FontId;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.ReportFont;

import java.util.Set;

/**
 * Undoable change of the lines table's visible columns together with the document's normal font:
 * apply sets the new pair, revert the old one.
 */
class FontChange extends ReversibleChange {

	final InvoiceLayout table;

	final Set oldColumns;

	final ReportFont oldFont;

	final Set newColumns;

	final ReportFont newFont;

	FontChange(PageEditor editor, LayoutElement element, CellSpec context, boolean modifies,
			InvoiceLayout table, Set oldColumns, ReportFont oldFont, Set newColumns, ReportFont newFont) {
		super(editor, element, context, modifies);
		this.table = table;
		this.oldColumns = oldColumns;
		this.oldFont = oldFont;
		this.newColumns = newColumns;
		this.newFont = newFont;
	}

	@Override
	void onApply() {
		table.layoutColumns(newColumns);
		editor.document.putFont(FontId.NORMAL_FONT_ID, newFont);
	}

	@Override
	void onRevert() {
		table.layoutColumns(oldColumns);
		editor.document.putFont(FontId.NORMAL_FONT_ID, oldFont);
	}
}
