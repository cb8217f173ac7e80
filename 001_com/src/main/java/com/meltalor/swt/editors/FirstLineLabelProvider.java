/*
 * Column label provider that shows only the first line of each row's text and marks cut text with
 * an ellipsis.
 */
package com.meltalor.swt.editors;

import org.eclipse.jface.viewers.ColumnViewer;

public abstract class FirstLineLabelProvider extends ColumnTextEditingSupport {

    public FirstLineLabelProvider(ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
    }

    @Override
    protected String getLabelText(Object row) {
        String basic = getText(row);
        // A null text is returned as it is, because firstLine needs a non-null string.
        if (basic != null) {
            return firstLine(basic);
        }
        return basic;
    }

    public static String firstLine(String inputText) {
        // Splits on the platform line separator only. With \n as the separator, "a\nb" becomes
        // "a...", but on a \r\n platform a lone \n does not split.
        String lineBreak = System.getProperty("line.separator");
        int splitPoint = inputText.indexOf(lineBreak);
        if (splitPoint != -1) {
            String truncated = inputText.substring(0, splitPoint) + "...";
            return truncated;
        }
        return inputText;
    }

}
