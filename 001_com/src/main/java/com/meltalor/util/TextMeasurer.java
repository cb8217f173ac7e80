package com.meltalor.util;

/**
 * An object which can be used to determine the required horizontal size to contain a line of text
 * when line wrapping.
 */
public interface TextMeasurer {
	public float measure(String text);
}
