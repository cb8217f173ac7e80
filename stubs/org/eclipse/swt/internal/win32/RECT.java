// Stand-in for SWT's Win32 RECT structure (org.eclipse.swt.internal.win32).
package org.eclipse.swt.internal.win32;

public class RECT {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
