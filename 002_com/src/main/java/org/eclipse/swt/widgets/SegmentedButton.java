/*
 * Declares a segmented button control in the SWT widgets package, with setters for segment count,
 * per-segment text, images, tooltips, widths and enabled state. Every method body is empty: the
 * constructor and setters store nothing, addListener registers nothing, windowClass returns null
 * and windowProc returns 0.
 */
package org.eclipse.swt.widgets;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.internal.win32.TCHAR;

public class SegmentedButton extends Control {
	public SegmentedButton(Composite composite, int i) {
	}

	public void setNumSegments(int length) {
	}

	public void setEnabled(int index, boolean enabled) {
	}

	@Override
	public void setFont(Font fontValue) {
	}

	public void setImage(int index, Image image) {
	}

	public void setText(int index, String string) {
	}

	public void setToolTipText(int index, String string) {
	}

	@Override
	public void addListener(int eventType, Listener listener) {
	}

	public void setWidthForSegment(int i, int width) {
	}

	TCHAR windowClass() {
		return null;
	}

	int windowProc() {
		return 0;
	}
}
