/*
 * Line-break strings: the platform separator, read once from the line.separator property and
 * exposed under several names, plus package-visible LF, CRLF and CR literals; SnapshotWriter uses
 * lineSeparator and LF.
 */
package com.meltalor.util.io;

public class LineBreakConstants {
	
	public static String lineSeparator = System.getProperty("line.separator");

	public static final String LINE_SEPARATOR = lineSeparator;
	public static final String LINE_BREAK = lineSeparator;
	public static final String NEWLINE = lineSeparator;
	
	static String LF = "\n";
	static String CRLF = "\r\n";
	static String CR = "\r";
	static String DEFAULT_LF = LF;
		
	private LineBreakConstants() {		
	}
	
	public static void main(String[] args) {
		System.out.println(10);
	}

}
