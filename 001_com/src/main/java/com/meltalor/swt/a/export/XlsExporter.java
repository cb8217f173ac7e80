/*
 * Exports a report as an Excel .xls workbook through Apache POI, by one of two paths. Invoices and
 * receipt/payment notices fill a bundled template workbook. Its sheet 0 is a master that is cloned
 * once per page. On each clone, bracketed placeholder cells are replaced by values, and numbered
 * line-slot rows take items off the front of a shared list of lines until the list is empty or the
 * template runs out of slots. Page-number cells are collected across all pages, filled once the
 * total is known, and then the master is removed. Any other report gets a new single-sheet
 * workbook with a bold header row and one row per data row, where right-aligned money text becomes
 * numeric cells with a currency format.
 */
package com.meltalor.swt.a.export;

import com.meltalor.AppLog;
import com.meltalor.Main;
import com.meltalor.a.transactions.DeliveryNoteExport;
import com.meltalor.a.transactions.TransactionsExport;
import com.meltalor.documents.LayoutTag;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.CellValue;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.PageRenderer;
import com.meltalor.layout.ValueList;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.report.ReceiptPaymentNoticeReport;
import com.meltalor.a.report.ReportData;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.Formats;
import com.meltalor.util.TextUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.internal.image.FileFormatUtil;
import org.eclipse.swt.internal.image.JPEGFileFormat;
import org.eclipse.swt.internal.image.PNGFileFormat;

/**
 * Subclasses supply the rest of the FileExporter contract, and this class fixes the .xls file
 * description and filter.
 */
public abstract class XlsExporter extends FileExporter {

    /**
     * Names of invoice line columns, combined with a slot number by bracketToken to form tokens
     * such as "[Qty 1]". Without a number, the same names are header placeholder keys in
     * buildPlaceholders.
     */
    private static String qtyLabel = "Qty";
    private static String descriptionLabel = "Description";
    private static String unitPriceLabel = "Unit Price";
    private static String lineTotalLabel = "Line Total";
    private static String taxLabel = "Tax";
    
    /**
     * Names of payment-application columns, used the same way as the invoice column names above.
     */
    private static String invIdColLabel = "Inv ID Col";
    private static String dateColLabel = "Date Col";
    private static String invTotalColLabel = "Inv Total Col";
    private static String appliedColLabel = "Applied Col";
    private static String otherColLabel = "Other Col";
    private static String balColLabel = "Bal Col";
    private static String refColLabel = "Ref Col";
    
    /**
     * Only membership matters here: isLineToken tests a cell against every entry, and
     * applyLineToken decides which line value each token reads.
     */
    private static String[] lineTokens = {
        qtyLabel, descriptionLabel, unitPriceLabel, lineTotalLabel, taxLabel,
        invIdColLabel, dateColLabel, invTotalColLabel, appliedColLabel, otherColLabel, balColLabel,
        refColLabel
    };
    
    /**
     * Computed once at class load from the shared money format, so a later change to that format
     * does not reach this pattern.
     */
    private static String currencyFormat = currencyPattern();
    /**
     * Excel multiplies by 100 for a % format, so a stored 0.125 displays as 12.5%.
     */
    private static String percentFormat = "#0.#%";
    
    /**
     * Placeholder keys whose values are written as numeric currency cells instead of text. They
     * must match keys produced by buildPlaceholders.
     */
    private static List summaryLabels = Arrays.asList(new String[] {
        "Subtotal",
        "Tax Total",
        "Total",
        "Paid To Date",
        "Due",
        "Amount"
    });
    
    public XlsExporter(AccessControl notifier) {
        super(notifier, "Microsoft Excel Spreadsheet (*.xls)", "*.xls");
    }

    @Override
    protected void writeDocument(ReportTemplate document, FileOutputStream fos, FontWarning warnFont) throws IOException {
        AppLog.logInfo("Saving as XLS");
        writeDocument(fos, document);
    }

    /**
     * A TransactionsExport is unwrapped first so that the instanceof checks below see the single
     * underlying report.
     */
    private void writeDocument(FileOutputStream fos, ReportTemplate data) throws IOException {
        if(data instanceof TransactionsExport) {
            data = ((TransactionsExport)data).getSingleExport();
        }
        
        if((data instanceof InvoiceEmail) || (data instanceof ReceiptPaymentNoticeReport)) {
            writeFromTemplate(fos, data);
        } else {
            writeNewWorkbook(fos, data);
        }
    }

