package com.meltalor.a.report;

import com.meltalor.layout.FieldSpec;
import com.meltalor.layout.FontSet;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.ImageSpec;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.Item;
import com.meltalor.layout.Offset;
import com.meltalor.layout.PageLayout;
import com.meltalor.layout.PageRenderer;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Sectioned;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.ImageBytes;
import com.meltalor.ledger2.PrintLabel;
import com.meltalor.template.DefaultLabel;
import com.meltalor.documents.DocumentType;
import com.meltalor.template.FieldKey;
import com.meltalor.template.FontId;
import com.meltalor.ui.IconKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for printable reports.
 */
public abstract class BaseReport {

    /**
     * Ten units per millimetre: 2100 by 2970 is the 210 by 297 mm A4 portrait sheet.
     */
    private static final Offset PAGE_SIZE
            = new Offset(2100.0F, 2970.0F);

    /**
     * Delegates to {@link #render(ReportOptions, boolean, boolean)}
     * with preview = false and justOne = false.
     */
    public Sectioned render(ReportOptions options) {
        return render(options, false, false);
    }

    /**
     * Renders all printed pages for this report.
     *
     * @param justOne If true, rendering stops once more than one page
     * has been produced.
     * @throws IllegalArgumentException if the report is not valid.
     */
    public Sectioned render(ReportOptions options, boolean preview,
            boolean justOne) {
        // Fails before any data is built; isValid is true only when getErrorMessage returns null.
        if (!isValid()) {
            throw new IllegalArgumentException();
        }
        ReportData source = createReportData(preview);
        Sectioned tables = null;
        PageLayout layout = buildPage(source, options);
        PageRenderer renderer = new PageRenderer(getReportName(), layout, options);
        // With justOne the loop stops after the row that starts a second page, so that row has
        // already been rendered.
        for (ReportRow row : (List<ReportRow>) source.rows) {
            renderer.renderRow(row, source.selectedIds);
            if (justOne && renderer.pageCount() > 1) {
                break;
            }
        }
        // finish is called on both the full and the early-exit path.
        renderer.finish();
        tables = renderer;
        return tables;
    }

    public abstract ReportData createReportData(boolean preview);

    PageLayout buildPage(ReportData report, ReportOptions options) {
        // When the data carries a page template, createColumns and populateLayout are skipped;
        // reports whose populateLayout throws depend on this branch.
        if (report.engine != null) {
            // document-backed report
            return report.buildPage();
        }
        FontSet template = report.getTemplate();
        // getColumns also reaches createColumns, but with null options.
        List columns = createColumns(report, options);
        PageLayout layout = new PageLayout(columns, getPageSize(),
                getContentBounds(), 15, 7,
                template.normalFont, template.headerFont);
        layout.setLineWidth(3);

        // Columns are in the layout before populateLayout runs, so addColumnHeaders can read them
        // from getItems.
        populateLayout(report, layout);
        return layout;
    }

    /**
     * Gets the page size.  The default implementation returns the size of
     * an A4 portrait page.  Override to return different values.
     */
    protected Offset getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Gets the content area on a page.
     */
    protected abstract Rect getContentBounds();

    /**
     * Creates the columns of the table.
     */
    protected abstract List createColumns(ReportData report,
            ReportOptions options);

    /**
     * Populates the layout using information from the source.
     */
    public abstract void populateLayout(ReportData source, PageLayout layout);

    /**
     * Adds an image in the top-right position on the page.
     */
    protected void addImage(PageLayout layout,
            ImageBytes bi) {
        addImage(layout, bi, true);
    }

    /**
     * Adds an image near the top of the page at one of two horizontal
     * positions.
     */
    protected void addImage(PageLayout layout,
            ImageBytes bi, boolean right) {
        // A null image adds nothing, so reports without a logo need no check.
        if (bi == null) {
            return;
        }

        // The box is 800 wide: x 1150 ends at 1950 on the portrait page, while x 2020 ends at
        // 2820, past the 2100 default width.
        int x = right ? 1150 : 2020;
        Rect bounds = new Rect(x, 143.0F, 800.0F, 180.0F);
        layout.add(new ImageSpec(bi, bounds, HorizontalAlign.RIGHT,
                VerticalAlign.BOTTOM));
    }

