package com.meltalor.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays rows out down the table area of a sheet, one line of wrapped text under the other, and
 * starts a new page when a row no longer fits. finish adds the sheet's own content to each page.
 */
public class TableRenderer implements Paginated {

	final String title;
	private final PageSheet sheet;
	private final PageRenderer renderer;
	private final TextMeasurer measurer;
	private final List pages = new ArrayList();
	private Page page;
	private float top;
	private float y;

	public TableRenderer(String title, PageSheet sheet, TextMeasurer measurer) {
		this.title = title;
		this.sheet = sheet;
		this.measurer = measurer;
		this.renderer = new PageRenderer(sheet, measurer);
		newPage();
	}

	List getColumns() {
		return sheet.getColumns();
	}

	PageRenderer getRenderer() {
		return renderer;
	}

	private void newPage() {
		page = new Page(sheet.getPageSize());
		pages.add(page);
		top = sheet.getBounds().y + sheet.getVerticalMargin();
		y = top;
	}

	/**
	 * A row that doesn't fit below the rows already on the page goes to a new page; a row taller
	 * than a whole page is laid out anyway.
	 */
	public void addRow(ValueList row) {
		final ReportFont font = sheet.getNormalFont();
		final RowBuilder builder = new RowBuilder(this, row.items, font);
		final float lineHeight = measurer.getHeight(font);
		final float height = builder.rowCount() * lineHeight;
		final Rect bounds = sheet.getBounds();
		if (y + height > bounds.y + bounds.height && y > top) {
			newPage();
		}
		for (int line = 0; line < builder.rowCount(); line++) {
			final List texts = builder.buildRow(line);
			float x = bounds.x;
			for (int c = 0; c < texts.size(); c++) {
				final ColumnSpec column = (ColumnSpec) getColumns().get(c);
				final String text = (String) texts.get(c);
				final ReportFont cellFont = fontOf((CellValue) row.items.get(c));
				if (text != null && text.length() > 0) {
					final float textX = renderer.alignHorizontal(x, column.width, measurer.getWidth(text, cellFont), column.alignment, true);
					page.addText(new TextLabel(text, new Point2(textX, y), cellFont));
				}
				x += column.width;
			}
			y += lineHeight;
		}
	}

	private ReportFont fontOf(CellValue cell) {
		ReportFont font = cell.bold ? sheet.getHeaderFont() : sheet.getNormalFont();
		if (cell.italic) {
			font = new ReportFont(font.name, font.height, font.style | java.awt.Font.ITALIC, font.color);
		}
		return font;
	}

	public int getPageCount() {
		return pages.size();
	}

	public void finish() {
		for (int i = 0; i < pages.size(); i++) {
			renderer.render((Page) pages.get(i), i, pages.size());
		}
	}

	public List getChildren() {
		return Collections.unmodifiableList(pages);
	}

	/**
	 * True for portrait pages, which PdfExporter prints on A4 upright.
	 */
	public boolean hasPages() {
		return sheet.getPageSize().x <= sheet.getPageSize().y;
	}

}