    /**
     * The steps run in a fixed order. The model is built before the template is chosen, because
     * templateName inspects its rows. The logo is embedded once so that every page can share one
     * picture index. The master sheet is removed only after the loop, since fillPage clones it for
     * every page.
     */
    private void writeFromTemplate(FileOutputStream fos, ReportTemplate report) throws IOException {
        ReportData model = report.buildData(true);
        // The lines list is consumed from the front by fillPage, so it ends empty or holds
        // whatever no template slot could take.
        List lines = buildRows(report, model);
        HSSFWorkbook workbook = loadTemplate(report, model);
        List pageNums = new ArrayList();
        // -1 means no picture is available; fillPage then skips drawing the logo.
        int imgIdx = -1;
        if(model.getLogo() != null) {
            imgIdx = addLogoImage(workbook, model.getLogo());
        }
        
        // one cloned sheet per page until all lines are placed
        while(fillPage(model, lines, workbook, pageNums, imgIdx));
            
        // n is the number of collected [Page No] cells, which equals the page count when each page
        // carries exactly one. With three pages, replacePageTokens is called with i = 0, 1, 2 and
        // n = 3.
        String pageLabel = nullToEmpty((String)model.getFormattedValues().get(LayoutTag.PAGE));
        for(int i = 0, n = pageNums.size(); i < n; i++) {
            HSSFCell cell = (HSSFCell)pageNums.get(i);
            cell.setCellValue(new HSSFRichTextString(
                    PageRenderer.replacePageTokens(pageLabel, i, n)));
        }
        // Removing index 0 shifts every clone down by one, so the sheet named "Page 1" becomes the
        // first sheet in the saved file.
        workbook.removeSheetAt(0);
        workbook.write(fos);
    }
    
    /**
     * The stream is read fully into memory so the bytes can be inspected for format and, if
     * needed, decoded again. Returns the POI picture index, or -1 when no known format is
     * detected. PNG and JPEG are embedded unchanged; any other detected format is decoded by SWT
     * and re-encoded as PNG.
     */
    private int addLogoImage(HSSFWorkbook workbook, EncodedImage image) throws IOException {
        int imgType;
        byte[] imgBytes = IOUtils.toByteArray(image.openStream());
        Class fmt = FileFormatUtil.detectFileFormatClass(new ByteArrayInputStream(imgBytes));
        
        if(fmt == null)
            return -1;
        
        if(fmt == PNGFileFormat.class) {
            imgType = HSSFWorkbook.PICTURE_TYPE_PNG;
        } else if(fmt == JPEGFileFormat.class) {
            imgType = HSSFWorkbook.PICTURE_TYPE_JPEG;
        } else {
            // other formats are converted to PNG
            ImageLoader conv;
            conv = new ImageLoader();
            conv.load(new ByteArrayInputStream(imgBytes));
            ByteArrayOutputStream img = new ByteArrayOutputStream();
            conv.save(img, SWT.IMAGE_PNG);
            imgBytes = img.toByteArray();
            imgType = HSSFWorkbook.PICTURE_TYPE_PNG;
        }
        
        return workbook.addPicture(imgBytes, imgType);
    }