    /**
     * Adds the company name near the top of the page.
     */
    protected void addCompanyName(PageLayout layout, ReportData source) {
        addCompanyName(layout, source, true);
    }

    /**
     * Adds the company name near the top of the page, at one of two
     * horizontal positions.
     */
    protected void addCompanyName(PageLayout layout, ReportData source,
            boolean right) {
        // Moves the name down from y 200 to y 350 when hasSource is true.
        int y = source.hasSource() ? 350 : 200;

        // The box is 1100 wide and right-aligned, so its right edge is 1965 or 2835, close to the
        // image's 1950 or 2820.
        int x = right ? 865 : 1735;
        FieldSpec spec = new FieldSpec((String) source.params
                .get("CompanyName"), new Rect(x, y,
                1100.0F, 50.0F),
                HorizontalAlign.RIGHT,
                source.getTemplate().nameFont,
                VerticalAlign.CENTER,
                IndexMatcher.ALL);
        layout.add(spec);
    }

    /**
     * Adds simple title text to the page.  The displayed text is determined
     * by the parameter in {@link ReportData#params }, identified by the
     * "TitleLabel" key.
     */
    protected void addTitle(PageLayout layout, ReportData source) {
        // Spans x 135 to 1210 and y 150 to 250; the subtitle box starts directly below at y 250.
        Rect bounds = new Rect(135.0F, 150.0F, 1075.0F, 100.0F);

        FieldSpec field = new FieldSpec((String) source.params
                .get("TitleLabel"), bounds,
                HorizontalAlign.LEFT,
                source.getTemplate().titleFont,
                VerticalAlign.CENTER,
                IndexMatcher.ALL);
        layout.add(field);
    }

    /**
     * Adds subtitle/label text information to the page.  The displayed text
     * is determined
     * by the parameter in {@link ReportData#params }, identified by the
     * "SubtitleLabel" key.
     */
    protected void addSubtitle(PageLayout layout, ReportData source) {
        FieldSpec field = new FieldSpec((String) source.params
                .get("SubtitleLabel"), new Rect(
                135.0F, 250.0F, 1000.0F,
                300.0F), HorizontalAlign.LEFT,
                source.getTemplate().normalFont,
                VerticalAlign.TOP,
                IndexMatcher.ALL);
        layout.add(field);
    }

    /**
     * Adds column headers onto the page for the items that have previously
     * been added to the layout through the call to
     * {@link #createColumns(ReportData, ReportOptions) }.
     *
     * @param centered If true, the header text is explicitly centered
     * horizontally.
     * @param drawLine If true, a line is drawn to denote the end of the header
     * block, and the start of data.  The length of the line spans the table.
     */
    protected void addColumnHeaders(PageLayout layout, boolean centered,
            boolean drawLine, ReportData source) {
        // Headers sit in a 50-high band just above the table top, from bounds.y - 50 to bounds.y.
        Rect bounds = layout.getBounds();
        int height = 50;
        float x = bounds.x;
        List data = layout.getItems();
        // Each header cell is as wide as its column weight, laid left to right; weights 650, 400
        // and 750 from x 150 give cells at 150, 800 and 1200.
        for (Iterator i = data.iterator(); i.hasNext();) {
            Item item = (Item) i.next();
            HorizontalAlign align = centered ? HorizontalAlign.CENTER : item.align;
            Rect headerBounds = new Rect(x, bounds.y - height, item.weight,
                    height);
            FieldSpec field = new FieldSpec(item.text,
                    headerBounds,
                    align,
                    source.getTemplate().headerFont,
                    VerticalAlign.BOTTOM,
                    IndexMatcher.ALL);
            layout.add(field);
            x += item.weight;
        }
        // The line is always added and ends at the sum of the weights (1950 in the example);
        // drawLine is passed through.
        layout.addLine(bounds.x, bounds.y, x, bounds.y, drawLine);
    }

