// Stand-in for SWT's Win32 SHELLEXECUTEINFO structure (org.eclipse.swt.internal.win32): the file
// and the parameters are addresses in OS's stand-in heap.
package org.eclipse.swt.internal.win32;

public class SHELLEXECUTEINFO {
    public static final int sizeof = 60;

    public int cbSize;
    public int lpFile;
    public int lpParameters;
    public int nShow;
}