    /**
     * Fills one clone of the master sheet and returns true when another page is needed. Recognised
     * cell tokens are [Continued], [Logo Image], [Page No], numbered line tokens such as "[Qty
     * 1]", and "[Key]" for any key from buildPlaceholders. Cells with other text are left as they
     * are.
     */
    private boolean fillPage(ReportData model, List lines, HSSFWorkbook workbook, 
            List pageNums, int imgIdx) 
    {
        HSSFSheet sheet;
        HSSFRow contRow;
        HSSFCell imgCell;
        HSSFDataFormat dataFmt;
        List discardRows;
        int sheetIdx, idx;
        boolean didWrite, multipage;
        Map placeholderLabels;
        
        // The clone is appended after all existing sheets, so its index is 1 for the first page, 2
        // for the second, and so on. That index also forms the sheet name.
        sheet = workbook.cloneSheet(0);
        contRow = null;
        imgCell = null;
        discardRows = new ArrayList();
        sheetIdx = workbook.getSheetIndex(sheet);
        workbook.setSheetName(sheetIdx, "Page " + sheetIdx);
        dataFmt = workbook.createDataFormat();
        placeholderLabels = buildPlaceholders(
                model.getFormattedValues()
        );
        // idx is the 1-based slot number the next line row must carry. It advances only after a
        // row that wrote a line token, so slots in the template must be numbered 1, 2, 3 in row
        // order. A token such as "[Qty 2]" met while idx is 1 is not treated as a line token and
        // stays unchanged.
        idx = 1;
        
        for(Iterator iter = sheet.rowIterator(); iter.hasNext(); ) {
            HSSFRow row = (HSSFRow)iter.next();
            didWrite = false;
            
            // contRow is set while its own cells are scanned, so only rows strictly below the
            // continued row are collected here.
            if(contRow != null)
                discardRows.add(row);
            
            for(Iterator iter2 = row.cellIterator(); iter2.hasNext(); ) {
                HSSFCell cell = (HSSFCell)iter2.next();
                String token = cell.getRichStringCellValue().getString();
                
                if(token.equals("[Continued]")) {
                    cell.setCellValue(new HSSFRichTextString(
                        (String)placeholderLabels.get("PageContinuedLabel")));
                    contRow = row;
                } else if(token.equals("[Logo Image]")) {
                    cell.setCellValue(new HSSFRichTextString(""));
                    imgCell = cell;
                }
                else if(token.equals("[Page No]")) {
                    pageNums.add(cell);
                } else if(isLineToken(token, idx)) {
                    applyLineToken(lines, cell, idx, dataFmt);
                    didWrite = true;
                } else {
                    // Summary keys such as Total become currency numbers; every other key is
                    // written as text with line separators turned into newlines.
                    for(Iterator iter3 = placeholderLabels.entrySet().iterator(); iter3.hasNext(); ) {
                        Map.Entry entry = (Map.Entry)iter3.next();
                        if(("[" + (String)entry.getKey() + "]").equals(token) &&
                            (entry.getValue() != null))
                        {
                            if(isSummaryLabel((String)entry.getKey())) {
                                setCurrencyCell(cell, dataFmt, (String)entry.getValue());
                            } else {
                                String value = (String)entry.getValue();
                                value = toLineBreaks(value);
                                cell.setCellValue(new HSSFRichTextString(value));
                            }
                        }
                    }
                }
            }
            
            // Removal happens after the whole row, so every line token in one row reads the same
            // front line. With no lines left, firstRowValues supplies blanks and nothing is
            // removed.
            if(didWrite) {
                if(!lines.isEmpty())
                    lines.remove(0);
                idx++;
            }
        }
        
        // Another page is needed only if this page had at least one slot and lines remain.
        // Example: 20 slots and 45 lines give pages of 20, 20 and 5, with 15 blank slots on the
        // last page. A template with no slots leaves idx at 1, so the loop stops after one page
        // even if lines remain.
        multipage = (idx != 1) && !lines.isEmpty();
        
        // Intermediate pages keep the continued row but drop every row below it, so anything
        // placed below the continued row appears only on the last page.
        if(multipage) {
            if(!discardRows.isEmpty()) {
                for(Iterator iter = discardRows.iterator(); iter.hasNext(); ) {
                    HSSFRow row = (HSSFRow)iter.next();
                    sheet.removeRow(row);
                    removeMergedRegionsForRow(sheet, row);
                }
            }
        } else {
            // On the last page the continued row itself is removed, and the rows below it, up to
            // 1000 of them, are shifted up by one to close the gap.
            if(contRow != null) {
                sheet.removeRow(contRow);
                removeMergedRegionsForRow(sheet, contRow);
                idx = contRow.getRowNum();
                sheet.shiftRows(idx + 1, idx + 1000, -1, true, true);
            }
        }
        
        // The logo is drawn only on sheet index 1, the first page clone, and only when both a
        // placeholder and an embedded picture exist.
        if((sheetIdx == 1) && (imgCell != null) && (imgIdx != -1)) {
            float aspectRatio = model.getLogo().width / model.getLogo().height;
            CellRangeAddress range = findMergedRegion(sheet, imgCell);
            HSSFPatriarch draw = sheet.createDrawingPatriarch();
            // capacity first sums the region's row heights in points; a stored height of 255 is
            // replaced by the sheet default. It is then scaled to the image width in column-width
            // units. Example: 60 points × 72/54 = 80, × aspect 2 = 160, × 40.29 ≈ 6446 units.
            float capacity = 0;
            float defRowHeight = sheet.getDefaultRowHeightInPoints();
            for(idx = range.getFirstRow(); idx <= range.getLastRow(); idx++) {
                HSSFRow row = sheet.getRow(idx);
                capacity += (row.getHeight() == 255) ? defRowHeight : 
                        row.getHeightInPoints();
            }
            capacity *= (72f / 54f); // points -> pixels
            capacity *= aspectRatio;
            capacity *= 40.29f; // pixels -> column width units
            
            idx = range.getLastColumn();
            // Walks leftward from the region's last column, subtracting whole column widths until
            // the rest fits in one column; idx is then the column holding the image's left edge.
            // With 6446 units and two columns of 4000, 2446 remains in the second-to-last column.
            while((idx >= 0) && (capacity > sheet.getColumnWidth(idx))) {
                capacity -= sheet.getColumnWidth(idx);
                idx--;
            }
            
            // If the image is wider than all columns from the region's last column leftward, idx
            // ends below zero and no picture is drawn.
            if(idx >= 0) {
                // POI anchor offsets are in 1/1024 of the cell width, so the image starts partway
                // into column idx. With the example above, 1023 × (1 − 2446/4000) ≈ 397. The end
                // anchor sits at the start of the column and row after the region, making the logo
                // right-aligned within it.
                int offset = (int)((1024 - 1) * (1 - (capacity / sheet.getColumnWidth(idx))));
                draw.createPicture(
                    new HSSFClientAnchor(
                        offset, 0, 0, 0,
                        (short)idx, (short)range.getFirstRow(),
                        (short)(range.getLastColumn() + 1), (short)(range.getLastRow() + 1)),
                    imgIdx
                );
            }
        }
        
        return multipage;
    }