    /**
     * Adds footer information onto the report.
     */
    protected void addFooter(PageLayout layout, ReportData source) {
        addFooter(layout, source, true);
    }

    /**
     * Adds footer information onto the report.
     *
     * @param right If true, horizontally positions the page number in line
     * with the image at the top.
     */
    protected void addFooter(PageLayout layout, ReportData source, boolean right) {
        // Only y depends on right here; x is assigned below. The timestamp and page number share
        // row y 2770 or 1900.
        int x, y = right ? 2770 : 1900;
        layout.addText((String) source.params.get("Timestamp"),
                150.0F, y,
                1000.0F, 100.0F,
                HorizontalAlign.LEFT, source.getTemplate().normalFont);

        x = right ? 1150 : 2020;
        // $PAGE_NUM and $TOTAL_PAGES stay literal tokens in the field text.
        FieldSpec pageNum = new FieldSpec("Page $PAGE_NUM of $TOTAL_PAGES",
                new Rect(x, y, 800.0F,
                100.0F), HorizontalAlign.RIGHT,
                source.getTemplate().normalFont,
                VerticalAlign.CENTER,
                IndexMatcher.ALL);

        layout.add(pageNum);
    }

    /**
     * Gets the title of this report.  The default implementation returns null.
     */
    public String getTitle() {
        return null;
    }

    public abstract String getReportName();

    // assumes that the report will return a message if validation was 
    // unsuccessful
    public final boolean isValid() {
        // isValid is final; subclasses change validity only by overriding getErrorMessage.
        String errorMessage = getErrorMessage();
        return errorMessage == null;
    }

    // returns null if valid, else an error message
    public String getErrorMessage() {
        // default implementation returns null
        return null;
    }

    /**
     * Returns a new map on every call, so callers may modify it.
     */
    public Map getFontNames() {
        return createFontMap();
    }

    protected static Map createFontMap() {
        Map fontNames = new HashMap();

        // Every EmailField key starts as an empty string, so lookups on the fresh map do not
        // return null for a defined field.
        EmailField[] values = EmailField.getAll();
        for (int i = 0; i < values.length; i++) {
            fontNames.put(values[i], "");
        }
        return fontNames;
    }

    // always indicate the DEFAULT_ORIENTATION
    public IconKey getPageOrientation() {
        return IconKey.DEFAULT_ORIENTATION;
    }

    /**
     * createColumns must accept null options when reached through this method.
     */
    public List getColumns(ReportData source) {
        return createColumns(source, null);
    }

    public static FontSet readFonts(Map of) {
        FontSet settings = new FontSet();

        // An id missing from the map leaves that font null; a value of another type throws
        // ClassCastException.
        settings.titleFont = (FontSpec) of
                .get(FontId.TITLE_FONT_ID);
        settings.nameFont = (FontSpec) of
                .get(FontId.NAME_FONT_ID);
        settings.addressFont = (FontSpec) of
                .get(FontId.ADDRESS_FONT_ID);
        settings.commentFont = (FontSpec) of
                .get(FontId.COMMENT_FONT_ID);
        settings.balanceFont = (FontSpec) of
                .get(FontId.BALANCE_FONT_ID);
        settings.headerFont = (FontSpec) of
                .get(FontId.HEADER_FONT_ID);
        settings.normalFont = (FontSpec) of
                .get(FontId.NORMAL_FONT_ID);
        return settings;
    }

    public boolean isSummaryReport() {
        return false;
    }

    public final boolean isExportable() {
        return getExportError() == null;
    }

    // should return null for report that can be exported in some fashion
    public String getExportError() {
        // By default an invalid report is also not exportable; override this to block export
        // alone.
        return getErrorMessage();
    }

