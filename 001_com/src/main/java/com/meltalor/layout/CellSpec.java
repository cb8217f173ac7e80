package com.meltalor.layout;

import com.meltalor.documents.LayoutTag;
import com.meltalor.util.TextUtils;

import java.util.Map;

/**
 * One text cell of a layout element. Its text may hold [Field] placeholders, filled from the field
 * values when rendered. The font is taken from the font map by fontId, unless the cell holds its
 * own font.
 */
public class CellSpec implements Cloneable {

	private String text;
	private Enum fontId;
	private Alignment alignment;
	private VerticalAlign verticalAlign;
	private final IndexMatcher rule;
	private final LayoutTag tag;
	private ReportFont font;

	public CellSpec(String text, Enum fontId, LayoutTag tag) {
		this(text, fontId, Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.ALL, tag);
	}

	public CellSpec(String text, Enum fontId, Alignment alignment, VerticalAlign verticalAlign, IndexMatcher rule, LayoutTag tag) {
		this(text, fontId, alignment, verticalAlign, rule, tag, null);
	}

	public CellSpec(String text, Enum fontId, Alignment alignment, VerticalAlign verticalAlign, IndexMatcher rule, LayoutTag tag, ReportFont font) {
		this.text = text;
		this.fontId = fontId;
		this.alignment = alignment;
		this.verticalAlign = verticalAlign;
		this.rule = rule;
		this.tag = tag;
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public LayoutTag getTag() {
		return tag;
	}

	public Enum getFontId() {
		return fontId;
	}

	public ReportFont getFont() {
		return font;
	}

	/**
	 * The cell's own font, else the font the map holds for its font id.
	 */
	public ReportFont getFont(Map fonts) {
		return font != null ? font : (ReportFont) fonts.get(fontId);
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}

	/**
	 * Which pages the cell shows on, as CellSerializer stores it.
	 */
	public IndexMatcher getRule() {
		return rule;
	}

	/**
	 * The page editor's property edit (a.editors.SettlementApplier) sets these in place, so undo
	 * and redo act on the cell the element holds.
	 */
	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	/**
	 * A null font takes the font the map holds for fontId.
	 */
	public void setFont(Enum fontId, ReportFont font) {
		this.fontId = fontId;
		this.font = font;
	}

	/**
	 * Whether the cell shows in the page the editor draws: the last of two pages when editable,
	 * else the first, as PageView renders it.
	 */
	public boolean accepts(boolean editable) {
		return rule.matches(editable ? 1 : 0, 2);
	}

	public void render(PageSheet sheet, Map fieldValues, Map fonts, Rect bounds) {
		String value = TextUtils.substitutePlaceholders(text, fieldValues);
		sheet.addText(new FieldSpec(value, bounds, alignment, getFont(fonts), verticalAlign, rule));
	}

	@Override
	public CellSpec clone() {
		try {
			return (CellSpec) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

}
