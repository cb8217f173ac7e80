/*
 * Builds and holds the print templates for document types: a Report layout per DocumentType,
 * labels keyed by ReportLabel, fonts keyed by font ID, and a registry of page images.
 * createDefault asks createLayout for one layout per type. createLayout picks a body section by
 * type, then adds the logo slot, title, business name and details, a type-specific header block,
 * and the counterparty address block. The constructor rejects null maps and any ReportLabel
 * without a label. copy clones each Report and copies the label and font maps into new ones.
 */
package com.meltalor.documents;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.FormFieldElement;
import com.meltalor.layout.GridTable;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.Section;
import com.meltalor.layout.VerticalAlign;

import java.awt.Font;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

/** Contains enough information to specify the layout of various sales and purchase documents,
 * as well as various related settings and labels.
 */
public class DocumentTemplates implements  Cloneable {
    
    /**
     * Font instances are shared. The 36-point bold font serves both the business name and the
     * balance, and the 30-point plain font serves both the address and normal text, as mapped in
     * defaultFonts.
     */
    private static final ReportFont largeBoldFont = new ReportFont("Arial", 36.0f, Font.BOLD);
    private static final ReportFont headerFont = new ReportFont("Arial", 30.0f, Font.BOLD);
    private static final ReportFont normalFont = new ReportFont("Arial", 30.0f, Font.PLAIN);
    private static final ReportFont commentFont = new ReportFont("Times New Roman", 33.0f, Font.ITALIC);
    private static final ReportFont titleFont = new ReportFont("Arial", 60.0f, Font.BOLD);

    /** Creates a DocumentTemplates, with currently supported DocumentTypes. */
    public static DocumentTemplates createDefault() {
        // Loops over the values from DocumentType.copyValues. Any type that createLayout's
        // switches do not list reaches a default branch and throws here.
        Map layouts = new HashMap();
        for (final DocumentType t : DocumentType.copyValues()) {
            layouts.put(t, createLayout(t));
        }
        
        final Map labels = defaultLabels();
        
        final Map fonts = defaultFonts();

        // No images are put here; page images come later through setPage or setFirstPage.
        ObjectRegistry images = new ObjectRegistry();
        return new DocumentTemplates(layouts, images, labels, fonts);
    }
    
    /** Returns the images, by index. */
    public ObjectRegistry getImages() {
        return images;
    }
    
    /**
     * Builds a new map on each call, so a caller may change it freely. It covers the five font IDs
     * the layouts here use, plus COMMENT and BALANCE.
     */
    public static Map defaultFonts() {
        final Map fonts = new HashMap();
        fonts.put(FontId.TITLE_FONT_ID, titleFont);
        fonts.put(FontId.NAME_FONT_ID, largeBoldFont);
        fonts.put(FontId.ADDRESS_FONT_ID, normalFont);
        fonts.put(FontId.BALANCE_FONT_ID, largeBoldFont);
        fonts.put(FontId.COMMENT_FONT_ID, commentFont);
        fonts.put(FontId.HEADER_FONT_ID, headerFont);
        fonts.put(FontId.NORMAL_FONT_ID, normalFont);
        return fonts;
    }

    /**
     * Each ReportLabel needs a non-null string here, because the constructor's validateLabels
     * rejects any missing one. A new map is returned on each call.
     */
    public static Map defaultLabels() {
        final Map labels = new HashMap();
        labels.put(ReportLabel.VAT_SUMMARY_TITLE, "-- VAT Summary --");
        labels.put(ReportLabel.VAT_SUMMARY_LINE, "VAT Rate [RATE]: VAT Amount [VAT] (Net [NET])");
        labels.put(ReportLabel.PAGE_NUM_DIVIDER, "of");
        labels.put(ReportLabel.PHONE_LABEL, "Phone:");
        labels.put(ReportLabel.FAX_LABEL, "Fax:");
        labels.put(ReportLabel.EMAIL_LABEL, "Email:");
        labels.put(ReportLabel.COMPANY_NUM_LABEL, "Company Number:");
        labels.put(ReportLabel.VAT_REG_NUM_LABEL, "VAT Reg. Number:");
        labels.put(ReportLabel.APPLIED_TO_INVOICES, "Applied to Invoice(s):");
        labels.put(ReportLabel.APPLIED_TO_CREDIT_NOTES, "Credit(s) Settled:");
        labels.put(ReportLabel.ID_COLUMN_FOR_INVOICES, "Invoice ID");
        labels.put(ReportLabel.ID_COLUMN_FOR_CREDIT_NOTES, "Credit ID");
        labels.put(ReportLabel.TOTAL_COLUMN_FOR_INVOICES, "Invoice Total");
        labels.put(ReportLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES, "Total");
        return labels;
    }
    