    private boolean isSummaryLabel(String columnName) {
        return summaryLabels.contains(columnName);
    }

    /**
     * Only a region whose top-left cell is the placeholder counts. If none exists, a one-cell
     * range at the placeholder is returned so the caller always gets a range.
     */
    private CellRangeAddress findMergedRegion(HSSFSheet sheet, HSSFCell logoImgPlaceholder) {
        int x, y;
        
        y = logoImgPlaceholder.getRowIndex();
        x = logoImgPlaceholder.getColumnIndex();
        
        for(int i = 0; i < sheet.getNumMergedRegions(); i++) {
            CellRangeAddress region = sheet.getMergedRegion(i);
            if((region.getFirstRow() == y) && (region.getFirstColumn() == x)) {
                return region;
            }
        }
        return new CellRangeAddress(y, y, x, x);
    }

    /**
     * Removes only regions that start on the given row. The index is stepped back after each
     * removal because later regions shift down into the freed slot.
     */
    private void removeMergedRegionsForRow(HSSFSheet sheet, HSSFRow row) {
        for(int i = 0; i < sheet.getNumMergedRegions(); i++) {
            CellRangeAddress range = sheet.getMergedRegion(i);
            if(range.getFirstRow() == row.getRowNum()) {
                sheet.removeMergedRegion(i);
                i--;
            }
        }
    }

    /**
     * Receipt rows become one line each with all their values. Other reports go through
     * addRowLines, which can turn one row into several lines.
     */
    private List buildRows(ReportTemplate report, ReportData model) {
        List lines;
        lines = new ArrayList();
        for(Iterator iter = model.rows.iterator(); iter.hasNext(); ) {
            ValueList row = (ValueList)iter.next();
            if(report instanceof ReceiptPaymentNoticeReport) {
                addRowValues(lines, row);
            } else {
                addRowLines(lines, row);
            }
        }
        
        return lines;
    }

    private void addRowValues(List lines, ValueList row) {
        lines.add(row.getValues());
    }

    private void addRowLines(List lines, ValueList row) {
        // Item 1, the description, is wrapped at 65 characters. Only the first wrapped piece
        // carries quantity, unit price, line total and tax; later pieces leave them blank. A row
        // with exactly two items has only a quantity and a description, so its amounts are blank.
        List multilines = TextUtils.wrapLinesByChars(((CellValue)row.items.get(1)).text, 65);
        for(int i = 0; i < multilines.size(); i++) {
            String text = (String)multilines.get(i);
            
            if(i == 0) {
                boolean textOnly = (row.items.size() == 2);
                String qty = ((CellValue)row.items.get(0)).text;
                String unitPrice = textOnly ? "" : ((CellValue)row.items.get(2)).text;
                String lineTotal = textOnly ? "" : ((CellValue)row.items.get(3)).text;
                String tax = textOnly ? "" : ((CellValue)row.items.get(4)).text;
                lines.add(Arrays.asList(new String[] { qty, text, unitPrice, lineTotal, tax }));
            } else {
                lines.add(Arrays.asList(new String[] { "", text, "", "", "", "" }));
            }
        }
    }

