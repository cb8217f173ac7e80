/*
 * Checks that CellStyleFactory gives one workbook style to each distinct cell format. The first
 * test shows that a style is found by the format's values at the time of the call, not by the
 * format object. The second test writes styled cells to an XLS file, reads the file back, and
 * checks that alignment, borders, number format and bold font survive the round trip.
 */
package com.meltalor.swt.a.export;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.layout.Alignment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CellStyleFactoryTest {

    @Test
    void equalFormatsShareOneStyleEvenAfterTheCallerChangesItsFormat() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        CellStyleFactory factory = new CellStyleFactory(workbook);
        CellFormat format = new CellFormat(Alignment.LEFT);
        HSSFCellStyle first = factory.getStyle(format);
        assertSame(first, factory.getStyle(new CellFormat(Alignment.LEFT)));

        // The same object that produced first now asks for a bold style and gets a new one. A
        // fresh plain LEFT format still gets first, so the earlier entry was not changed by the
        // mutation.
        format.bold = true;
        HSSFCellStyle bold = factory.getStyle(format);
        assertNotSame(first, bold);
        assertSame(first, factory.getStyle(new CellFormat(Alignment.LEFT)));
    }

    @Test
    void stylesSurviveAnXlsFileWrittenAndReadBack(@TempDir File dir) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        CellStyleFactory factory = new CellStyleFactory(workbook);
        CellFormat total = new CellFormat(Alignment.RIGHT);
        total.bold = true;
        // With borderBottom and doubleBorder both set, the read-back style has a thin top border
        // and a double bottom border.
        total.borderBottom = true;
        total.doubleBorder = true;
        total.format = "#,##0.00";
        HSSFRow row = workbook.createSheet("Report").createRow(0);
        HSSFCell cell = row.createCell(0);
        cell.setCellValue(1234.5);
        cell.setCellStyle(factory.getStyle(total));
        row.createCell(1).setCellStyle(factory.getStyle(new CellFormat(Alignment.CENTER)));

        File file = new File(dir, "report.xls");
        FileOutputStream out = new FileOutputStream(file);
        workbook.write(out);
        out.close();

        FileInputStream in = new FileInputStream(file);
        HSSFWorkbook read = new HSSFWorkbook(in);
        in.close();
        HSSFRow readRow = read.getSheetAt(0).getRow(0);
        HSSFCellStyle style = readRow.getCell(0).getCellStyle();
        assertEquals(1234.5, readRow.getCell(0).getNumericCellValue());
        assertEquals(HSSFCellStyle.ALIGN_RIGHT, style.getAlignment());
        assertEquals(HSSFCellStyle.BORDER_THIN, style.getBorderTop());
        // The double border replaces the thin bottom border.
        assertEquals(HSSFCellStyle.BORDER_DOUBLE, style.getBorderBottom());
        // getDataFormat returns only an index, so the pattern is looked up in the read workbook's
        // format table.
        assertEquals("#,##0.00", read.createDataFormat().getFormat(style.getDataFormat()));
        // The style stores only a font index, so the font is fetched through the workbook it came
        // from.
        assertEquals(HSSFFont.BOLDWEIGHT_BOLD, style.getFont(read).getBoldweight());
        HSSFCellStyle plain = readRow.getCell(1).getCellStyle();
        assertEquals(HSSFCellStyle.ALIGN_CENTER, plain.getAlignment());
        assertEquals(HSSFCellStyle.BORDER_NONE, plain.getBorderBottom());
        // The second cell's style has no border and no bold even though the bold, bordered style
        // was made first.
        assertNotEquals(HSSFFont.BOLDWEIGHT_BOLD, plain.getFont(read).getBoldweight());
    }
}
