// Stand-in for SWT's Win32 TBBUTTONINFO structure (org.eclipse.swt.internal.win32).
package org.eclipse.swt.internal.win32;

public class TBBUTTONINFO {
    public static final int sizeof = 48;

    public int cbSize;
    public int dwMask;
    public byte fsStyle;
}
