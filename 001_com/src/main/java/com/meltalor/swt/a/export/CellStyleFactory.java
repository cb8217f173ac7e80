/*
 * Turns CellFormat values into HSSF cell styles for one workbook, creating each distinct style
 * once. getStyle looks the format up in a cache matched by equals and hashCode. Only on a miss
 * does it ask createStyle, which builds the style from the shared bold font and data format table.
 */
package com.meltalor.swt.a.export;

import com.meltalor.layout.Alignment;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Abstracts way the complexities of Apache display format styles.
 */
public class CellStyleFactory {

	private final HSSFWorkbook workbook;
	/**
	 * Maps CellFormat copies to the HSSFCellStyle built from them. The map uses raw types, so
	 * values are cast when read.
	 */
	private final Map styleCache = new HashMap();
	private final HSSFFont boldFont;
	private final HSSFDataFormat dataFormat;
	
	public CellStyleFactory(HSSFWorkbook workbook) {
		Validate.notNull(workbook);
		this.workbook = workbook;
		this.boldFont = workbook.createFont();
		this.boldFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		this.dataFormat = workbook.createDataFormat();
	}

	public HSSFCellStyle getStyle(CellFormat format) {
		HSSFCellStyle cellStyle = (HSSFCellStyle) styleCache.get(format);
		if (cellStyle == null) {
			cellStyle = createStyle(format);
			// A clone is stored because CellFormat is mutable. If the caller later changed its own
			// instance, it would otherwise alter a key already in the map.
			styleCache.put(format.clone(), cellStyle);
		}
		return cellStyle;
	}

	private HSSFCellStyle createStyle(CellFormat format) {
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		if (format.bold) {
			cellStyle.setFont(boldFont);
		}
		cellStyle.setAlignment(toPoiAlignment(format.alignment));
		if (format.borderBottom) {
			cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		}
		if (format.borderTop) {
			cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		}
		// A double border overrides the single borders: top becomes thin and bottom becomes
		// double, whatever borderBottom said.
		if (format.doubleBorder) {
			cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
			cellStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
		}
		if (format.format != null) {
			cellStyle.setDataFormat(dataFormat.getFormat(format.format));
		}
		if (format.wrapText) {
			cellStyle.setWrapText(true);
		}
		cellStyle.setBottomBorderColor(HSSFColor.BLACK.index);
		return cellStyle;
	}
	
	private short toPoiAlignment(Alignment alignment) {
		switch (alignment) {
			case LEFT:
				return HSSFCellStyle.ALIGN_LEFT;
			case CENTER:
				return HSSFCellStyle.ALIGN_CENTER;
			case RIGHT:
				return HSSFCellStyle.ALIGN_RIGHT;
			default:
				// Any other constant throws here. A null alignment fails earlier, because
				// switching on a null enum throws NullPointerException.
				throw new RuntimeException();
		}
	}
}