    /** Copy of the specified template, cloning each layout. */
    public static DocumentTemplates copy(DocumentTemplates t) {
        // Each Report is cloned. A CloneNotSupportedException is rethrown unchecked, so copy fails
        // outright rather than sharing a layout between two templates.
        final Map layouts = new HashMap();
        for (final Iterator i = t.layouts.entrySet().iterator(); i.hasNext();) {
            final Map.Entry entry = (Map.Entry) i.next();
            try {
                layouts.put(entry.getKey(), ((Report) entry.getValue()).clone());
            }
            catch (final CloneNotSupportedException ex) {
                throw new RuntimeException(ex);
            }
        }
        // The copy gets new maps holding the same label strings and font objects, so putting into
        // the copy's maps leaves t's maps unchanged.
        final HashMap labels = new HashMap(t.labels);
        final HashMap fonts = new HashMap(t.fonts);
        ObjectRegistry images = new ObjectRegistry(t.getImages());
        return new DocumentTemplates(layouts, images, labels, fonts);
    }

    /** Creates a new DocumentTemplates.
     * 
     * @param layouts mapping from DocumentTypes to Reports containing the typical layout for those.  Must not be null. */
    public DocumentTemplates(final Map layouts, ObjectRegistry images, final Map labels, final Map fonts) {
        // images is assigned before the checks, but a null images, layouts or labels still makes
        // Validate throw IllegalArgumentException before the constructor returns. layouts and
        // labels are kept as given, not copied. setFonts copies fonts and also rejects null.
        this.images = images;
        Validate.notNull(layouts);
        Validate.notNull(labels);
        Validate.notNull(images);
        this.layouts = layouts;
        this.labels = labels;
        setFonts(fonts);
        validateLabels();
    }
    
    /**
     * Walks every ReportLabel and throws IllegalArgumentException at the first one whose label is
     * absent or null.
     */
    private void validateLabels() {
        for (ReportLabel l : ReportLabel.copyValues()) {
            Validate.notNull(this.labels.get(l));
        }
    }

    /** Returns immutable mapping from DocumentTypes to Report layouts. */
    public Map getLayouts() {
        // The view wraps the live map, so it reflects later putLayout calls.
        return Collections.unmodifiableMap(layouts);
    }
    
    /** Sets the layout for the specified DocumentType. */
    public void putLayout(final DocumentType t, final Report r) {
        // Writes into the map passed to the constructor, so a caller still holding that map sees
        // the change.
        layouts.put(t, r);
    }

