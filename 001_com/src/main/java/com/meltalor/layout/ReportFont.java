package com.meltalor.layout;

import org.apache.commons.lang.Validate;

public class ReportFont {
	
	public final String name;
	
	public final float height;

	public final int style;


	public final Color2 color;
	
	public ReportFont(String name, float height, int style) {
		this(name, height, style, Color2.BLACK);
	}
	
	/**
	 * Name must not be null; equals calls color.equals, so it expects a non-null color.
	 */
	public ReportFont(String name, float height, int style, Color2 color) {
		Validate.notNull(name);
		this.name = name;
		this.height = height;
		this.style = style;
		this.color = color;
	}
	
	@Override
	public String toString() {
		return "Report Font ["+name + ", height = " + this.height +  ", syle = " + this.style + "]";
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof ReportFont) {
			ReportFont font = (ReportFont) obj;
			return this.name.equals(font.name) && this.height == font.height && this.style == font.style && this.color.equals(font.color);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Color is left out, but fonts equal under equals still hash alike.
		return this.name.hashCode() + this.style + 17 * (int) this.height;
	}

	public Color2 getColor() {
		return this.color;
	}
	
}
