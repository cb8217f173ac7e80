/*
 * Offers a segmented-button interface whose constructor and every method have empty bodies, so
 * calls such as setText or addListener keep no state and have no effect.
 */
package org.eclipse.swt.widgets;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class SegmentedButton {

	public SegmentedButton(Composite parent, int style) {
		
	}

	public void setEnabled(int index, boolean enabled) {
		
	}

	public void addListener(int eventType, Listener listener) {
		
	}

	public void setNumSegments(int numSegments) {
	}

	public void setFont(Font font) {
	}

	public void setImage(int index, Image image) {
	}

	public void setToolTipText(int index, String toolTipText) {
	}

	public void setText(int index, String text) {
	}

	
	
}
