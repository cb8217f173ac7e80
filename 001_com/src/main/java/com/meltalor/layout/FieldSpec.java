package com.meltalor.layout;

import org.apache.commons.lang.Validate;

/**
 * A named field with its bounds, alignment and font.
 */
public class FieldSpec {

	private final String text;
	private final Rect bounds;
	private final Alignment alignment;
	private final ReportFont font;
	private final VerticalAlign verticalAlignment;
	private final IndexMatcher rule;

	public FieldSpec(String name, Rect bounds, Alignment alignment, ReportFont font) {
		// Uses centered vertical alignment and IndexMatcher.ALL.
		this(name, bounds, alignment, font, VerticalAlign.CENTER, IndexMatcher.ALL);
	}

	public FieldSpec(String name, Rect bounds, Alignment alignment, ReportFont font, VerticalAlign verticalAlignment, IndexMatcher style) {
		Validate.notNull(name);
		Validate.notNull(bounds);
		Validate.notNull(alignment);
		Validate.notNull(font);
		Validate.notNull(style);
		this.text = name;
		this.rule = style;
		this.bounds = bounds;
		this.alignment = alignment;
		this.font = font;
		// Vertical alignment is not checked and may be null.
		this.verticalAlignment = verticalAlignment;
	}

	public String getText() {
		return text;
	}

	public Rect getBounds() {
		return bounds;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public ReportFont getFont() {
		return font;
	}

	public VerticalAlign getVerticalAlignment() {
		return verticalAlignment;
	}

	public IndexMatcher getRule() {
		return rule;
	}

}