    /**
     * Maps the token's column name to an index in the front line. Invoice lines use 0 qty, 1
     * description, 2 unit price, 3 line total and 4 tax. Payment lines use 0 id, 1 date, 2
     * reference, 3 invoice total, 4 applied, 5 other and 6 balance. Callers check isLineToken
     * first, so the exception fires only if the two token lists disagree.
     */
    private void applyLineToken(List lines, HSSFCell cell, int index, 
            HSSFDataFormat dataFmt) 
    {
        List row;
        String cellValue;
        
        cellValue = cell.getRichStringCellValue().getString();
        row = firstRowValues(lines);
        
        if(cellValue.equals(bracketToken(index, qtyLabel))) {
            setGeneralCell(cell, dataFmt, (String)row.get(0));
        } else if(cellValue.equals(bracketToken(index, descriptionLabel))) {
            String value = (String)row.get(1); 
            cell.setCellValue(new HSSFRichTextString(value));
        } else if(cellValue.equals(bracketToken(index, unitPriceLabel))) {
            setCurrencyCell(cell, dataFmt, (String)row.get(2));
        } else if(cellValue.equals(bracketToken(index, lineTotalLabel))) {
            setCurrencyCell(cell, dataFmt, (String)row.get(3));
        } else if(cellValue.equals(bracketToken(index, taxLabel))) {
            setPercentCell(cell, dataFmt, (String)row.get(4));
        } else if(cellValue.equals(bracketToken(index, invIdColLabel))) {
            String value = (String)row.get(0);
            cell.setCellValue(new HSSFRichTextString(value));
        } else if(cellValue.equals(bracketToken(index, dateColLabel))) {
            String value = (String)row.get(1);
            cell.setCellValue(new HSSFRichTextString(value));
        } else if(cellValue.equals(bracketToken(index, refColLabel))) {
            String value = (String)row.get(2);
            cell.setCellValue(new HSSFRichTextString(value));
        } else if(cellValue.equals(bracketToken(index, invTotalColLabel))) {
            setCurrencyCell(cell, dataFmt, (String)row.get(3));
        } else if(cellValue.equals(bracketToken(index, appliedColLabel))) {
            setCurrencyCell(cell, dataFmt, (String)row.get(4));
        } else if(cellValue.equals(bracketToken(index, otherColLabel))) {
            setCurrencyCell(cell, dataFmt, (String)row.get(5));
        } else if(cellValue.equals(bracketToken(index, balColLabel))) {
            setCurrencyCell(cell, dataFmt, (String)row.get(6));
        } else {
            throw new IllegalArgumentException("Unknown line token: " + cell);
        }
    }

    /**
     * Text the strict money parser rejects, including an empty string, leaves the cell as an empty
     * text cell. The format is set on the style object the cell already uses, so other cells
     * sharing that style show the same format.
     */
    private void setCurrencyCell(HSSFCell cell, HSSFDataFormat dataFmt, String value) {
        HSSFCellStyle style;
        
        try {
            BigDecimal number = Formats.parseMoneyStrict(value, true).signedValue(true);
            style = cell.getCellStyle();
            style.setDataFormat(dataFmt.getFormat(currencyFormat));
            cell.setCellStyle(style);
            cell.setCellValue(number.doubleValue());
        } catch(ParseException ex) {
            cell.setCellValue(new HSSFRichTextString(""));
        }
    }

    private void setPercentCell(HSSFCell cell, HSSFDataFormat dataFmt, String value) {
        HSSFCellStyle style;
        
        try {
            // parseRate does not declare its ParseException; this lets the catch compile
            if (false)
                throw (ParseException) null;
            // The rate is stored as a plain double, and the percent format controls how Excel
            // displays it.
            BigDecimal number = Formats.parseRate(value).getRate();
            style = cell.getCellStyle();
            style.setDataFormat(dataFmt.getFormat(percentFormat));
            cell.setCellStyle(style);
            cell.setCellValue(number.doubleValue());
        } catch(ParseException ex) {
            cell.setCellValue(new HSSFRichTextString(""));
        }
    }

