/*
 * Defines the shared pipeline for paged table reports. Subclasses supply the data, columns,
 * margins and page content, and render drives the steps in order. render refuses a template whose
 * getErrorMessage is non-null and builds the ReportData. It turns that data into a PageSheet,
 * either from the data's own engine or from columns, page size, margins and fonts. It then feeds
 * each row to a TableRenderer, stopping early if asked once a second page begins. The protected
 * helpers place the logo, company name, title, subtitle, column headers and footer at fixed
 * coordinates, and a boolean switches between two positions. Static helpers fill fonts, contact
 * labels and party fields from maps.
 */
package com.meltalor.report;

import com.meltalor.a.report.ReportData;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.FontId;
import com.meltalor.documents.ReportLabel;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.FieldSpec;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Paginated;
import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.ReportHeader;
import com.meltalor.layout.StyledValue;
import com.meltalor.layout.TableRenderer;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.layout.ValueList;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.ui.ImageResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ReportTemplate {

	private static final Point2 PAGE_SIZE = new Point2(2100, 2970);

	public Paginated render(TextMeasurer measurer) {
		// Renders every row and passes false to buildData.
		return render(measurer, false, false);
	}

	public Paginated render(TextMeasurer measurer, boolean useTextMeasurement, boolean onlyFirstPage) {
		// Throws when getErrorMessage is non-null. LayoutSelection.getPrimaryLayout only returns
		// layouts that pass hasNoError.
		if (!hasNoError()) throw new IllegalArgumentException();
		ReportData data = buildData(useTextMeasurement);
		PageSheet document = buildDocument(data, measurer);
		String title = getTypeLabel();
		TableRenderer table = new TableRenderer(title, document, measurer);
		for (ValueList row : (List<ValueList>) data.rows) {
			table.addRow(row);
			// The check runs after the row is added, so with onlyFirstPage the row that opened
			// page two is still added before the loop stops.
			if (onlyFirstPage && table.getPageCount() > 1) break;
		}
		// finish runs whether the loop ended normally or broke early.
		table.finish();
		return table;
	}

	public abstract ReportData buildData(boolean useTextMeasurement);

	PageSheet buildDocument(ReportData data, TextMeasurer measurer) {
		// When the data carries its own engine, its page is used as is, and createColumns, the
		// page size, the margins and populate are all skipped.
		if (data.engine != null) return data.buildPage();
		ReportHeader fonts = data.getTemplate();
		// Columns are created before the sheet because PageSheet takes them at construction.
		// populate then adds the page content to the finished sheet.
		List columns = createColumns(data, measurer);
		PageSheet document = new PageSheet(columns, getPageSize(), getMargins(), 15, 7, fonts.normalFont,
			fonts.headerFont);
		document.setLineWidth(3);
		populate(data, document);
		return document;
	}

	protected Point2 getPageSize() {
		return PAGE_SIZE;
	}

	protected abstract Rect getMargins();

	public abstract void populate(ReportData data, PageSheet document);

	protected abstract List createColumns(ReportData data, TextMeasurer measurer);

	protected void addLogo(PageSheet document, EncodedImage logo) {
		addLogo(document, logo, true);
	}

	protected void addLogo(PageSheet document, EncodedImage logo, boolean showLogo) {
		if (logo == null) return;
		// With showLogo true the logo box starts at x 1150, otherwise at 2020.
		// AutoWidthTableReport passes its portrait flag here, so on the wider landscape page the
		// logo moves right.
		int left = showLogo ? 1150 : 2020;
		Rect bounds = new Rect(left, 143, 800, 180);
		document.addCell(new StyledValue(logo, bounds, Alignment.RIGHT, VerticalAlign.BOTTOM));
	}

	protected void addCompanyName(PageSheet document, ReportData data) {
		addCompanyName(document, data, true);
	}

	protected void addCompanyName(PageSheet document, ReportData data, boolean showLogo) {
		// The name drops from y 200 to 350 when there is a logo, below the logo box that runs from
		// y 143 to 323.
		int top = data.hasLogo() ? 350 : 200;
		int left = showLogo ? 865 : 1735;
		String text = (String) data.params.get("CompanyName");
		document.addText(new FieldSpec(text, new Rect(left, top, 1100, 50), Alignment.RIGHT,
			data.getTemplate().nameFont, VerticalAlign.CENTER, IndexMatcher.ALL));
	}

	protected void addTitle(PageSheet document, ReportData data) {
		Rect bounds = new Rect(135, 150, 1075, 100);
		String text = (String) data.params.get("TitleLabel");
		document.addText(new FieldSpec(text, bounds, Alignment.LEFT, data.getTemplate().titleFont, VerticalAlign.CENTER,
			IndexMatcher.ALL));
	}

	protected void addSubtitle(PageSheet document, ReportData data) {
		Rect bounds = new Rect(135, 250, 1000, 300);
		String text = (String) data.params.get("SubtitleLabel");
		FieldSpec property = new FieldSpec(text, bounds, Alignment.LEFT, data.getTemplate().normalFont,
			VerticalAlign.TOP, IndexMatcher.ALL);
		document.addText(property);
	}

	protected void addColumnHeaders(PageSheet document, boolean centered, boolean includeNumberColumn,
		ReportData data) {
		Rect bounds = document.getBounds();
		int height = 50;
		// Headers sit in a 50-high band just above the sheet bounds, each at a running left edge.
		// With bounds.x 150 and widths 600 and 250, the second header starts at 750. The rule
		// underneath runs from bounds.x to the end of the last column.
		float left = bounds.x;
		Iterator i = document.getColumns().iterator();
		while (i.hasNext()) {
			ColumnSpec column = (ColumnSpec) i.next();
			// centered overrides every column's own alignment.
			Alignment align = centered ? Alignment.CENTER : column.alignment;
			Rect bounds2 = new Rect(left, bounds.y - height, column.width, height);
			document.addText(new FieldSpec(column.name, bounds2, align, data.getTemplate().headerFont, VerticalAlign.BOTTOM,
				IndexMatcher.ALL));
			left += column.width;
		}
		document.addLine(bounds.x, bounds.y, left, bounds.y, includeNumberColumn);
	}

	protected void addFooter(PageSheet document, ReportData data) {
		addTimestampFooter(document, data, true);
	}

	protected void addTimestampFooter(PageSheet document, ReportData data, boolean showLogo) {
		// The footer top is 2770 or 1900, which is 200 above the bottom of the 2970 and 2100 page
		// heights that AutoWidthTableReport uses for portrait and landscape.
		int top = showLogo ? 2770 : 1900;
		String timestamp = (String) data.params.get("Timestamp");
		document.addText(timestamp, 150, top, 1000, 100, Alignment.LEFT, data.getTemplate().normalFont);
		int left = showLogo ? 1150 : 2020;
		Rect bounds = new Rect(left, top, 800, 100);
		// The $PAGE_NUM and $TOTAL_PAGES markers are passed in the text as they are; they are not
		// replaced here.
		document.addText(new FieldSpec("Page $PAGE_NUM of $TOTAL_PAGES", bounds, Alignment.RIGHT, data.getTemplate().normalFont,
			VerticalAlign.CENTER, IndexMatcher.ALL));
	}

	public String getTitle() {
		return null;
	}

	public abstract String getTypeLabel();

	/**
	 * Final, so a subclass changes validity only through getErrorMessage, which returns null and
	 * so counts as valid unless overridden.
	 */
	public final boolean hasNoError() {
		return getErrorMessage() == null;
	}

	public String getErrorMessage() {
		return null;
	}

	public Map getPlaceholders() {
		return defaultPlaceholders();
	}

	protected static Map defaultPlaceholders() {
		// Every EmailField value maps to an empty string, so each placeholder has a default.
		Map map = new HashMap();
		EmailField[] values = EmailField.copyValues();
		for (int i = 0; i < values.length; i++)
			map.put(values[i], "");
		return map;
	}

	public ImageResource getPaperFormat() {
		return ImageResource.PAGE_LIST_THUMBNAIL;
	}

	public List getColumns(ReportData model) {
		// Passing a null measurer makes measuring subclasses fall back to fixed widths, as
		// AutoWidthTableReport does.
		return createColumns(model, null);
	}

	public static ReportHeader buildFonts(Map fontMap) {
		// A font id missing from the map leaves that field null in the returned header.
		ReportHeader fonts = new ReportHeader();
		fonts.titleFont = (ReportFont) fontMap.get(FontId.TITLE_FONT_ID);
		fonts.nameFont = (ReportFont) fontMap.get(FontId.NAME_FONT_ID);
		fonts.addressFont = (ReportFont) fontMap.get(FontId.ADDRESS_FONT_ID);
		fonts.commentFont = (ReportFont) fontMap.get(FontId.COMMENT_FONT_ID);
		fonts.balanceFont = (ReportFont) fontMap.get(FontId.BALANCE_FONT_ID);
		fonts.headerFont = (ReportFont) fontMap.get(FontId.HEADER_FONT_ID);
		fonts.normalFont = (ReportFont) fontMap.get(FontId.NORMAL_FONT_ID);
		return fonts;
	}

	public boolean isPortrait() {
		return false;
	}

	public final boolean hasNoWarning() {
		return getWarningMessage() == null;
	}

	public String getWarningMessage() {
		// Warnings default to the error message, so a template with an error also fails
		// hasNoWarning. Overriding this adds warnings without blocking render.
		return getErrorMessage();
	}

	public static Map buildContactLabels(Map fields) {
		Map labels = new HashMap();
		labels.put(PrintLabel.CONTACT_PHONE, fields.get(ReportLabel.PHONE_LABEL));
		labels.put(PrintLabel.CONTACT_FAX, fields.get(ReportLabel.FAX_LABEL));
		labels.put(PrintLabel.CONTACT_EMAIL, fields.get(ReportLabel.EMAIL_LABEL));
		labels.put(PrintLabel.CONTACT_COMPANY_NO, fields.get(ReportLabel.COMPANY_NUM_LABEL));
		labels.put(PrintLabel.CONTACT_VAT_REG_NO, fields.get(ReportLabel.VAT_REG_NUM_LABEL));
		return labels;
	}

	public DocumentType getHeaderTemplate() {
		return null;
	}

	public boolean isEnabled() {
		return true;
	}

	protected static void addPartyFields(Map map, Contact2 contact, boolean allTypes) {
		// With allTypes true, the counterparty, customer and supplier groups are all filled from
		// the same contact. Otherwise only the group for the contact's own type is filled, and a
		// contact of any other type adds nothing.
		if (allTypes) {
			map.put(FieldLabel.COUNTERPARTY_NAME.label, contact.getName());
			map.put(FieldLabel.COUNTERPARTY_ADDRESS.label, contact.getBillToAddress());
			map.put(FieldLabel.COUNTERPARTY_CONTACT.label, contact.getContactName());
			map.put(FieldLabel.COUNTERPARTY_FAX_NUMBER.label, contact.getFax());
			map.put(FieldLabel.COUNTERPARTY_EMAIL.label, contact.getEmail());
			map.put(FieldLabel.COUNTERPARTY_SALUTATION.label, contact.getSalutation());
			map.put(FieldLabel.COUNTERPARTY_PHONE_1.label, contact.getPhone1());
			map.put(FieldLabel.COUNTERPARTY_PHONE_2.label, contact.getPhone2());
			map.put(FieldLabel.COUNTERPARTY_WEBSITE.label, contact.getWebsite());
			map.put(FieldLabel.COUNTERPARTY_NOTES.label, contact.getNotes());
		}
		if (allTypes || contact.getContactType() == ContactType.CUSTOMER) {
			map.put(FieldLabel.CUSTOMER_NAME.label, contact.getName());
			map.put(FieldLabel.CUSTOMER_ADDRESS.label, contact.getBillToAddress());
			map.put(FieldLabel.CUSTOMER_CONTACT.label, contact.getContactName());
			map.put(FieldLabel.CUSTOMER_FAX_NUMBER.label, contact.getFax());
			map.put(FieldLabel.CUSTOMER_EMAIL.label, contact.getEmail());
			map.put(FieldLabel.CUSTOMER_SALUTATION.label, contact.getSalutation());
			map.put(FieldLabel.CUSTOMER_PHONE_1.label, contact.getPhone1());
			map.put(FieldLabel.CUSTOMER_PHONE_2.label, contact.getPhone2());
			map.put(FieldLabel.CUSTOMER_WEBSITE.label, contact.getWebsite());
			map.put(FieldLabel.CUSTOMER_NOTES.label, contact.getNotes());
		}
		if (allTypes || contact.getContactType() == ContactType.SUPPLIER) {
			map.put(FieldLabel.SUPPLIER_NAME.label, contact.getName());
			map.put(FieldLabel.SUPPLIER_ADDRESS.label, contact.getBillToAddress());
			map.put(FieldLabel.SUPPLIER_CONTACT.label, contact.getContactName());
			map.put(FieldLabel.SUPPLIER_FAX_NUMBER.label, contact.getFax());
			map.put(FieldLabel.SUPPLIER_EMAIL.label, contact.getEmail());
			map.put(FieldLabel.SUPPLIER_SALUTATION.label, contact.getSalutation());
			map.put(FieldLabel.SUPPLIER_PHONE_1.label, contact.getPhone1());
			map.put(FieldLabel.SUPPLIER_PHONE_2.label, contact.getPhone2());
			map.put(FieldLabel.SUPPLIER_WEBSITE.label, contact.getWebsite());
			map.put(FieldLabel.SUPPLIER_NOTES.label, contact.getNotes());
		}
	}

}
