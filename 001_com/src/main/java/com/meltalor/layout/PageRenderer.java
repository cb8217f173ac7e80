/*
 * Turns a filled PageSheet into the items of one output Page. Text fields whose rule matches the
 * page are token-substituted, wrapped, then positioned line by line. Lines are kept only when
 * their rule matches, and every sheet cell is fitted and placed as an image. Sheet margins apply
 * to text but not to images.
 */
package com.meltalor.layout;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PageRenderer {

	private final PageSheet sheet;
	
	/**
	 * Package-visible so that TextMeasureAdapter can measure widths during wrapping.
	 */
	final TextMeasurer measurer;
	
	public PageRenderer(PageSheet sheet, TextMeasurer measurer) {
		this.sheet = sheet;
		this.measurer = measurer;
	}

	/**
	 * Texts and lines are filtered per page by their rule; images are added on every page.
	 */
	public void render(Page page, int pageNum, int totalPages) {
		page.addTexts(textRegionsAt(pageNum, totalPages));
		page.addLines(linesAt(pageNum, totalPages));
        page.addImages(imagePlacements());
	}

    private List imagePlacements() {
        final List list = new ArrayList();
		for (Iterator it = this.sheet.getCells().iterator(); it.hasNext();) {
			// Each sheet cell is read as a StyledValue whose content is an EncodedImage.
			final StyledValue styled = (StyledValue) it.next();
            final EncodedImage image = styled.content;
            final Rect bounds = styled.bounds;
            // Fits the image while keeping its aspect ratio. Example: a 400x200 image in a 100x100
            // box gives a scale of min(0.25, 0.5)=0.25, so it is drawn at 100x50 and then aligned
            // with no margin.
            final float fittingScale = Math.min(bounds.width / image.width, bounds.height/ image.height);
            final float fittingWidth = image.width * fittingScale;
            final float fittingHeight = image.height * fittingScale;
            final float x = alignHorizontal(bounds.x, bounds.width, fittingWidth, styled.horizontalAlign, false);
            final float y = alignVertical(bounds, fittingHeight, styled.verticalAlign, false);
            final Rect fittingBounds = new Rect(x, y, fittingWidth, fittingHeight);
            list.add(new ImageItem(image, fittingBounds));
		}
        return list;
    }

	private List linesAt(int pageNum, int totalPages) {
		List list = new ArrayList();
		for (Iterator it = this.sheet.getLines().iterator(); it.hasNext();) {
			final Line line = (Line) it.next();
			if (line.getRule().matches(pageNum, totalPages)) {
				list.add(line);
			}
		}
		return list;
	}
	
	private List textRegionsAt(int pageNum, int totalPages) {
		final ArrayList list = new ArrayList();
		for (Iterator i = this.sheet.getTextItems().iterator(); i.hasNext();) {
			final FieldSpec field = (FieldSpec) i.next();
			if (field.getRule().matches(pageNum, totalPages)) {
				addTextLines(list, field, pageNum, totalPages);
			}
		}
		return list;
	}

	private void addTextLines(List list, FieldSpec field, int pageNum, int totalPages) {
		final Rect bounds = field.getBounds();
		// Tokens are replaced before wrapping, so the actual page numbers are what get measured.
		final String s = replacePageTokens(field.getText(), pageNum, totalPages);
		ReportFont font = field.getFont();
		// Wraps to the field width minus both horizontal margins.
		final List lines = wrapText(bounds.width, s, font);
		final float lineHeight = this.measurer.getHeight(font);
		// The lines are aligned as one block. Example: three lines of height 12, bottom-aligned in
		// a box whose bottom is at 300 with a margin of 7, start at 300-36-7=257.
		final float startY = alignVertical(bounds, lines.size() * lineHeight, field.getVerticalAlignment(), true);
		for (int i = 0; i < lines.size(); i++) {
			final String lineText = (String) lines.get(i);
			// Each line is aligned on its own measured width, so centred or right-aligned text
			// lines up line by line.
			final float textWidth = this.measurer.getWidth(lineText, field.getFont());
			final float startX = alignHorizontal(bounds.x, bounds.width, textWidth, field.getAlignment(), true);
			final Point2 pt = new Point2(startX, startY + i * lineHeight);
			list.add(new TextLabel(lineText, pt, font));
		}
	}

	public static String replacePageTokens(String text, int pageNum, int totalPages) {
		// pageNum is zero-based, so index 0 prints as 1; totalPages is printed as given.
		return text.replace("$PAGE_NUM", Integer.toString(pageNum + 1)).replace("$TOTAL_PAGES", Integer.toString(totalPages));
	}

	private float alignVertical(Rect bounds, float h, VerticalAlign align, boolean margin) {
		// The margin is used only for TOP and BOTTOM; CENTER ignores it, since an equal margin on
		// both sides would not move a centred block.
		float offset = margin ? this.sheet.getVerticalMargin() : 0;
		switch (align) {

		case TOP:
			return bounds.y + offset;
		case CENTER:
			return bounds.y + (bounds.height - h) / 2;
		case BOTTOM:
			return bounds.y + bounds.height - h - offset;
		default:
			throw new RuntimeException("Unknown alignment: " + align);
		}
	}
	

	List wrapText(float cellWidth, String s, ReportFont font) {
		// cellWidth is a parameter copy, so the caller's width is unchanged.
		cellWidth -= this.sheet.getHorizontalMargin() * 2;
		return TextUtils.wrapLines(s, cellWidth, new TextMeasureAdapter(this, font));
	}
	
	/**
	 * RIGHT puts the item's right edge at the inner margin. Example: x=10, w=100, item width 30
	 * and margin 5 give 10+100-5-30=75.
	 */
	float alignHorizontal(float x, float w, float itemWidth, Alignment align, boolean margin) {
		float offset = margin ? this.sheet.getHorizontalMargin() : 0;
		switch (align) {

		case LEFT:
			return x + offset;
		case RIGHT:
			return x + w - offset - itemWidth;
		case CENTER:
			return x + (w - itemWidth) / 2;
		default:
			throw new RuntimeException("Unknown alignment: " + align);
		}
	}

}
