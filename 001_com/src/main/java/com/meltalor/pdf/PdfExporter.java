/*
 * Writes a paginated layout to a PDF stream, one PDF page per Page, through iText's direct
 * content. Every page uses A4, or A4 with width and height swapped when hasPages is false, and
 * each layout page is scaled so that its width fills the PDF page width. Images are drawn first,
 * then all text in one text block, then lines. Each converts top-left layout coordinates to PDF's
 * bottom-left origin through scaleValue and flipY. One FontResolver serves every label, and image
 * data that is already in the map is reused without decoding it again.
 */
package com.meltalor.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.meltalor.layout.ImageItem;
import com.meltalor.layout.Line;
import com.meltalor.layout.Page;
import com.meltalor.layout.Paginated;
import com.meltalor.layout.Color2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.TextLabel;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;

public class PdfExporter {
	/**
	 * Stored as the creator entry of the PDF document information.
	 */
	private static String creator = "Acme Ledger 3.5.2";
	
	public static void write(OutputStream outputStream, Paginated document) {
		Document directDocument = new Document();
		try {
			PdfWriter writer = PdfWriter.getInstance(directDocument, outputStream);
			FontResolver fontResolver = new FontResolver();
			directDocument.addCreator(creator);
			directDocument.addCreationDate();
			directDocument.open();

			Rectangle pageSize = PageSize.A4;
			if (!document.hasPages()) {
				pageSize = new Rectangle(pageSize.getHeight(), pageSize.getWidth());
			}
			float pageHeight = pageSize.getHeight();
			
			directDocument.setPageSize(pageSize);

			HashMap images = new HashMap(); // Used to avoid writing duplicate
											// images to PDF

			for (Iterator pages = document.getChildren().iterator(); pages.hasNext();) {
				Page page = (Page) pages.next();
				directDocument.newPage();

				// Example: A4 is 595 points wide, so a page 210 units wide gives a scale of about
				// 2.83, and every layout value is multiplied by it.
				float scale = pageSize.getWidth() / page.getSize().x;

				PdfContentByte cb = writer.getDirectContent();
				for (Iterator images2 = page.getImages().iterator(); images2.hasNext();) {
					ImageItem imageItem = (ImageItem) images2.next();
					// The map is keyed on the data object itself, so reuse depends on that
					// object's equals and hashCode.
					Image pdfImage = (Image) images.get(imageItem.data);
					if (pdfImage == null) {
						byte[] bytes = imageItem.data.toByteArray();
						try {
							pdfImage = Image.getInstance(bytes);
						} catch (MalformedURLException e1) {
							throw new RuntimeException(e1);
						} catch (IOException e) {
							throw new RuntimeException(e);
						} catch (Exception e) { // Unreadable image data: skip the image
							continue;
						}
						images.put(imageItem.data, pdfImage);
					}
					Rect bounds = imageItem.bounds;
					float w = bounds.width * scale;
					float h = bounds.height * scale;
					float x = scaleValue(scale, bounds.x);
					// PDF places an image by its bottom-left corner, so the height is taken off
					// the flipped top: top 10 and height 20 at scale 2.83 on an 842-high page give
					// y of about 757.
					float y = flipY(pageHeight, scale, bounds.y) - h;
					cb.addImage(pdfImage, w, 0, 0, h, x, y);
				}

				// All labels share a single text block; colour and font are set again for each
				// label.
				cb.beginText();
				for (Iterator texts = page.getTexts().iterator(); texts.hasNext();) {
					TextLabel text = (TextLabel) texts.next();

					ReportFont reportFont = text.getFont();
					Color2 color = reportFont.getColor();

					BaseFont pdfFont = fontResolver.resolveFont(reportFont);

					float size = scale * reportFont.height;

					cb.setRGBColorFill(color.red, color.green, color.blue);
					cb.setFontAndSize(pdfFont, size);

					// Label positions are tops, so the baseline is lowered by the font's ascent at
					// this size.
					float delta = pdfFont.getFontDescriptor(BaseFont.AWT_ASCENT, size);
					cb.setTextMatrix(scaleValue(scale, text.getPosition().x), 
							flipY(pageHeight, scale, text.getPosition().y) - delta);
					cb.showText(text.getText());
				}
				cb.endText();
				
				cb.setRGBColorStroke(0, 0, 0);
				// Projecting square caps extend each line past both ends by half its width.
				cb.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
				for (Iterator lines = page.getLines().iterator(); lines.hasNext();) {
					Line line = (Line) lines.next();

					cb.setLineWidth(scale * line.getWidth());

					float fromX = line.getStart().x * scale;
					// Same mapping as flipY, written out.
					float fromY = pageHeight - (line.getStart().y * scale);
					float toX = scaleValue(scale, line.getEnd().x);
					float toY = flipY(pageHeight, scale, line.getEnd().y);
					cb.moveTo(fromX, fromY);
					cb.lineTo(toX, toY);
					cb.stroke();
				}
			}
			directDocument.close();
		} catch (DocumentException e) {
			// Document errors are rethrown unchecked, so callers need not handle a checked
			// exception.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Scale given co-ordinate
	 */
	private static float scaleValue(float scale, float value) {
		return scale * value;
	}
	
	/**
	 * Flips a y co-ordinate so that the top left of the report is mapped to
	 * bottom left on the PDF. Scales the value. Use this to map a y-co-ordinate
	 * (eg, a top) in the report system to baseline in PDF
	 */
	private static float flipY(float pageHeight, float scale, float y) {
		return pageHeight - scaleValue(scale, y);
	}
}
