/*
 * Lays out a one-table report from the spec that getTableSpec returns, in portrait or landscape.
 * buildData turns each spec row into a ValueList of CellValues and adds the header map, images and
 * fonts. createColumns then sizes each column, either from fixed widths or by measuring header and
 * cell text, and narrows the widest column until the total fits the margins. The portrait flag set
 * at construction chooses the page size, the margins, where the logo, company name and footer go,
 * the thumbnail, and whether the report is enabled.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.CellValue;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.ReportHeader;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.report2.ReportRow;
import com.meltalor.ui.ImageResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AutoWidthTableReport extends ReportBase {

	private final boolean portrait;

	public AutoWidthTableReport(boolean portrait) {
		this.portrait = portrait;
	}

	@Override
	protected List createColumns(ReportData doc, TextMeasurer measurer) {
		List columns = new ArrayList();
		// widths[i] lines up with getColumns().get(i), so the loop pairs each measured width with
		// its spec column.
		float[] widths = measureColumnWidths(doc, measurer);
		for (int i = 0; i < widths.length; i++) {
			ReportColumn column = getTableSpec().getColumns().get(i);
			Alignment alignment = column.rightAligned ? Alignment.RIGHT : Alignment.LEFT;
			columns.add(new ColumnSpec(column.name, widths[i], alignment, null));
		}
		return columns;
	}

	private float[] measureColumnWidths(ReportData document, TextMeasurer measurer) {
		List columns = getTableSpec().getColumns();
		float[] widths = new float[columns.size()];
		// With no measurer, as when getColumns(model) is called, each width is the column's
		// nominal width times 2.5. A width of 100 becomes 250, and nothing is shrunk.
		if (measurer == null) {
			for (int i = 0; i < widths.length; i++)
				widths[i] = ((ReportColumn) columns.get(i)).width * 2.5F;
		} else {
			for (int i = 0; i < widths.length; i++) {
				widths[i] = measureColumn(columns, i, document, measurer);
				// Right-aligned columns get at least 260 units, so an amount column that measures
				// 180 is widened to 260.
				if (((ReportColumn) columns.get(i)).rightAligned) widths[i] = Math.max(widths[i], 260);
			}
			shrinkToFit(widths);
		}
		return widths;
	}

	// Narrows the widest column one unit at a time until the columns fit the margins.
	private void shrinkToFit(float[] widths) {
		// Each pass takes one unit off the widest column. Widths 700 and 500 against a margin
		// width of 1100 take 100 passes and end at 600 and 500.
		while (sumWidths(widths) > getMargins().width)
			widths[indexOfMax(widths)] -= 1F;
	}

	private int indexOfMax(float[] widths) {
		int max = -1;
		float actualMax = Float.MIN_VALUE;
		for (int i = 0; i < widths.length; i++)
			if (widths[i] > actualMax) {
				actualMax = widths[i];
				max = i;
			}

		return max;
	}

	private float sumWidths(float[] widths) {
		float sum = 0.0F;
		for (int i = 0; i < widths.length; i++)
			sum += widths[i];

		return sum;
	}

	private float measureColumn(List columns, int index, ReportData document, TextMeasurer measurer) {
		ReportHeader fonts = document.getTemplate();
		ReportFont totalFont = fonts.headerFont;
		// The width starts at the header text measured in the header font; each row can only widen
		// it.
		float width = measureText(((ReportColumn) columns.get(index)).name, measurer, totalFont);
		for (int i = 0; i < document.rows.size(); i++) {
			ValueList row = (ValueList) document.rows.get(i);
			// Bold rows are measured in the header font and all others in the normal font.
			ReportFont font = row.bold ? totalFont : fonts.normalFont;
			width = Math.max(width, measureCell(measurer, row, index, font));
		}

		return width;
	}

	private float measureText(String text, TextMeasurer measurer, ReportFont font) {
		// Adds 30 units of padding to the measured text width; measureCell adds the same.
		return measurer.getWidth(text, font) + 30F;
	}

	private float measureCell(TextMeasurer measurer, ValueList row, int index, ReportFont font) {
		CellValue cell = (CellValue) row.items.get(index);
		// A cell that spans into the next column counts as 0, so its text never widens this
		// column.
		if (cell.spansNext) return 0.0F;
		return measurer.getWidth(cell.text, font) + 30F;
	}

	protected abstract com.meltalor.report2.ReportBase getTableSpec();

	@Override
	public ReportData buildData(boolean postData) {
		com.meltalor.report2.ReportBase dataSheet = getTableSpec();
		// The header map is built from the book's contact details and the spec's title and
		// subtitle.
		Map header = buildHeaderMap(dataSheet.getBook().getContactDetails(), dataSheet.title, dataSheet.subtitle);
		List columns = dataSheet.getColumns();
		List rows = new ArrayList();
		for (Iterator i = dataSheet.getRows().iterator(); i.hasNext();) {
			ReportRow line = (ReportRow) i.next();
			rows.add(buildRow(line, columns));
		}
		DocumentTemplates templates = dataSheet.getBook().getTemplates();
		ReportHeader fonts = buildFonts(templates.getFonts());
		return new ReportData(header, rows, templates.getImages(), fonts);
	}

	@Override
	public String getTypeLabel() {
		return getTableSpec().getFullTitle();
	}

	private ValueList buildRow(ReportRow line, List columns) {
		ValueList row = new ValueList();
		for (int i = 0; i < columns.size(); i++) {
			ReportColumn column = (ReportColumn) columns.get(i);
			row.items.add(buildCell(line, column, i));
		}

		// bold follows the bold flag of the row's style.
		row.bold = line.type.includeInTotal;
		return row;
	}

	private CellValue buildCell(ReportRow line, ReportColumn column, int index) {
		// Separator rows become a single-space cell in every column, and the row's texts are
		// ignored.
		if (line.type == RowStyle.SEPARATOR) return new CellValue(" ");
		String[] texts = line.cellTexts();
		CellValue cell;
		// In right-aligned cells, bold comes from the style's underlined flag and italic from its
		// doubleBorder flag. Spanning is never set on these cells.
		if (column.rightAligned) {
			cell = new CellValue(texts[index]);
			cell.bold = line.type.underlined;
			cell.italic = line.type.doubleBorder;
			return cell;
		}
		String str = texts[index];
		// Only the first column is indented, by six spaces per indent level; an indent of 2 puts
		// twelve spaces before the text.
		if (index == 0) str = repeatText(line, "      ") + str;
		cell = new CellValue(str);
		cell.spansNext = line.spanning;
		return cell;
	}

	private String repeatText(ReportRow line, String text) {
		StringBuffer spaces = new StringBuffer();
		for (int i = 0; i < line.indent; i++)
			spaces.append(text);

		return spaces.toString();
	}

	@Override
	protected Point2 getPageSize() {
		// Portrait and landscape swap the same two page dimensions.
		if (portrait) return new Point2(2100, 2970);
		return new Point2(2970, 2100);
	}

	@Override
	public String getTitle() {
		return portrait ? "Portrait" : "Landscape";
	}

	@Override
	protected Rect getMargins() {
		// The Rect width set here is the limit shrinkToFit trims columns to: 1800 in portrait and
		// 2670 in landscape.
		if (portrait) return new Rect(150, 500, 1800, 2170);
		return new Rect(150, 500, 2670, 1300);
	}

	@Override
	protected void addLogo(PageSheet document, EncodedImage logo) {
		super.addLogo(document, logo, portrait);
	}

	@Override
	protected void addCompanyName(PageSheet document, ReportData data) {
		addCompanyName(document, data, portrait);
	}

	@Override
	protected void addFooter(PageSheet document, ReportData data) {
		addTimestampFooter(document, data, portrait);
	}

	@Override
	public boolean isPortrait() {
		return portrait;
	}

	@Override
	public ImageResource getPaperFormat() {
		// Landscape reports use the landscape thumbnail in place of the inherited portrait one.
		if (portrait) return super.getPaperFormat();
		return ImageResource.PAGE_LIST_LANDSCAPE_THUMBNAIL;
	}

	@Override
	public boolean isEnabled() {
		return portrait;
	}

}