    public static Map mapContactLabels(Map v) {
        // Labels absent from the input map are stored as null values, not omitted.
        Map contactLabels = new HashMap();
        contactLabels.put(PrintLabel.CONTACT_PHONE,
                v.get(DefaultLabel.PHONE_LABEL));
        contactLabels.put(PrintLabel.CONTACT_FAX,
                v.get(DefaultLabel.FAX_LABEL));
        contactLabels.put(PrintLabel.CONTACT_EMAIL,
                v.get(DefaultLabel.EMAIL_LABEL));
        contactLabels.put(PrintLabel.CONTACT_COMPANY_NO,
                v.get(DefaultLabel.COMPANY_NUM_LABEL));
        contactLabels.put(PrintLabel.CONTACT_VAT_REG_NO,
                v.get(DefaultLabel.VAT_REG_NUM_LABEL));
        return contactLabels;
    }

    public DocumentType getDocumentType() {
        return null;
    }

    public boolean supportsPdf() {
        return true;
    }

    /**
     * With any true all three groups are filled; otherwise only the group matching the contact
     * type, and nothing for other types.
     */
    protected static void fillCounterpartyFields(Map out,
            Contact2 contact,
            boolean any) {
        if (any) {
            out.put(FieldKey.COUNTERPARTY_NAME.key, contact.getName());
            out.put(FieldKey.COUNTERPARTY_ADDRESS.key, contact.getBillToAddress());
            out.put(FieldKey.COUNTERPARTY_CONTACT.key, contact.getContactName());
            out.put(FieldKey.COUNTERPARTY_FAX_NUMBER.key, contact.getFax());
            out.put(FieldKey.COUNTERPARTY_EMAIL.key, contact.getEmail());
            out.put(FieldKey.COUNTERPARTY_SALUTATION.key, contact.getSalutation());
            out.put(FieldKey.COUNTERPARTY_PHONE_1.key, contact.getPhone1());
            out.put(FieldKey.COUNTERPARTY_PHONE_2.key, contact.getPhone2());
            out.put(FieldKey.COUNTERPARTY_WEBSITE.key, contact.getWebsite());
            out.put(FieldKey.COUNTERPARTY_NOTES.key, contact.getNotes());
        }
        // Entries already in out under the same keys are overwritten.
        if (any || contact.getContactType() == ContactType.CUSTOMER) {
            out.put(FieldKey.CUSTOMER_NAME.key, contact.getName());
            out.put(FieldKey.CUSTOMER_ADDRESS.key, contact.getBillToAddress());
            out.put(FieldKey.CUSTOMER_CONTACT.key, contact.getContactName());
            out.put(FieldKey.CUSTOMER_FAX_NUMBER.key, contact.getFax());
            out.put(FieldKey.CUSTOMER_EMAIL.key, contact.getEmail());
            out.put(FieldKey.CUSTOMER_SALUTATION.key, contact.getSalutation());
            out.put(FieldKey.CUSTOMER_PHONE_1.key, contact.getPhone1());
            out.put(FieldKey.CUSTOMER_PHONE_2.key, contact.getPhone2());
            out.put(FieldKey.CUSTOMER_WEBSITE.key, contact.getWebsite());
            out.put(FieldKey.CUSTOMER_NOTES.key, contact.getNotes());
        }
        if (any || contact.getContactType() == ContactType.SUPPLIER) {
            out.put(FieldKey.SUPPLIER_NAME.key, contact.getName());
            out.put(FieldKey.SUPPLIER_ADDRESS.key, contact.getBillToAddress());
            out.put(FieldKey.SUPPLIER_CONTACT.key, contact.getContactName());
            out.put(FieldKey.SUPPLIER_FAX_NUMBER.key, contact.getFax());
            out.put(FieldKey.SUPPLIER_EMAIL.key, contact.getEmail());
            out.put(FieldKey.SUPPLIER_SALUTATION.key, contact.getSalutation());
            out.put(FieldKey.SUPPLIER_PHONE_1.key, contact.getPhone1());
            out.put(FieldKey.SUPPLIER_PHONE_2.key, contact.getPhone2());
            out.put(FieldKey.SUPPLIER_WEBSITE.key, contact.getWebsite());
            out.put(FieldKey.SUPPLIER_NOTES.key, contact.getNotes());
        }
    }
}
