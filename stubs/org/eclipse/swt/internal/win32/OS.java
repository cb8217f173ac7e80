// Stand-in for SWT's Win32 OS natives (org.eclipse.swt.internal.win32), absent from SWT on other
// platforms. Only the members the project calls. Not Windows: version 0, no visual themes and no
// window messages, so the project takes its plain-SWT branches. The registry calls read the
// registry stand-in (ca.beq.util.win32.registry.RegistryKey); ShellExecuteEx runs an executable
// file or hands anything else to the desktop's opener (xdg-open); GetKeyState follows the key
// events of the current SWT display.
package org.eclipse.swt.internal.win32;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class OS {
    /**
     * Fixed at 0, unlike SWT on Windows, where it holds the major version of the running Windows.
     */
    public static final int WIN32_MAJOR = 0;
    public static final int COMCTL32_MAJOR = 0;
    public static final boolean IsWinCE = false;
    public static final boolean IsUnicode = true;

    public static final int TBIF_STYLE = 0x8;
    public static final int TBIF_BYINDEX = 0x80000000;
    public static final int TB_SETBUTTONINFO = 0x440;
    public static final int KEY_QUERY_VALUE = 0x1;
    public static final int KEY_READ = 0x20019;
    public static final int VK_SHIFT = 0x10;
    public static final int HEAP_ZERO_MEMORY = 0x8;
    public static final int SW_SHOW = 5;

    private static final int ERROR_FILE_NOT_FOUND = 2;
    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;

    private static final Map<Integer, RegistryKey> openKeys = new HashMap<Integer, RegistryKey>();
    private static final Map<Integer, char[]> heap = new HashMap<Integer, char[]>();
    private static int nextHandle = 1;
    private static final Set<Integer> keysDown = new HashSet<Integer>();
    private static Display keyDisplay;

    public static int SendMessage(long hWnd, int msg, int wParam, TCHAR lParam) {
        return 0;
    }

    public static int SendMessage(long hWnd, int msg, int wParam, TBBUTTONINFO lParam) {
        return 0;
    }

    public static synchronized int RegOpenKeyEx(int hKey, TCHAR lpSubKey, int ulOptions, int samDesired, int[] phkResult) {
        // Only these two roots are known here; any other root gives ERROR_FILE_NOT_FOUND, and
        // ulOptions and samDesired are ignored.
        RootKey root = hKey == HKEY_CURRENT_USER ? RootKey.HKEY_CURRENT_USER
            : hKey == HKEY_LOCAL_MACHINE ? RootKey.HKEY_LOCAL_MACHINE : null;
        if (root == null) {
            return ERROR_FILE_NOT_FOUND;
        }
        phkResult[0] = nextHandle++;
        openKeys.put(phkResult[0], new RegistryKey(root, text(lpSubKey.chars)));
        return 0;
    }

    public static synchronized int RegQueryValueEx(int hKey, TCHAR lpValueName, int lpReserved, int[] lpType, TCHAR lpData, int[] lpcbData) {
        RegistryKey key = openKeys.get(hKey);
        String name = text(lpValueName.chars);
        if (key == null || !key.hasValue(name)) {
            return ERROR_FILE_NOT_FOUND;
        }
        RegistryValue value = key.getValue(name);
        char[] data = (value.getData() + "\0").toCharArray();
        if (lpData != null) {
            // A buffer that is too short gets a truncated copy and the call still returns 0, where
            // Windows returns ERROR_MORE_DATA; the size passed in lpcbData and lpType go unused.
            System.arraycopy(data, 0, lpData.chars, 0, Math.min(data.length, lpData.chars.length));
        }
        lpcbData[0] = data.length * TCHAR.sizeof;
        return 0;
    }

    public static synchronized int RegCloseKey(int hKey) {
        openKeys.remove(hKey);
        return 0;
    }

    /** Expands %NAME% from the environment; returns the length the result needs with its null. */
    public static int ExpandEnvironmentStrings(TCHAR lpSrc, TCHAR lpDst, int nSize) {
        Matcher matcher = Pattern.compile("%([^%]+)%").matcher(text(lpSrc.chars));
        StringBuffer expanded = new StringBuffer();
        while (matcher.find()) {
            String value = System.getenv(matcher.group(1));
            matcher.appendReplacement(expanded, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(expanded);
        char[] result = (expanded + "\0").toCharArray();
        if (lpDst != null && nSize >= result.length) {
            System.arraycopy(result, 0, lpDst.chars, 0, result.length);
        }
        return result.length;
    }

    /** Negative while the key is down, as far as the current display's key events tell. */
    public static synchronized short GetKeyState(int nVirtKey) {
        Display display = Display.getCurrent();
        // Key tracking starts on the first call for a display, so a key already held down at that
        // point reads as up.
        if (display != null && display != keyDisplay) {
            keyDisplay = display;
            keysDown.clear();
            Listener tracker = new Listener() {
                public void handleEvent(Event event) {
                    synchronized (OS.class) {
                        if (event.type == SWT.KeyDown) {
                            keysDown.add(event.keyCode);
                        } else {
                            keysDown.remove(event.keyCode);
                        }
                    }
                }
            };
            display.addFilter(SWT.KeyDown, tracker);
            display.addFilter(SWT.KeyUp, tracker);
        }
        int keyCode = nVirtKey == VK_SHIFT ? SWT.SHIFT : nVirtKey;
        // Only the down bit is ever set; the low toggle bit that Windows reports is always 0 here.
        return keysDown.contains(keyCode) ? (short) 0x8000 : 0;
    }

    public static int GetProcessHeap() {
        return 1;
    }

    public static synchronized int HeapAlloc(int hHeap, int dwFlags, int dwBytes) {
        int address = nextHandle++;
        heap.put(address, new char[dwBytes / TCHAR.sizeof]);
        return address;
    }

    public static synchronized boolean HeapFree(int hHeap, int dwFlags, int lpMem) {
        return heap.remove(lpMem) != null;
    }

    public static synchronized void MoveMemory(int destination, TCHAR source, int length) {
        System.arraycopy(source.chars, 0, heap.get(destination), 0, length / TCHAR.sizeof);
    }

    /**
     * Copies nothing and leaves every field of destination as it was, unlike the Win32 copy.
     */
    public static void MoveMemory(DRAWITEMSTRUCT destination, int source, int length) {
    }

    /** Runs lpFile when it is an executable file, else opens it with the desktop's opener. */
    public static boolean ShellExecuteEx(SHELLEXECUTEINFO info) {
        String file;
        String parameters;
        synchronized (OS.class) {
            file = text(heap.get(info.lpFile));
            parameters = info.lpParameters == 0 ? "" : text(heap.get(info.lpParameters));
        }
        List<String> command = new ArrayList<String>();
        File target = new File(file);
        if (target.isFile() && target.canExecute()) {
            command.add(target.getAbsolutePath());
            if (parameters.trim().length() != 0) {
                command.addAll(Arrays.asList(parameters.trim().split("\\s+")));
            }
        } else {
            command.add("xdg-open");
            command.add(file);
        }
        try {
            Process process = new ProcessBuilder(command).inheritIO().start();
            // Waits for xdg-open to exit and reports its exit status, whereas Windows
            // ShellExecuteEx returns without waiting for the opened program.
            return command.get(0).equals("xdg-open") ? process.waitFor() == 0 : true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean IsAppThemed() {
        return false;
    }

    public static boolean GetWindowRect(long hWnd, RECT lpRect) {
        return false;
    }

    public static int GetWindowDC(long hWnd) {
        return 0;
    }

    public static boolean RedrawWindow(long hWnd, RECT lprcUpdate, int hrgnUpdate, int flags) {
        return false;
    }

    public static int ReleaseDC(long hWnd, int hDC) {
        return 0;
    }

    public static int OpenThemeData(int hWnd, char[] pszClassList) {
        return 0;
    }

    public static int CloseThemeData(int hTheme) {
        return 0;
    }

    public static int DrawThemeBackground(int hTheme, int hdc, int iPartId, int iStateId, RECT pRect, RECT pClipRect) {
        return 0;
    }

    public static int GetThemeBackgroundContentRect(int hTheme, int hdc, int iPartId, int iStateId, RECT pBoundingRect, RECT pContentRect) {
        return 0;
    }

    public static int GetThemeSysSize(int hTheme, int iSizeId) {
        return 0;
    }

    public static boolean SetRect(RECT lprc, int xLeft, int yTop, int xRight, int yBottom) {
        lprc.left = xLeft;
        lprc.top = yTop;
        lprc.right = xRight;
        lprc.bottom = yBottom;
        return true;
    }

    private static String text(char[] chars) {
        String s = new String(chars);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }
}