    public static Report createLayout(final DocumentType documentType) {
        // Only QUOTE and PURCHASE_ORDER are not billable, so their paid and balance labels and
        // values are empty strings. Every other type gets "Paid To Date:" and a label from
        // dueLabel.
        final boolean hasPayment = isBillable(documentType);
        
        // These labels are read only by createPage. ContinuationPage, InvoiceTable and
        // ContinuationPage2 take just the continuation text, and InvoiceLayout receives the whole
        // set.
        final LayoutLabels labels = new LayoutLabels();
        labels.freeText = FieldLabel.FREE_TEXT.getBracketedLabel();
        labels.comments = FieldLabel.COMMENTS.getBracketedLabel();
        labels.continuedText = "(Continued on Next Page)";
        labels.subtotalLabel = "Subtotal:";
        labels.vatTotalLabel = "VAT Total:";
        labels.totalLabel = "Total:";
        labels.paidLabel = hasPayment ? "Paid To Date:" : "";
        labels.balanceLabel = dueLabel(documentType);
        labels.subtotal = FieldLabel.SUBTOTAL.getBracketedLabel();
        labels.taxTotal = FieldLabel.TAX_TOTAL.getBracketedLabel();
        labels.total = FieldLabel.TOTAL.getBracketedLabel();
        labels.paid = hasPayment ? FieldLabel.PAID.getBracketedLabel() : "";
        labels.balance = hasPayment ? FieldLabel.BALANCE.getBracketedLabel() : "";

        // After the body section, elements are added in a fixed order: logo, title, business name,
        // business details, the type-specific block, and last the counterparty address.
        final Report report = new Report(createPage(documentType, labels));
        addLogoPlaceholder(report);
        addTitle(report, documentType);
        addBusinessName(report);
        addBusinessDetails(report);
        // Statements get the date/page grid and the ageing table instead of an ID block. Receipts
        // and payment notices get the ID, memo and allocation label. All other types get the ID
        // plus reference and terms; this is the only path into addReferenceSection, whose label
        // switch throws for receipt-like types and statements.
        if (documentType == DocumentType.CUSTOMER_STATEMENT) {
            addStatementDates(report);
            addAgeingTable(report);
        }
        else {
            if (isReceiptLike(documentType)) {
                addIdSection(report, documentType);
                addMemoSection(report);
                addAllocateToSection(report);
            }
            else {
                addIdSection(report, documentType);
                addReferenceSection(report, documentType);
            }
        }
        addCounterpartySection(report, documentType);
        
        return report;
    }
    
    private static void addAllocateToSection(Report report) {
        // A single header-font label at y 1050, just above the ContinuationPage table that
        // receipt-like documents place at y 1125.
        report.addElement(new FormFieldElement(new Rect(135, 1050, 800, 70), new CellSpec(FieldLabel.ALLOCATE_TO.getBracketedLabel(), FontId.HEADER_FONT_ID, Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, LayoutTag.PAYMENT_TABLE_LABEL)));
    }
    
    private static void addAgeingTable(Report report) {
        // Five equal column weights at y 2575. Row 0 holds the headings and row 1 the field
        // placeholders, ordered from the oldest debt (91+ days) on the left to current on the
        // right.
        GridTable t = new GridTable(new Rect(150, 2575, 1800, 150), new int[]{1, 1, 1, 1, 1}, IndexMatcher.LAST);
        report.addElement(t);
        t.setCell(0, 0, new CellSpec("91+ Days Overdue", FontId.HEADER_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.ABOVE_90_DAYS_OVERDUE_LABEL));
        t.setCell(0, 1, new CellSpec("61-90 Days Overdue", FontId.HEADER_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.TO_90_DAYS_OVERDUE_LABEL));
        t.setCell(0, 2, new CellSpec("31-60 Days Overdue", FontId.HEADER_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.TO_60_DAYS_OVERDUE_LABEL));
        t.setCell(0, 3, new CellSpec("1-30 Days Overdue", FontId.HEADER_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.TO_30_DAYS_OVERDUE_LABEL));
        t.setCell(0, 4, new CellSpec("Current", FontId.HEADER_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.NOT_OVERDUE_LABEL));
        t.setCell(1, 0, new CellSpec(FieldLabel.ABOVE_90_DAYS_OVERDUE.getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.ABOVE_90_DAYS_OVERDUE));
        t.setCell(1, 1, new CellSpec(FieldLabel.TO_90_DAYS_OVERDUE.getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.TO_90_DAYS_OVERDUE));
        t.setCell(1, 2, new CellSpec(FieldLabel.TO_60_DAYS_OVERDUE.getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.TO_60_DAYS_OVERDUE));
        t.setCell(1, 3, new CellSpec(FieldLabel.TO_30_DAYS_OVERDUE.getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.TO_30_DAYS_OVERDUE));
        t.setCell(1, 4, new CellSpec(FieldLabel.NOT_OVERDUE.getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.NOT_OVERDUE));
    }

