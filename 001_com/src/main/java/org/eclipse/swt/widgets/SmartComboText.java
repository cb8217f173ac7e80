package org.eclipse.swt.widgets;

import org.eclipse.swt.internal.win32.LRESULT;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.RECT;

class SmartComboText extends Text {
	private static final int CP_DROPDOWNBUTTONRIGHT = 6;
	private static final int CBXSR_NORMAL = 1;
	private static final int CBXSR_HOT = 2;
	private static final int CBXSR_PRESSED = 3;
	private static final int CBXSR_DISABLED = 4;
	
	public SmartComboText(Composite parent, int style) {
		super(parent, style);
		
		
	}

	/* Win32 SWT window-message hook; null leaves the message to the default processing */
	LRESULT WM_NCPAINT(int wParam, int lParam) {
		if (!SwtHackUtils.isAtLeastXP) {
			//for versions below XP we must not override
			return null;
		}
		//if we are not in a application with the standard windows-theme we just do normal
		if (!OS.IsAppThemed()) return null;
			
		RECT winRRect = new RECT();
		OS.GetWindowRect(handle, winRRect);	
		
		RECT cltRect = new RECT();
		// The window DC covers the non-client frame and is released below, but only on the path
		// that draws.
		int hDC = OS.GetWindowDC(handle);
		// Window-relative size with left and top at 0. A window spanning 10..130 by 5..27 gives
		// 120 by 22.
		cltRect.right = winRRect.right - winRRect.left;
		cltRect.bottom = winRRect.bottom - winRRect.top;
		
		RECT clipRectangle = new RECT();
		clipRectangle.bottom = cltRect.bottom;
		// The drawn area reaches 20 px past the window while cltRect clips at its edge, so the
		// right-hand border is cut off.
		clipRectangle.right = cltRect.right + 20;
		
		if (hDC != 0) {	
			//the code here is mostly a reduced version of the SmartComboButton code
			int flags = 0;
			if (isFocusSibling()) {
				//focus state
				flags = 4;
			}
			// Each later check overwrites the flag, so read-only or disabled always replaces focus
			// with 32.
			if (!this.getEditable()) {
				//disabled state
				flags = 32;
			}
			if (!this.isEnabled()) {
				flags = 32;
			}
	

				

			drawBackground(hDC, clipRectangle, cltRect, true, flags);
			//RDW_INVALIDATE | RDW_UPDATENOW
			OS.RedrawWindow(handle, null, 0, 257);
			OS.ReleaseDC(handle, hDC);		
			return LRESULT.ZERO;
		}
		// When GetWindowDC returns 0, the default frame painting runs instead.
		return null;
	}

	private boolean isFocusSibling() {
		Display display = getDisplay ();
		Control focusControl = display.getFocusControl ();
		if (focusControl != null && focusControl.getParent() == getParent()) {
			return true;
		}
		return false;
	}

	
	/**
	 * Null-terminated theme class names passed to OpenThemeData.
	 */
	static final char[] EDIT = new char[]{'E', 'D', 'I', 'T', '\0'};
	static final char[] COMBOBOX = new char[]{'C', 'O', 'M', 'B', 'O', 'B', 'O', 'X', '\0'};
	/**
	 * 
	 * @param hDC The NonClientDC of the SmartCombo Text
	 * @param clipRectangle The Rectangle to draw in
	 * @param cltRect The clip Rectangle of the SmartCombo
	 * @param incBorder True if the text part with its border is drawn as well
	 * @param state The state flags (4=focus, 8=pressed, 32=disabled, 64=hot)
	 */
	public static void drawBackground(int hDC, RECT clipRectangle, RECT cltRect, boolean incBorder, int state) {
		// With incBorder, the edit frame is drawn first. The button is then fitted into the right
		// end of its content area by changing the caller's clipRectangle in place.
		int comboTheme = 0;
		if (incBorder) {
			int editTheme = OS.OpenThemeData(0, EDIT);
			int[] part = getPartId(0, state);
			OS.DrawThemeBackground(editTheme, hDC, part[0], part[1], clipRectangle, cltRect);
			RECT textRect = new RECT();
			OS.GetThemeBackgroundContentRect(editTheme, hDC, part[0], part[1], clipRectangle, textRect);
			
			OS.CloseThemeData(editTheme);

			comboTheme = OS.OpenThemeData(0, COMBOBOX);
			// A content right edge of 118 with a width of 17 puts the button at 101..118.
			int buttonWidth = OS.GetThemeSysSize(comboTheme, 2);
			
			clipRectangle.left = textRect.right - buttonWidth;
			clipRectangle.top = textRect.top;
			clipRectangle.right = textRect.right;
			clipRectangle.bottom = textRect.bottom;
		} else {
			comboTheme = OS.OpenThemeData(0, COMBOBOX);
		}
		int[] part = getPartId(1, state);
		OS.DrawThemeBackground(comboTheme, hDC, part[0], part[1], clipRectangle, cltRect);
		OS.CloseThemeData(comboTheme);
	}

	/**
	 * @param part SmartComboBoxPart, 0=Text, 1=Button
	 * @param flags The state flags (4=focus, 8=pressed, 32=disabled, 64=hot)
	 */
	static int[] getPartId(int part, int flags) {
		// Later checks win. For the text part, focus beats disabled. For the button, pressed beats
		// hot, which beats disabled. Focus is ignored for the button.
		int partId;
		int stateId;
		switch (part) {
		case 0:
			partId = SwtHackUtils.isAtLeastVista ? 6 : 1;
			stateId = SwtHackUtils.isAtLeastVista ? 1 : 1;
			
			if ((flags & 0x20) != 0) {
				stateId = SwtHackUtils.isAtLeastVista ? 4 : 4;
			}
			if ((flags & 4) != 0) {
				stateId = SwtHackUtils.isAtLeastVista ? 2 : 5;
			}
			break;
		case 1:
			partId = SwtHackUtils.isAtLeastVista ? CP_DROPDOWNBUTTONRIGHT : 1;
			stateId = SwtHackUtils.isAtLeastVista ? CBXSR_NORMAL : 1;
			if ((flags & 0x20) != 0) {
				stateId = SwtHackUtils.isAtLeastVista ? CBXSR_DISABLED : 4;
			}
			if ((flags & 0x40) != 0) {
				stateId = SwtHackUtils.isAtLeastVista ? CBXSR_HOT : 2; 
			}
			if ((flags & 8) != 0) {
				stateId = SwtHackUtils.isAtLeastVista ? CBXSR_PRESSED : 3; 
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown part: " + part);
		}
		return new int[]{partId, stateId};
	}
		
	
}
