/*
 * Loads the native SwtExtraLib library when the class initializes and exposes Win32 calls through
 * it, picking the wide or ANSI file-attribute entry point from the platform's Unicode setting.
 */
package org.eclipse.swt.widgets;

import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;

/**
 * Extension to SWT.
 */
public class SwtExtraLib {
	
	static {
		// The native methods below resolve only after this load succeeds.
		System.loadLibrary("SwtExtraLib");
	}

	/**
	 * Disables the transition animations of the given window.
	 */
	public static native int DisableWindowTransitions(int hwnd);

	public static int GetFileAttributes(TCHAR lpFileName) {
		if (OS.IsUnicode) return GetFileAttributesW(lpFileName == null ? null : lpFileName.chars);
		else return GetFileAttributesA(lpFileName == null ? null : lpFileName.bytes);
	}

	public static native int GetFileAttributesW(char[] lpFileName);
	public static native int GetFileAttributesA(byte[] lpFileName);

}
