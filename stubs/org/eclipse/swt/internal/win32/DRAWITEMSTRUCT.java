// Stand-in for SWT's Win32 DRAWITEMSTRUCT structure (org.eclipse.swt.internal.win32).
package org.eclipse.swt.internal.win32;

public class DRAWITEMSTRUCT {
    public static final int sizeof = 48;

    public int itemState;
    public int hDC;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
