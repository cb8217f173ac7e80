// Stand-in for SWT's Win32 TCHAR (org.eclipse.swt.internal.win32), absent from SWT on other
// platforms: a null-terminable run of characters, always Unicode here.
package org.eclipse.swt.internal.win32;

public class TCHAR {
    public static final int sizeof = 2;

    public char[] chars;
    public byte[] bytes;

    public TCHAR(int codePage, int length) {
        chars = new char[length];
    }

    public TCHAR(int codePage, String string, boolean terminate) {
        chars = (terminate ? string + '\0' : string).toCharArray();
    }

    public int length() {
        return chars.length;
    }

    public String toString(int start, int length) {
        return new String(chars, start, length);
    }
}
