package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.internal.win32.DRAWITEMSTRUCT;
import org.eclipse.swt.internal.win32.LRESULT;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.RECT;

class SmartComboButton extends Button {

	private final boolean incBorder;
	boolean mouseOver = false;
	
	public SmartComboButton(final Composite parent, int style, boolean incBorder) {
		// SWT.BORDER is removed before the native button is created, because drawBackground paints
		// the border itself when incBorder is set.
		super(parent, removeBorderStyle(style));
		
		this.incBorder = incBorder;
		
		// Hover is tracked here, with a repaint on enter and exit, so that wmDrawChild can choose
		// the hot state.
		this.addMouseTrackListener(new MouseTrackListener() {

			public void mouseEnter(MouseEvent e) {
				mouseOver = true;
				redraw();
			}

			public void mouseExit(MouseEvent e) {
				mouseOver = false;
				redraw();
			}

			public void mouseHover(MouseEvent e) {
			}
		});
		
	}

	private static int removeBorderStyle(int style) {
		return style & ~(SWT.BORDER);
	}
	
	/**
	 * ODS_HOTLIGHT's value 64 is also the hot bit in the state flags passed to drawBackground.
	 */
	private static final int ODS_DISABLED = 4;
	private static final int ODS_HOTLIGHT = 64;

	/* Win32 SWT window-message hook; null leaves the message to the default processing */
	LRESULT wmDrawChild(int wParam, int lParam) {		
		//only arrow buttons (style bit 4) get the smartcombo-look, all others use the standard behavior
		if ((style & SWT.ARROW) == 0) {
			return null;
		}
		
		DRAWITEMSTRUCT drawitemstruct = new DRAWITEMSTRUCT();
		OS.MoveMemory(drawitemstruct, lParam, DRAWITEMSTRUCT.sizeof);
		
		RECT buttonRectangle = new RECT();
		OS.SetRect(buttonRectangle, drawitemstruct.left, drawitemstruct.top, drawitemstruct.right, drawitemstruct.bottom);
		//the clip rectangle is widened to the left when the border is included
		RECT clipRectangle = new RECT();
		// The clip rectangle is the area drawn, and buttonRectangle clips it. With left=100 and
		// incBorder, drawing starts at 80, so the left edit border falls outside and is cut off.
		OS.SetRect(clipRectangle, drawitemstruct.left - (incBorder ? 20 : 0), drawitemstruct.top, drawitemstruct.right, drawitemstruct.bottom);
		
		
		//if we are in a application with the standard windows-theme we draw the box
		if  (OS.COMCTL32_MAJOR >= 6 && OS.IsAppThemed()) {
			//we implement some mousehover-effekt
			int flags = 0;
			if (mouseOver) {
				flags = ODS_HOTLIGHT; 	
			}
			//selected item: pressed state (8)
			if ((drawitemstruct.itemState & 1) != 0) {
				flags = 8; 	
			}
			//disabled item: disabled state (32)
			if ((drawitemstruct.itemState & ODS_DISABLED) != 0) {
				// These are assignments, not ORs. Disabled overrides hover and pressed, and the
				// focus bit is only added when the button is not disabled.
				flags = 32; 	
			}
			//or focus in a sibling: focus state (4)
			else if (isFocusSibling()) {
				flags |= 4; 	
			}
				
			SmartComboText.drawBackground(drawitemstruct.hDC, clipRectangle, buttonRectangle, incBorder, flags);

		
			// ONE reports the item as drawn, so the default button painting does not run over it.
			return LRESULT.ONE;
		} else {
			return null;
		}
						
	}
	


	/**
	 * True when any control sharing this parent has focus, including this button itself.
	 */
	private boolean isFocusSibling() {
		Display display = getDisplay ();
		Control focusControl = display.getFocusControl ();
		if (focusControl != null && focusControl.getParent() == getParent()) {
			return true;
		}
		return false;
	}


}
