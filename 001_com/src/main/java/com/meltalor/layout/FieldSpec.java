/*
 * Holds an immutable description of one text field: its text, bounds, horizontal and vertical
 * alignment, font and an IndexMatcher rule. The long constructor does the checking, and the short
 * one delegates to it with defaults.
 */
package com.meltalor.layout;

import org.apache.commons.lang.Validate;

/**
 * A text field with its bounds, alignment and font.
 */
public class FieldSpec {

	private final String text;
	private final Rect bounds;
	private final Alignment alignment;
	private final ReportFont font;
	private final VerticalAlign verticalAlignment;
	private final IndexMatcher rule;

	public FieldSpec(String text, Rect bounds, Alignment alignment, ReportFont font) {
		// Uses centered vertical alignment and IndexMatcher.ALL.
		this(text, bounds, alignment, font, VerticalAlign.CENTER, IndexMatcher.ALL);
	}

	public FieldSpec(String text, Rect bounds, Alignment alignment, ReportFont font, VerticalAlign verticalAlignment, IndexMatcher rule) {
		// Validate.notNull throws IllegalArgumentException on null for text, bounds, alignment,
		// font and rule.
		Validate.notNull(text);
		Validate.notNull(bounds);
		Validate.notNull(alignment);
		Validate.notNull(font);
		Validate.notNull(rule);
		this.text = text;
		this.rule = rule;
		this.bounds = bounds;
		this.alignment = alignment;
		this.font = font;
		// verticalAlignment is not checked, so getVerticalAlignment returns null if the long
		// constructor was given null.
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