    private static Section createPage(DocumentType documentType, LayoutLabels labels) {
        // Receipt and payment notice share ContinuationPage, statements use InvoiceTable with a
        // "Total Due:" label, and delivery notes use ContinuationPage2. Every other type falls to
        // InvoiceLayout with the full label set.
        switch (documentType) {
        case RECEIPT:
        case PAYMENT_NOTICE:
            return new ContinuationPage(labels.continuedText);
        case CUSTOMER_STATEMENT: return new InvoiceTable(labels.continuedText, "Total Due:");
        case DELIVERY_NOTE: return new ContinuationPage2(labels.continuedText);
        default: return new InvoiceLayout(labels);
        }
    }

    /**
     * For example, QUOTE gives an empty string, PURCHASE_CREDIT_NOTE gives "Balance:", and INVOICE
     * gives "Due:".
     */
    private static String dueLabel(DocumentType documentType) {
        if (!isBillable(documentType))
            return "";
        if (documentType == DocumentType.PURCHASE_CREDIT_NOTE)
            return "Balance:";
        return "Due:";
    }

    /**
     * True for every type but QUOTE and PURCHASE_ORDER, including receipts, statements and
     * delivery notes.
     */
    private static boolean isBillable(DocumentType documentType) {
        return documentType != DocumentType.QUOTE && documentType != DocumentType.PURCHASE_ORDER;
    }

    private static void addLogoPlaceholder(final Report report) {
        report.addElement(new ImageElement(new Rect(1150, 118, 800, 180), 0));
    }

    private static void addBusinessDetails(final Report report) {
        report.addElement(new FormFieldElement(new Rect(985, 395, 980, 300), new CellSpec(FieldLabel.BUSINESS_DETAILS.getBracketedLabel(), FontId.ADDRESS_FONT_ID, Alignment.RIGHT, VerticalAlign.TOP, IndexMatcher.ALL, LayoutTag.COMPANY_ADDRESS)));
    }

    private static void addBusinessName(final Report report) {
        // The name box's right edge, 865 + 1100 = 1965, matches the details box below at y 395
        // (985 + 980 = 1965). Both are right-aligned, so the two blocks share a right margin.
        report.addElement(new FormFieldElement(new Rect(865, 325, 1100, 50), new CellSpec(FieldLabel.BUSINESS_NAME.getBracketedLabel(), FontId.NAME_FONT_ID, Alignment.RIGHT, VerticalAlign.CENTER, IndexMatcher.ALL, LayoutTag.COMPANY_NAME)));
    }

    private static void addTitle(final Report report, final DocumentType documentType) {
        // Statements replace the type's label with "Statement". getTitle later finds this cell by
        // its TITLE tag.
        String titleText = documentType.label;
        if (documentType == DocumentType.CUSTOMER_STATEMENT)
            titleText = "Statement";
        report.addElement(new FormFieldElement(new Rect(135, 175, 1075, 100), new CellSpec(titleText, FontId.TITLE_FONT_ID, Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, LayoutTag.TITLE)));
    }

    private static void addMemoSection(final Report report) {
        // Uses the same box at x 1000, y 800 as addReferenceSection. createLayout calls only one
        // of the two for a type, so they never overlap.
        final GridTable t = new GridTable(new Rect(1000, 800, 950, 150));
        t.setCell(0, 0, new CellSpec("Description:", FontId.HEADER_FONT_ID, Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, LayoutTag.MEMO_LABEL));
        t.setCell(1, 0, new CellSpec(FieldLabel.MEMO.getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, LayoutTag.MEMO));
        report.addElement(t);
    }
    