    /**
     * A null from parseNumber means the text is not a number, and the cell is left blank.
     */
    private void setGeneralCell(HSSFCell cell, HSSFDataFormat dataFmt, String value) {
        BigDecimal number = Formats.parseNumber(value);
        if(number == null) {
            cell.setCellValue(new HSSFRichTextString(""));
        } else {
            HSSFCellStyle style = cell.getCellStyle();
            style.setDataFormat(dataFmt.getFormat("General"));
            cell.setCellStyle(style);
            cell.setCellValue(number.doubleValue());
        }
    }

    /**
     * Seven blanks cover the highest index applyLineToken reads (6), so slots past the end of the
     * lines render empty; blank money text fails to parse and also stays empty.
     */
    private List firstRowValues(List lines) {
        if(lines.isEmpty()) {
            return Arrays.asList(new String[] {
                "", "", "", "", "", "", ""
            });
        } else {
            return (List)lines.get(0);
        }
    }

    private boolean isLineToken(String token, int index) {
        for(int i = 0; i < lineTokens.length; i++) {
            if(token.equals(bracketToken(index, lineTokens[i]))) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * For example, (3, "Unit Price") gives "[Unit Price 3]".
     */
    private String bracketToken(int index, String name) {
        return "[" + name + " " + index + "]";
    }
    
    /**
     * Keys are template placeholder names without brackets, so "Total" matches a cell reading
     * "[Total]". Missing values become empty strings, so every key is always present and can
     * overwrite its cell. "PageContinuedLabel" is read directly by the [Continued] handling in
     * fillPage.
     */
    private Map buildPlaceholders(Map values) {
        Map labels = new HashMap();
        
        labels.put("Doc ID", nullToEmpty((String)values.get(LayoutTag.ID)));
        labels.put("Date", nullToEmpty((String)values.get(LayoutTag.DATE)));
        labels.put("Counterparty Address", nullToEmpty((String)values.get(LayoutTag.COUNTERPARTY_ADDRESS)));
        labels.put("Business Name", nullToEmpty((String)values.get(LayoutTag.COMPANY_NAME)));
        labels.put("Business Details", nullToEmpty((String)values.get(LayoutTag.COMPANY_ADDRESS)));
        labels.put("Counterparty Ref", nullToEmpty((String)values.get(LayoutTag.COUNTERPARTY_REF)));
        labels.put("Terms", nullToEmpty((String)values.get(LayoutTag.CREDIT_TERMS)));
        labels.put("Comments", nullToEmpty((String)values.get(LayoutTag.COMMENTS)));
        labels.put("Other Information", nullToEmpty((String)values.get(LayoutTag.EXTRA_INFO)));
        labels.put("Subtotal", nullToEmpty((String)values.get(LayoutTag.SUBTOTAL)));
        labels.put("Tax Total", nullToEmpty((String)values.get(LayoutTag.TAX_TOTAL)));
        labels.put("Total", nullToEmpty((String)values.get(LayoutTag.TOTAL)));
        labels.put("Paid To Date", nullToEmpty((String)values.get(LayoutTag.PAID)));
        labels.put("Due", nullToEmpty((String)values.get(LayoutTag.BALANCE)));
        labels.put("Amount", nullToEmpty((String)values.get(LayoutTag.AMOUNT)));
        labels.put("Memo", nullToEmpty((String)values.get(LayoutTag.MEMO)));
        labels.put("Title", nullToEmpty((String)values.get(LayoutTag.TITLE)));
        
        labels.put("Doc ID Label", nullToEmpty((String)values.get(LayoutTag.ID_LABEL)));
        labels.put("Date Label", nullToEmpty((String)values.get(LayoutTag.DATE_LABEL)));
        labels.put("Page Label", nullToEmpty((String)values.get(LayoutTag.PAGE_LABEL)));
        labels.put("Counterparty Address Label", nullToEmpty((String)values.get(LayoutTag.COUNTERPARTY_ADDRESS_LABEL)));
        labels.put("Counterparty Ref Label", nullToEmpty((String)values.get(LayoutTag.COUNTERPARTY_REF_LABEL)));
        labels.put("Terms Label", nullToEmpty((String)values.get(LayoutTag.CREDIT_TERMS_LABEL)));
        
        labels.put("Qty", nullToEmpty((String)values.get(LayoutTag.QUANTITY_COL)));
        labels.put("Description", nullToEmpty((String)values.get(LayoutTag.DESCRIPTION_COL)));
        labels.put("Unit Price", nullToEmpty((String)values.get(LayoutTag.UNIT_PRICE_COL)));
        labels.put("Line Total", nullToEmpty((String)values.get(LayoutTag.TOTAL_COL)));
        labels.put("Tax", nullToEmpty((String)values.get(LayoutTag.TAX_COL)));
        labels.put("PageContinuedLabel",
                nullToEmpty((String)values.get(LayoutTag.CONTINUED_NEXT_PAGE)));
        labels.put("Subtotal Label", nullToEmpty((String)values.get(LayoutTag.SUBTOTAL_LABEL)));
        labels.put("Tax Total Label", nullToEmpty((String)values.get(LayoutTag.TAX_TOTAL_LABEL)));
        labels.put("Total Label", nullToEmpty((String)values.get(LayoutTag.TOTAL_LABEL)));
        labels.put("Paid Label", nullToEmpty((String)values.get(LayoutTag.PAID_LABEL)));
        labels.put("Due Label", nullToEmpty((String)values.get(LayoutTag.BALANCE_LABEL)));
        labels.put("Amount Label", nullToEmpty((String)values.get(LayoutTag.AMOUNT_LABEL)));
        labels.put("Memo Label", nullToEmpty((String)values.get(LayoutTag.MEMO_LABEL)));
        labels.put("Apply Label", nullToEmpty((String)values.get(LayoutTag.PAYMENT_TABLE_LABEL)));
        
        labels.put("Inv ID Col", nullToEmpty((String)values.get(LayoutTag.ID_COL)));
        labels.put("Inv Total Col", nullToEmpty((String)values.get(LayoutTag.TOTAL_COL)));
        labels.put("Date Col", nullToEmpty((String)values.get(LayoutTag.DATE_COL)));
        labels.put("Applied Col", nullToEmpty((String)values.get(LayoutTag.APPLIED_COL)));
        labels.put("Other Col", nullToEmpty((String)values.get(LayoutTag.OTHER_PAYMENTS_COL)));
        labels.put("Bal Col", nullToEmpty((String)values.get(LayoutTag.BALANCE_COL)));
        labels.put("Ref Col",  nullToEmpty((String)values.get(LayoutTag.COUNTERPARTY_REF_COL)));
        
        return labels;
    }

    private String nullToEmpty(String v) {
        return (v == null) ? "" : v;
    }
    
    /**
     * The template path resolves relative to Main's package. A read failure is rethrown as an
     * unchecked exception without the original cause.
     */
    private HSSFWorkbook loadTemplate(ReportTemplate report, ReportData model) {
        InputStream source = Main.class.getResourceAsStream("templates/" + templateName(report, model));
        try {
            return new HSSFWorkbook(source);
        } catch(IOException ex) {
            throw new RuntimeException("Could not read template");
        }
    }
    
    /**
     * Checks run in order, so a DeliveryNoteExport takes the delivery template before any other
     * test. A receipt with no payment rows uses the plain receipt layout; one with rows uses the
     * payment-application layout.
     */
    private String templateName(ReportTemplate report, ReportData model) {
        if(report instanceof DeliveryNoteExport) {
            return "delivery_note_template.xls";
        } else if(report instanceof ReceiptPaymentNoticeReport) {
            return model.rows.isEmpty() ?
                "receipt_template.xls" :
                "invoice_payment_template.xls";
        } else {
            return "invoice_template.xls";
        }
    }

    /**
     * Row 0 holds the headers and data row i goes to sheet row i + 1. Column width is the spec
     * width × 16 in POI units of 1/256 character, so a width of 100 gives 1600, about 6.25
     * characters.
     */
    private void writeNewWorkbook(FileOutputStream fos, ReportTemplate report) throws IOException {
        ReportData model;
        List columns;
        HSSFWorkbook workbook;
        HSSFSheet sheet;
        HSSFRow row;
        HSSFCell cell;
        CellRangeAddress merge;
        CellStyleFactory stylist;
        ValueList data;
        
        model = report.buildData(false);
        columns = report.getColumns(model);
        
        workbook = new HSSFWorkbook();
        sheet = workbook.createSheet(sanitizeSheetName(report.getTypeLabel()));
        stylist = new CellStyleFactory(workbook);
        
        row = sheet.createRow(0);
        for(int i = 0; i < columns.size(); i++) {
            ColumnSpec column = (ColumnSpec)columns.get(i);
            
            cell = row.createCell(i);
            cell.setCellValue(new HSSFRichTextString(column.name));
            CellFormat headerFmt = new CellFormat(column.alignment);
            headerFmt.bold = true;
            headerFmt.borderBottom = true;
            cell.setCellStyle(stylist.getStyle(headerFmt));
            
            sheet.setColumnWidth(i, (int)(column.width * 16.0F));
        }
        
        for(int i = 0; i < model.rows.size(); i++) {
            data = (ValueList)model.rows.get(i);
            row = sheet.createRow(i + 1);
            
            for(int j = 0; j < columns.size(); j++) {
                ColumnSpec column = (ColumnSpec)columns.get(j);
                CellValue value = (CellValue)data.items.get(j);
                // Only right-aligned, non-empty, strictly parseable money text becomes a number
                // with the currency format. Any other value is written as text, with wrapping
                // turned on when it contains a line separator.
                BigDecimal amount = parseAmount(column, value);
                CellFormat format = new CellFormat(column, data, value);
                
                if(amount != null) {
                    format.format = currencyFormat;
                } else {
                    if(value.text.indexOf(LineBreakConstants.lineSeparator) != -1) {
                        format.wrapText = true;
                    }
                }
                
                cell = row.createCell(j);
                cell.setCellStyle(stylist.getStyle(format));
                if(amount == null) {
                    String text = toLineBreaks(value.text);
                    cell.setCellValue(new HSSFRichTextString(text));
                } else {
                    cell.setCellValue(amount.doubleValue());
                }
                
                // A cell marked as spanning merges rightward over the following empty cells;
                // spanForLine uses i + 1 because of the header row.
                if(value.spansNext) {
                    merge = spanForLine(data, j, i + 1);
                    sheet.addMergedRegion(merge);
                }
            }
        }
        
        workbook.write(fos);
    }

    /**
     * Drops the characters Excel rejects in sheet names and cuts the result to Excel's
     * 31-character limit.
     */
    private String sanitizeSheetName(String label) {
        char ch;
        StringBuffer sb;
        sb = new StringBuffer();
        
        for(int i = 0; i < label.length(); i++) {
            ch = label.charAt(i);
            switch(ch) {
                case '/':
                case '\\':
                case '?':
                case '*':
                case '[':
                case ']':
                case ':':
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
        
        if(sb.length() > 31)
            sb.setLength(31);
        
        return sb.toString();
    }

    /**
     * Swaps the generic currency sign in the money pattern for the actual symbol, so Excel shows
     * it literally. For example, "¤#,##0.00" with "$" becomes "$#,##0.00".
     */
    private static String currencyPattern() {
        return Formats.moneyFormat.toPattern().replace(
            Character.toString('\u00A4'), 
            Formats.moneyFormat.getDecimalFormatSymbols().getCurrencySymbol()
        );
    }
    
    /**
     * Excel breaks lines inside a cell on a single newline. replaceAll treats the separator as a
     * regular expression.
     */
    private String toLineBreaks(String text) {
        return text.replaceAll(LineBreakConstants.lineSeparator, "\n");
    }

    /**
     * Returns null for anything that should stay text: columns that are not right-aligned, empty
     * text, or text the strict money parser rejects.
     */
    private BigDecimal parseAmount(ColumnSpec columnSpec, CellValue value) {
        if(columnSpec.alignment != Alignment.RIGHT)
            return null;
        if(value.text.length() == 0)
            return null;
        
        try {
            return Formats.parseMoneyStrict(value.text, true).signedValue(true);
        } catch(ParseException ex) {
            return null;
        }
    }

    /**
     * Extends the merge up to the cell before the next non-empty one. Items "A", "", "", "B"
     * spanning from 0 give columns 0 to 2; if the next cell is non-empty, or there is none, the
     * range is the single cell.
     */
    private CellRangeAddress spanForLine(ValueList data, int index, int relRow) {
        int j;
        for(j = index + 1; j < data.items.size(); j++) {
            if(((CellValue)data.items.get(j)).text.length() != 0) {
                break;
            }
        }
        return new CellRangeAddress(relRow, relRow, index, j - 1);
    }
}
