// Stand-in for SWT's Win32 window procedure result (org.eclipse.swt.internal.win32).
package org.eclipse.swt.internal.win32;

public class LRESULT {
    public static final LRESULT ZERO = new LRESULT(0);
    public static final LRESULT ONE = new LRESULT(1);

    public final long value;

    public LRESULT(long value) {
        this.value = value;
    }
}