    private static void addReferenceSection(final Report report, final DocumentType documentType) {
        final String refLabel = getReferenceLabel(documentType);
        final String refValue = getReferenceValue(documentType);
        
        // The column weights 35 and 60 give the reference column more room than the terms column.
        final GridTable t = new GridTable(new Rect(1000, 800, 950, 150), new int[]{35, 60});
        t.setCell(0, 0, new CellSpec(refLabel, FontId.HEADER_FONT_ID, LayoutTag.COUNTERPARTY_REF_LABEL));
        t.setCell(1, 0, new CellSpec(refValue, FontId.NORMAL_FONT_ID, LayoutTag.COUNTERPARTY_REF));
        t.setCell(0, 1, new CellSpec("Terms", FontId.HEADER_FONT_ID, LayoutTag.CREDIT_TERMS_LABEL));
        t.setCell(1, 1, new CellSpec(FieldLabel.TERMS.getBracketedLabel(), FontId.NORMAL_FONT_ID, LayoutTag.CREDIT_TERMS));
        report.addElement(t);
    }

    private static void addCounterpartySection(final Report report, final DocumentType documentType) {
        // The width comes from addressWidth (750 for receipt-like types, 700 otherwise), matching
        // the ID grid above it, which also starts at x 150.
        final GridTable t = new GridTable(new Rect(150, 575, addressWidth(documentType), 375), new int[]{1});
        final String heading = getCounterpartyLabel(documentType);
        t.setCell(0, 0, new CellSpec(heading, FontId.HEADER_FONT_ID, Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, LayoutTag.COUNTERPARTY_ADDRESS_LABEL));
        t.setCell(1, 0, new CellSpec(getCounterpartyDetails(documentType).getBracketedLabel(), FontId.NORMAL_FONT_ID, Alignment.LEFT, VerticalAlign.TOP, IndexMatcher.ALL, LayoutTag.COUNTERPARTY_ADDRESS));
        report.addElement(t);
    }

    private static float addressWidth(final DocumentType documentType) {
        if (isReceiptLike(documentType))
            return 750;
        return 700;
    }

    private static boolean isReceiptLike(final DocumentType documentType) {
        return (documentType == DocumentType.RECEIPT || documentType == DocumentType.PAYMENT_NOTICE);
    }

    /**
     * createLayout calls this for every type. A type missing from the list hits default and
     * throws, so a new type must also be added here and to getCounterpartyLabel.
     */
    private static FieldLabel getCounterpartyDetails(final DocumentType t) {
        switch (t) {
        case RECEIPT:
        case PAYMENT_NOTICE: return FieldLabel.COUNTERPARTY_DETAILS;
        case CREDIT_NOTE:
        case INVOICE:
        case QUOTE:
        case CUSTOMER_STATEMENT: return FieldLabel.CUSTOMER_DETAILS;
        case DELIVERY_NOTE: return FieldLabel.SHIP_TO_DETAILS;
        case PURCHASE_CREDIT_NOTE:
        case PURCHASE_INVOICE:
        case PURCHASE_ORDER: return FieldLabel.SUPPLIER_DETAILS;
        default: throw new RuntimeException();
        }
    }

    private static void addStatementDates(final Report report) {
        final GridTable t = new GridTable(new Rect(150, 325, 450, 150), new int[] {25, 20});
        t.setCell(0, 0, new CellSpec("Date", FontId.HEADER_FONT_ID, LayoutTag.DATE_LABEL));
        t.setCell(1, 0, new CellSpec(FieldLabel.DATE.getBracketedLabel(), FontId.NORMAL_FONT_ID, LayoutTag.DATE));
        t.setCell(0, 1, new CellSpec("Page", FontId.HEADER_FONT_ID, LayoutTag.PAGE_LABEL));
        t.setCell(1, 1, new CellSpec(FieldLabel.PAGE.getBracketedLabel(), FontId.NORMAL_FONT_ID, LayoutTag.PAGE));
        report.addElement(t);
    }

