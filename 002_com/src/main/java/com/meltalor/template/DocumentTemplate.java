/*
 * Builds and holds a set of page layouts, one Document per DocumentType, together with a logo set,
 * label texts and font overrides. createDefault runs buildPage for each type from
 * DocumentType.findAll. buildPage creates a type-specific body, adds the shared header frames,
 * adds the grids chosen by a switch on the type, and adds the counterparty address block last. The
 * constructor requires a non-null label for each DefaultLabel. copyOf clones each page and puts
 * the pages, labels and fonts into new maps. findTitle reads a built page back to recover its
 * title text.
 */
package com.meltalor.template;
import com.meltalor.documents.DocumentType;

import com.meltalor.layout.Document;
import com.meltalor.layout.Element;
import com.meltalor.layout.Frame;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.Grid;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.ItemTable;
import com.meltalor.layout.LogoSet;
import com.meltalor.layout.Mode;
import com.meltalor.layout.PageNumber;
import com.meltalor.layout.Rect;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.ledger2.ImageBytes;

import java.awt.Font;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class DocumentTemplate implements Cloneable {

    /**
     * Shared default fonts used by defaultFonts. largeBoldFont serves both the name and balance
     * ids, and plainFont serves both the address and normal ids.
     */
    private static final FontSpec largeBoldFont = new FontSpec("Arial", 36F, Font.BOLD);
    private static final FontSpec headerFont =  new FontSpec("Arial", 30F, Font.BOLD);
    private static final FontSpec plainFont = new FontSpec("Arial", 30F, Font.PLAIN);
    private static final FontSpec italicFont = new FontSpec("Times New Roman", 33F, Font.ITALIC);
    private static final FontSpec titleFont =  new FontSpec("Arial", 60F, Font.BOLD);

    /**
     * The defaultFonts map is passed as the fontOverrides argument, so a default template's
     * getFontOverrides returns the full default font set rather than an empty map.
     */
    public static DocumentTemplate createDefault() {
        Map pages = new HashMap();

        // Each type must be handled by counterpartyLabel, which every buildPage call reaches. A
        // type returned by findAll but not listed there makes buildPage, and so createDefault,
        // throw a RuntimeException.
        for (DocumentType type : DocumentType.findAll()) {
            pages.put(type, buildPage(type));
        }

        Map labels = defaultLabels();
        Map fonts = defaultFonts();
        LogoSet logos = new LogoSet();
        return new DocumentTemplate(pages, logos, labels, fonts);
    }

    /**
     * Maps DocumentType to Document. The field is package-visible so copyOf can read it directly.
     */
    Map pages;
    private LogoSet logos;
    private Map labels;
    /**
     * This initial map is always replaced, because the constructor calls setFontOverrides.
     */
    private Map fontOverrides = new HashMap();

    public LogoSet getLogos() {
        return logos;
    }

    /**
     * Returns a new mutable map on each call, so callers may change it without touching the shared
     * FontSpec constants' map entries elsewhere.
     */
    public static Map defaultFonts() {
        Map fonts = new HashMap();
        fonts.put(FontId.TITLE_FONT_ID, titleFont);
        fonts.put(FontId.NAME_FONT_ID, largeBoldFont);
        fonts.put(FontId.ADDRESS_FONT_ID, plainFont);
        fonts.put(FontId.BALANCE_FONT_ID, largeBoldFont);
        fonts.put(FontId.COMMENT_FONT_ID, italicFont);
        fonts.put(FontId.HEADER_FONT_ID, headerFont);
        fonts.put(FontId.NORMAL_FONT_ID, plainFont);
        return fonts;
    }

    /**
     * Returns a new map on each call. validateLabels requires a non-null entry for every label
     * returned by DefaultLabel.findAll, so adding a DefaultLabel without a default here makes
     * createDefault fail in the constructor.
     */
    public static Map defaultLabels() {
        Map labels = new HashMap();
        labels.put(DefaultLabel.VAT_SUMMARY_TITLE, "-- VAT Summary --");
        labels.put(DefaultLabel.VAT_SUMMARY_LINE, "VAT Rate [RATE]: VAT Amount [VAT] (Net [NET])");
        labels.put(DefaultLabel.PAGE_NUM_DIVIDER, "of");
        labels.put(DefaultLabel.PHONE_LABEL, "Phone:");
        labels.put(DefaultLabel.FAX_LABEL, "Fax:");
        labels.put(DefaultLabel.EMAIL_LABEL, "Email:");
        labels.put(DefaultLabel.COMPANY_NUM_LABEL, "Company Number:");
        labels.put(DefaultLabel.VAT_REG_NUM_LABEL, "VAT Reg. Number:");
        labels.put(DefaultLabel.APPLIED_TO_INVOICES, "Applied to Invoice(s):");
        labels.put(DefaultLabel.APPLIED_TO_CREDIT_NOTES, "Credit(s) Settled:");
        labels.put(DefaultLabel.ID_COLUMN_FOR_INVOICES, "Invoice ID");
        labels.put(DefaultLabel.ID_COLUMN_FOR_CREDIT_NOTES, "Credit ID");
        labels.put(DefaultLabel.TOTAL_COLUMN_FOR_INVOICES, "Invoice Total");
        labels.put(DefaultLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES, "Total");
        return labels;
    }

    /**
     * Each page is cloned. A CloneNotSupportedException from a page is rethrown unchecked, so one
     * page that cannot be cloned fails the whole copy.
     */
    public static DocumentTemplate copyOf(DocumentTemplate template) {
        Map pages = new HashMap();

        for (Iterator iter = template.pages.entrySet().iterator(); iter.hasNext();) {
            Map.Entry next = (Map.Entry) iter.next();
            try {
                pages.put(next.getKey(), ((Document) next.getValue()).clone());
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
        // The new HashMaps mean that put or remove on the copy does not change the source
        // template's maps, although the copy holds the same value objects.
        Map labels = new HashMap(template.labels);
        Map fontOverrides = new HashMap(template.fontOverrides);
        LogoSet logos = new LogoSet(template.getLogos());
        // The font map is copied a second time here, because the constructor passes it through
        // setFontOverrides.
        return new DocumentTemplate(pages, logos, labels, fontOverrides);
    }

    /**
     * Validate.notNull throws IllegalArgumentException on a null argument. The pages and labels
     * maps are kept by reference, so later changes by the caller show through, while fontOverrides
     * is copied. validateLabels runs last, after labels is assigned.
     */
    public DocumentTemplate(Map pages, LogoSet logos, Map labels, Map fontOverrides) {
        this.logos = logos;
        Validate.notNull(pages);
        Validate.notNull(labels);
        Validate.notNull(logos);
        this.pages = pages;
        this.labels = labels;
        setFontOverrides(fontOverrides);
        validateLabels();
    }

    /**
     * Fails with IllegalArgumentException as soon as any DefaultLabel has no entry or a null
     * value.
     */
    private void validateLabels() {
        for (DefaultLabel next : DefaultLabel.findAll()) {
            Validate.notNull(labels.get(next));
        }
    }

    /**
     * This is a read-only view over the live map, so pages set later through setPage appear in it.
     */
    public Map getPages() {
        return Collections.unmodifiableMap(pages);
    }

    /**
     * Writes straight into the stored map, which may be the caller's own map passed to the
     * constructor. No null check is made on type or page.
     */
    public void setPage(DocumentType type, Document page) {
        pages.put(type, page);
    }

    /**
     * hasPaymentFields is false only for QUOTE and PURCHASE_ORDER. For those two types, paidLabel,
     * balanceLabel, paid and balance are all empty strings. For example, QUOTE gets "" for all
     * four fields, INVOICE gets "Paid To Date:" and "Due:", and PURCHASE_CREDIT_NOTE gets
     * "Balance:".
     */
    public static Document buildPage(DocumentType type) {

        boolean hasPayment = hasPaymentFields(type);
        // Only the DocumentPage body built in createBody's default case takes the whole
        // PageFields. The other bodies use only continuedText.
        PageFields fields = new PageFields();

        fields.freeText = FieldKey.FREE_TEXT.getValue();
        fields.comments = FieldKey.COMMENTS.getValue();
        fields.continuedText = "(Continued on Next Page)";
        fields.subtotalLabel = "Subtotal:";
        fields.vatTotalLabel = "VAT Total:";
        fields.totalLabel = "Total:";
        fields.paidLabel = hasPayment ? "Paid To Date:" : "";
        fields.balanceLabel = balanceLabel(type);
        fields.subtotal = FieldKey.SUBTOTAL.getValue();
        fields.taxTotal = FieldKey.TAX_TOTAL.getValue();
        fields.total = FieldKey.TOTAL.getValue();
        fields.paid = hasPayment ? FieldKey.PAID.getValue() : "";
        fields.balance = hasPayment ? FieldKey.BALANCE.getValue(): "";

        Document doc = new Document(createBody(type, fields));
        addLogoArea(doc);
        addTitle(doc, type);
        addBusinessName(doc);
        addBusinessDetails(doc);

        // The three branches do not overlap. addMemo and addReferences use the same Rect, so they
        // must stay in separate cases. Any type not named in this switch reaches the default case,
        // where addReferences and idLabel throw for types they do not list.
        switch(type) {
            case RECEIPT:
            case PAYMENT_NOTICE:
                addIdAndAmount(doc, type);
                addMemo(doc);
                addAllocateTo(doc);
                break;
            case CUSTOMER_STATEMENT:
                addDateAndPage(doc);
                addAgingTable(doc);
                break;
            default:
                addIdAndAmount(doc, type);
                addReferences(doc, type);
                break;
        }

        // Added for every type, after the type-specific blocks.
        addCounterpartyAddress(doc, type);
        return doc;
    }

    /**
     * Used only for RECEIPT and PAYMENT_NOTICE, below the memo grid's area.
     */
    private static void addAllocateTo(Document doc) {
        Mode allocateTo = new Mode(
                FieldKey.ALLOCATE_TO.getValue(),
                FontId.HEADER_FONT_ID,
                HorizontalAlign.LEFT,
                VerticalAlign.CENTER,
                IndexMatcher.ALL,
                FieldTag.PAYMENT_TABLE_LABEL);
        doc.addElement(new Frame(new Rect(135, 1050, 800, 70), allocateTo));
    }

    /**
     * Row 0 holds fixed header texts and row 1 holds the matching field values. The columns run
     * from the oldest bucket (91+ days) to Current, with five equal weights. Both the grid and
     * every cell use IndexMatcher.LAST, where the other blocks use ALL.
     */
    private static void addAgingTable(Document doc) {

        Grid table = new Grid(new Rect(150, 2575, 1800, 150), new int[]{1,1,1,1,1}, IndexMatcher.LAST);

        doc.addElement(table);

        table.setCell(0, 0, new Mode("91+ Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.ABOVE_90_DAYS_OVERDUE_LABEL));
        table.setCell(0, 1, new Mode("61-90 Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.TO_90_DAYS_OVERDUE_LABEL));
        table.setCell(0, 2, new Mode("31-60 Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.TO_60_DAYS_OVERDUE_LABEL));
        table.setCell(0, 3, new Mode("1-30 Days Overdue", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.TO_30_DAYS_OVERDUE_LABEL));
        table.setCell(0, 4, new Mode("Current", FontId.HEADER_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.NOT_OVERDUE_LABEL));
        table.setCell(1, 0, new Mode(FieldKey.ABOVE_90_DAYS_OVERDUE.getValue(), FontId.NORMAL_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.ABOVE_90_DAYS_OVERDUE));
        table.setCell(1, 1, new Mode(FieldKey.TO_90_DAYS_OVERDUE.getValue(), FontId.NORMAL_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.TO_90_DAYS_OVERDUE));
        table.setCell(1, 2, new Mode(FieldKey.TO_60_DAYS_OVERDUE.getValue(), FontId.NORMAL_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.TO_60_DAYS_OVERDUE));
        table.setCell(1, 3, new Mode(FieldKey.TO_30_DAYS_OVERDUE.getValue(), FontId.NORMAL_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.TO_30_DAYS_OVERDUE));
        table.setCell(1, 4, new Mode(FieldKey.NOT_OVERDUE.getValue(), FontId.NORMAL_FONT_ID, HorizontalAlign.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, FieldTag.NOT_OVERDUE));

    }

    /**
     * RECEIPT and PAYMENT_NOTICE share ReceiptBody, and only the statement body receives a total
     * label ("Total Due:").
     */
    private static ItemTable createBody(DocumentType type, final PageFields fields) {
        switch(type) {
            case RECEIPT:
            case PAYMENT_NOTICE:
                return new ReceiptBody(fields.continuedText);
            case CUSTOMER_STATEMENT:
                return new StatementBody(fields.continuedText, "Total Due:");
            case DELIVERY_NOTE:
                return new DeliveryNoteBody(fields.continuedText);
            default:
                return new DocumentPage(fields);
        }
    }

    /**
     * Returns "Balance:" only for PURCHASE_CREDIT_NOTE, "Due:" for the other payment-bearing
     * types, and "" for QUOTE and PURCHASE_ORDER.
     */
    private static String balanceLabel(DocumentType type) {
        if (hasPaymentFields(type)) {
            return (type == DocumentType.PURCHASE_CREDIT_NOTE) ? "Balance:" : "Due:";
        }
        return "";
    }

    private static boolean hasPaymentFields(DocumentType type) {
        return type != DocumentType.QUOTE && type != DocumentType.PURCHASE_ORDER;
    }

    /**
     * Adds a PageNumber element with the argument 0 at the top-right Rect. It adds no Frame or
     * Mode.
     */
    private static void addLogoArea(Document doc) {
        doc.addElement(new PageNumber(new Rect(1150, 118, 800, 180), 0));
    }

    private static void addBusinessDetails(Document doc) {
        Mode mode = new Mode(
                FieldKey.BUSINESS_DETAILS.getValue(),
                FontId.ADDRESS_FONT_ID,
                HorizontalAlign.RIGHT,
                VerticalAlign.TOP,
                IndexMatcher.ALL,
                FieldTag.COMPANY_ADDRESS);
        doc.addElement(new Frame(new Rect(985, 395, 980, 300), mode));
    }

    private static void addBusinessName(Document doc) {
        final Mode businessName =
            new Mode(
                    FieldKey.BUSINESS_NAME.getValue(),
                    FontId.NAME_FONT_ID,
                    HorizontalAlign.RIGHT,
                    VerticalAlign.CENTER,
                    IndexMatcher.ALL,
                    FieldTag.COMPANY_NAME);
        doc.addElement(new Frame(new Rect(865, 325, 1100, 50), businessName));
    }

    /**
     * Uses the type's label as the title, except that CUSTOMER_STATEMENT is shown as "Statement".
     * The Mode is tagged TITLE and uses TITLE_FONT_ID, which are the two markers findTitle
     * searches for.
     */
    private static void addTitle(Document doc, DocumentType type) {
        String title = type.label;
        if (type == DocumentType.CUSTOMER_STATEMENT) {
            title = "Statement";
        }
        Mode mode = new Mode(
                title,
                FontId.TITLE_FONT_ID,
                HorizontalAlign.LEFT,
                VerticalAlign.CENTER,
                IndexMatcher.ALL,
                FieldTag.TITLE);
        doc.addElement(new Frame(new Rect(135, 175, 1075, 100), mode));
    }

    /**
     * A single-column grid built without weights: row 0 holds the label and row 1 holds the memo
     * field value.
     */
    private static void addMemo(Document doc) {
        Grid memoGrid = new Grid(new Rect(1000, 800, 950, 150));
        memoGrid.setCell(0, 0, new Mode("Description:", FontId.HEADER_FONT_ID, HorizontalAlign.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, FieldTag.MEMO_LABEL));
        memoGrid.setCell(1, 0, new Mode(FieldKey.MEMO.getValue(), FontId.NORMAL_FONT_ID, HorizontalAlign.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, FieldTag.MEMO));
        doc.addElement(memoGrid);
    }

    /**
     * As in the aging table, the first setCell index picks the row (0 for label, 1 for value) and
     * the second picks the column. The weights are {35, 60}. The cells use the three-argument Mode
     * constructor, so alignment and matching come from Mode's defaults.
     */
    private static void addReferences(final Document doc, final DocumentType type) {
        final String refLabel = referenceLabel(type);
        final String refValue = referenceValue(type);

        Grid referenceGrid = new Grid(new Rect(1000, 800, 950, 150), new int[]{35, 60});
        referenceGrid.setCell(0, 0, new Mode(refLabel, FontId.HEADER_FONT_ID, FieldTag.COUNTERPARTY_REF_LABEL));
        referenceGrid.setCell(1, 0, new Mode(refValue, FontId.NORMAL_FONT_ID, FieldTag.COUNTERPARTY_REF));
        referenceGrid.setCell(0, 1, new Mode("Terms", FontId.HEADER_FONT_ID, FieldTag.CREDIT_TERMS_LABEL));
        referenceGrid.setCell(1, 1, new Mode(FieldKey.TERMS.getValue(), FontId.NORMAL_FONT_ID, FieldTag.CREDIT_TERMS));

        doc.addElement(referenceGrid);
    }

    private static void addCounterpartyAddress(Document doc, DocumentType type) {
        // The third Rect argument is 750 for receipt-like types and 700 otherwise. These are the
        // same values addIdAndAmount passes in that position as its width.
        Grid grid = new Grid(new Rect(150, 575, counterpartyAddressHeight(type), 375), new int[]{1});
        String label = counterpartyLabel(type);
        Mode mode = new Mode(
                label,
                FontId.HEADER_FONT_ID,
                HorizontalAlign.LEFT,
                VerticalAlign.CENTER,
                IndexMatcher.ALL,
                FieldTag.COUNTERPARTY_ADDRESS_LABEL);
        grid.setCell(0, 0, mode);
        Mode counterparty = new Mode(
                counterpartyDetailsKey(type).getValue(),
                FontId.NORMAL_FONT_ID,
                HorizontalAlign.LEFT,
                VerticalAlign.TOP,
                IndexMatcher.ALL,
                FieldTag.COUNTERPARTY_ADDRESS);
        grid.setCell(1, 0, counterparty);
        doc.addElement(grid);
    }

    private static float counterpartyAddressHeight(DocumentType type) {
        return isReceiptLike(type) ? 750 : 700;
    }

    private static boolean isReceiptLike(DocumentType type) {
        return type == DocumentType.RECEIPT || type == DocumentType.PAYMENT_NOTICE;
    }

    /**
     * Chooses which details field fills the address cell. Customer-facing types, including QUOTE
     * and CUSTOMER_STATEMENT, use CUSTOMER_DETAILS, and unlisted types throw.
     */
    private static FieldKey counterpartyDetailsKey(DocumentType type) {
        switch(type) {
            case RECEIPT:
            case PAYMENT_NOTICE:
                return FieldKey.COUNTERPARTY_DETAILS;
            case DELIVERY_NOTE:
                return FieldKey.SHIP_TO_DETAILS;
            case CUSTOMER_STATEMENT:
            case CREDIT_NOTE:
            case INVOICE:
            case QUOTE:
                return FieldKey.CUSTOMER_DETAILS;
            case PURCHASE_INVOICE:
            case PURCHASE_CREDIT_NOTE:
            case PURCHASE_ORDER:
                return FieldKey.SUPPLIER_DETAILS;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Used only for CUSTOMER_STATEMENT in place of addIdAndAmount. It has a date column and a page
     * column, with weights {25, 20}.
     */
    private static void addDateAndPage(Document doc) {
        Grid dateAndPageGrid = new Grid(new Rect(150, 325, 450, 150), new int[]{25, 20});
        dateAndPageGrid.setCell(0, 0, new Mode("Date", FontId.HEADER_FONT_ID, FieldTag.DATE_LABEL));
        dateAndPageGrid.setCell(1, 0, new Mode(FieldKey.DATE.getValue(), FontId.NORMAL_FONT_ID, FieldTag.DATE));
        dateAndPageGrid.setCell(0, 1, new Mode("Page", FontId.HEADER_FONT_ID, FieldTag.PAGE_LABEL));
        dateAndPageGrid.setCell(1, 1, new Mode(FieldKey.PAGE.getValue(), FontId.NORMAL_FONT_ID, FieldTag.PAGE));
        doc.addElement(dateAndPageGrid);
    }

    /**
     * Receipt-like types get width 750 and weights {25, 25, 25}, with Amount in the third column.
     * All other types get width 700 and weights {25, 25, 20}, with Page in the third column. For
     * example, an INVOICE shows Invoice No., Date and Page.
     */
    private static void addIdAndAmount(Document doc, DocumentType type) {
        boolean isReceipt = isReceiptLike(type);
        int width = isReceipt ? 750: 700;
        Grid idAndAmountGrid = new Grid(new Rect(150, 325, width, 150), new int[]{25, 25, isReceipt ? 25 : 20});
        String idLabel = idLabel(type);
        String idText = idValue(type);
        idAndAmountGrid.setCell(0, 0, new Mode(idLabel, FontId.HEADER_FONT_ID, FieldTag.ID_LABEL));
        idAndAmountGrid.setCell(1, 0, new Mode(idText, FontId.NORMAL_FONT_ID, FieldTag.ID));

        idAndAmountGrid.setCell(0, 1, new Mode("Date", FontId.HEADER_FONT_ID, FieldTag.DATE_LABEL));
        idAndAmountGrid.setCell(1, 1, new Mode(FieldKey.DATE.getValue(), FontId.NORMAL_FONT_ID, FieldTag.DATE));

        // What to show in the third column.
        String labelText = isReceipt ? "Amount" : "Page";
        FieldKey valueKey = isReceipt ? FieldKey.AMOUNT : FieldKey.PAGE;
        FieldTag labelTag = isReceipt ? FieldTag.AMOUNT_LABEL : FieldTag.PAGE_LABEL;
        FieldTag valueTag = isReceipt ? FieldTag.AMOUNT : FieldTag.PAGE;
        idAndAmountGrid.setCell(0, 2, new Mode(labelText, FontId.HEADER_FONT_ID, labelTag));
        idAndAmountGrid.setCell(1, 2, new Mode(valueKey.getValue(), FontId.NORMAL_FONT_ID, valueTag ));

        doc.addElement(idAndAmountGrid);
    }

    /**
     * Throws for any type not listed. buildPage calls this for every type, so each new
     * DocumentType needs a case here.
     */
    private static String counterpartyLabel(DocumentType type) {
        switch(type) {
            case RECEIPT :
                return "Received From:";
            case PAYMENT_NOTICE :
                return "Paid To:";
            case CREDIT_NOTE :
            case CUSTOMER_STATEMENT :
            case INVOICE :
                return "Bill To:";
            case DELIVERY_NOTE :
                return "Ship To:";
            case QUOTE :
                return "Customer:";
            case PURCHASE_CREDIT_NOTE:
            case PURCHASE_ORDER:
            case PURCHASE_INVOICE:
                return "Supplier:";
            default:
                throw new RuntimeException();
        }
    }

    /**
     * RECEIPT, PAYMENT_NOTICE and CUSTOMER_STATEMENT would throw here, but buildPage calls
     * addReferences only from its default branch, which those three types never reach.
     */
    private static String referenceLabel(DocumentType type) {
        switch(type) {
            case DELIVERY_NOTE :
            case INVOICE :
            case CREDIT_NOTE :
                return "Purchase Order No.";
            case QUOTE :
                return "Customer Reference";
            case PURCHASE_CREDIT_NOTE:
            case PURCHASE_INVOICE:
            case PURCHASE_ORDER:
                return "Supplier Reference";
            default:
                throw new RuntimeException();
        }
    }

    /**
     * The key order decides the result: findFieldKey returns the first of CUSTOMER_REF,
     * SUPPLIER_REF and PURCHASE_ORDER_NUMBER whose matches accepts the type.
     */
    private static String referenceValue(DocumentType type) {
        return findFieldKey(
                type,
                FieldKey.CUSTOMER_REF,
                FieldKey.SUPPLIER_REF,
                FieldKey.PURCHASE_ORDER_NUMBER).getValue();
    }

    /**
     * DELIVERY_NOTE shares "Invoice No." with INVOICE. CUSTOMER_STATEMENT is not listed, because
     * buildPage does not call addIdAndAmount for it.
     */
    private static String idLabel(DocumentType type) {
        switch(type) {
            case RECEIPT :
                return "Receipt No.";
            case PAYMENT_NOTICE:
                return "Payment No.";
            case DELIVERY_NOTE :
            case INVOICE :
                return "Invoice No.";
            case CREDIT_NOTE :
                return "Credit ID";
            case QUOTE :
                return "Quote No.";
            case PURCHASE_CREDIT_NOTE:
            case PURCHASE_INVOICE:
                return "ID";
            case PURCHASE_ORDER:
                return "P.O. No.";
            default:
                throw new RuntimeException();
        }
    }

    /**
     * The keys are tried in the order INVOICE_NO, CREDIT_NO, QUOTE_NO, ID, so a type that more
     * than one key matches gets the earliest key.
     */
    private static String idValue(DocumentType type) {
        return findFieldKey(
                type,
                FieldKey.INVOICE_NO,
                FieldKey.CREDIT_NO,
                FieldKey.QUOTE_NO,
                FieldKey.ID).getValue();
    }

    // Returns the first key that applies to the given document type.
    private static FieldKey findFieldKey(DocumentType type, FieldKey... keys) {

        // This is a linear scan that stops at the first key whose matches returns true. With no
        // keys, it goes straight to the exception.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].matches(type)) {
                return keys[i];
            }
        }
        // The message lists every key tried, to show which types the key set failed to cover.
        throw new IllegalArgumentException("Type " + type + " does not match any of " + Arrays.asList(keys));
    }

    /**
     * Slot 0 is the single logo for callers that use only one.
     */
    public void setLogo(final ImageBytes logo) {
        setLogoAt(0, logo);
    }

    public ImageBytes getLogo() {
        return getLogoAt(0);
    }

    /**
     * Delegates to the shared LogoSet, so the change is visible to every holder of that set.
     */
    public void setLogoAt(int index, ImageBytes logo) {
        logos.setLogoAt(index, logo);
    }

    public ImageBytes getLogoAt(int index) {
        return getLogos().getLogoAt(index);
    }

    /**
     * Returns a mutable copy, so edits to it do not change the template unless passed back through
     * setLabels.
     */
    public Map getLabels() {
        return new HashMap(labels);
    }

    /**
     * Stores the map by reference. Unlike the constructor, it does not run validateLabels, so a
     * map missing DefaultLabel entries is accepted here.
     */
    public void setLabels(Map labels) {
        Validate.notNull(labels);
        this.labels = labels;
    }

    /**
     * A read-only view. Changes go through setFontOverride or setFontOverrides.
     */
    public Map getFontOverrides() {
        return Collections.unmodifiableMap(fontOverrides);
    }

    /**
     * Writes into the template's own copy of the map. The key may be any Enum constant.
     */
    public void setFontOverride(Enum key, FontSpec font) {
        fontOverrides.put(key, font);
    }

    /**
     * Scans every inner element of every page element, casting each one to Mode. Because later
     * matches overwrite earlier ones, the last TITLE-tagged Mode wins. If there is none, the last
     * Mode using TITLE_FONT_ID is used, and after that the type's label. A type with no page gives
     * a null doc, and the loop then throws NullPointerException.
     */
    public String findTitle(DocumentType type) {

        Document doc = (Document) getPages().get(type);

        String titleText = null;
        String titleFontText = null;

        for (Iterator iterator = doc.getElements().iterator(); iterator.hasNext();) {
            Element nextElement = (Element) iterator.next();
            for (Iterator iter = nextElement.getElements().iterator(); iter.hasNext();) {
                Mode mode = (Mode) iter.next();
                // Tags and fonts are compared with ==, so the exact constant must be used.
                if (mode.getTag() == FieldTag.TITLE) {
                    titleText = mode.getText();
                }
                if (mode.getFont() == FontId.TITLE_FONT_ID) {
                    titleFontText = mode.getText();
                }
            }
        }

        if (titleText != null) {
            return titleText;
        } else if (titleFontText != null) {
            return titleFontText;
        } else {
            return type.label;
        }
    }

    /**
     * Copies the map, so later changes to the caller's map do not affect the template. A null map
     * throws IllegalArgumentException.
     */
    public void setFontOverrides(Map fontOverrides) {
        Validate.notNull(fontOverrides);
        this.fontOverrides = new HashMap(fontOverrides);
    }

}