    /**
     * The third column shows the amount for receipt-like types and the page number otherwise. Its
     * weight is 25 or 20, and the grid is 750 or 700 wide to line up with the counterparty grid.
     */
    private static void addIdSection(final Report report, final DocumentType documentType) {
        boolean receiptLike = isReceiptLike(documentType);
        final int width = receiptLike ? 750 : 700;
        final GridTable t = new GridTable(new Rect(150, 325, width, 150), new int[] {25, 25, receiptLike ? 25 : 20});
        final String label = getIdLabel(documentType);
        final String idText = getIdValue(documentType);
        t.setCell(0, 0, new CellSpec(label, FontId.HEADER_FONT_ID, LayoutTag.ID_LABEL));
        t.setCell(1, 0, new CellSpec(idText, FontId.NORMAL_FONT_ID, LayoutTag.ID));
        t.setCell(0, 1, new CellSpec("Date", FontId.HEADER_FONT_ID, LayoutTag.DATE_LABEL));
        t.setCell(1, 1, new CellSpec(FieldLabel.DATE.getBracketedLabel(), FontId.NORMAL_FONT_ID, LayoutTag.DATE));
        
        final String headerText = receiptLike ? "Amount" : "Page";
        final FieldLabel text = receiptLike ? FieldLabel.AMOUNT : FieldLabel.PAGE;
        final LayoutTag labelTag = receiptLike ? LayoutTag.AMOUNT_LABEL : LayoutTag.PAGE_LABEL;
        final LayoutTag pageTag =  receiptLike ? LayoutTag.AMOUNT: LayoutTag.PAGE;
        t.setCell(0, 2, new CellSpec(headerText, FontId.HEADER_FONT_ID, labelTag));
        t.setCell(1, 2, new CellSpec(text.getBracketedLabel(), FontId.NORMAL_FONT_ID, pageTag));

        report.addElement(t);
    }

    private static String getCounterpartyLabel(final DocumentType t) {
        switch (t) {
        case RECEIPT: return "Received From:";
        case PAYMENT_NOTICE: return "Paid To:";
        case CREDIT_NOTE:
        case INVOICE: 
        case CUSTOMER_STATEMENT: return "Bill To:";
        case DELIVERY_NOTE: return "Ship To:";
        case QUOTE: return "Customer:";
        case PURCHASE_CREDIT_NOTE:
        case PURCHASE_INVOICE:
        case PURCHASE_ORDER: return "Supplier:";
        default: throw new RuntimeException();
        }
    }
    
    /**
     * Covers only the types routed to addReferenceSection. Receipt-like types and statements would
     * hit default and throw.
     */
    private static String getReferenceLabel(final DocumentType t) {
        switch (t) {
        case CREDIT_NOTE: return "Purchase Order No.";
        case INVOICE: return "Purchase Order No.";
        case DELIVERY_NOTE: return "Purchase Order No.";
        case QUOTE: return "Customer Reference";
        case PURCHASE_CREDIT_NOTE: return "Supplier Reference";
        case PURCHASE_INVOICE: return "Supplier Reference";
        case PURCHASE_ORDER: return "Supplier Reference";
        default: throw new RuntimeException();
        }
    }
    
    private static String getReferenceValue(final DocumentType t) {
        // findField takes the first of CUSTOMER_REF, SUPPLIER_REF and PURCHASE_ORDER_NUMBER whose
        // appliesTo accepts the type, so argument order decides when more than one applies.
        return findField(t, FieldLabel.CUSTOMER_REF, FieldLabel.SUPPLIER_REF, FieldLabel.PURCHASE_ORDER_NUMBER).getBracketedLabel();
    }

    /**
     * Delivery notes share "Invoice No." with invoices. CUSTOMER_STATEMENT is not listed, and
     * statements never reach this because they skip addIdSection.
     */
    private static String getIdLabel(final DocumentType t) {
        switch (t) {
        case RECEIPT: return "Receipt No.";
        case PAYMENT_NOTICE: return "Payment No.";
        case CREDIT_NOTE: return "Credit ID";
        case INVOICE:
        case DELIVERY_NOTE: return "Invoice No.";
        case QUOTE: return "Quote No.";
        case PURCHASE_CREDIT_NOTE: 
        case PURCHASE_INVOICE: return "ID";
        case PURCHASE_ORDER: return "P.O. No.";
        default: throw new RuntimeException();
        }
    }
    
    private static String getIdValue(final DocumentType t) {
        return findField(t, FieldLabel.INVOICE_NO, FieldLabel.CREDIT_NO, FieldLabel.QUOTE_NO, FieldLabel.ID).getBracketedLabel();
    }
    
    /**
     * Tests candidates in argument order and returns the first match. If none applies, it throws
     * IllegalArgumentException naming the type and the candidate list.
     */
    private static FieldLabel findField(final DocumentType t, final FieldLabel... fields) {
        for (int i = 0; i < fields.length; ++i) {
            if (fields[i].appliesTo(t)) {
                return fields[i];
            }
        }
        throw new IllegalArgumentException("Type " + t + " does not match any of " + Arrays.asList(fields));
    }

    /** Sets the master image for the first page. */
    public void setFirstPage(final EncodedImage image) {
        // Page images are kept in the images registry under their page index, with the first
        // page at 0.
        setPage(0, image);
    }

    /** Gets the master image for the first page. */
    public EncodedImage getFirstPage() {
        return getPage(0);
    }

    /** Sets the master image for the specified page. */
    public void setPage(final int i, final EncodedImage image) {
        images.put(i, image);
    }

    /** Gets the master image for the specified page. */
    public EncodedImage getPage(final int i) {
        return getImages().get(i);
    }

    /** Returns a mutable copy of the label mapping. */
    public Map getLabels() {
        // Returns a new HashMap on each call; edits to it reach this template only if passed back
        // through setLabels.
        return new HashMap(labels);
    }

    /** Sets the label mapping. */
    public void setLabels(final Map labels) {
        Validate.notNull(labels);
        // Keeps the caller's map itself rather than a copy, so later edits by the caller show
        // through.
        this.labels = labels;
    }

    /** Returns an unmodifiable view of the font mapping. */
    public Map getFonts() {
        // A read-only view over the private copy made by setFonts; putFont is the way to change an
        // entry.
        return Collections.unmodifiableMap(fonts);
    }
    
    /** Set the specified font ID to the specified font. */
    public void putFont(final Enum id, final ReportFont font) {
        // Adds or replaces the font for id in this template's own copy, leaving the map once given
        // to setFonts untouched.
        fonts.put(id, font);
    }

    /** Layout for various document types. */
    Map layouts;
    
    private ObjectRegistry images;

    private Map labels;

    /**
     * The constructor always calls setFonts, so this initial empty map is replaced before use.
     */
    private Map fonts = new HashMap();

    /** Returns the title for a document of the specified type. */
    public String getTitle(final DocumentType t) {
        // r takes the text of any cell tagged TITLE, and t2 the text of any cell in the title
        // font. Later cells overwrite earlier ones, so the last match wins. The tag match is
        // preferred, then the font match, then t.label. t must have a layout, or the lookup yields
        // null and iterating it throws NullPointerException. Every item of each element is cast to
        // CellSpec.
        String r = null;
        String t2 = null;
        for (final Iterator i = ((Report) getLayouts().get(t)).getElements().iterator(); i.hasNext();) {
            final LayoutElement e = (LayoutElement) i.next();
            for (final Iterator j = e.getItems().iterator(); j.hasNext();) {
                final CellSpec c = (CellSpec) j.next();
                if (c.getTag() == LayoutTag.TITLE)
                    r = c.getText();
                if (c.getFontId() == FontId.TITLE_FONT_ID)
                    t2 = c.getText();
            }
        }
        if (r != null)
            return r;
        if (t2 != null)
            return t2;
        return t.label;
    }

    /** Copy the specified mapping and set to the current settings. */
    public void setFonts(final Map fonts) {
        Validate.notNull(fonts);
        // Copying means later changes to the caller's map do not reach this template, and putFont
        // changes only this copy.
        this.fonts = new HashMap(fonts);
    }
}
