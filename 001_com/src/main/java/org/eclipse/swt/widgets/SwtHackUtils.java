/*
 * Windows-specific behaviour sits behind static helpers. Some send Win32 messages or make registry
 * and shell calls through SWT's internal OS bindings, some build plain SWT widgets, and some do
 * nothing where a Mac counterpart would have work to do. The flags isAtLeastVista and isAtLeastXP
 * are fixed when the class loads and choose between the themed native path and a plain fallback.
 * Most registry reads go through getKeyValue, which the folder and mail-client queries build on;
 * hideFileExtensions alone uses the separate registry library. The only shared mutable state is
 * the down-arrow image, which is loaded on first use and then reused. Living in
 * org.eclipse.swt.widgets lets the code reach package-level members such as ToolItem.parent and
 * subclass ToolItem without failing SWT's subclass check.
 */
package org.eclipse.swt.widgets;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import com.meltalor.AppUrls;
import com.meltalor.swt.smartcombo.ImageBase;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DialogAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.SHELLEXECUTEINFO;
import org.eclipse.swt.internal.win32.TBBUTTONINFO;
import org.eclipse.swt.internal.win32.TCHAR;
import org.jdesktop.jdic.desktop.internal.impl.ServiceManagerStub_windows;

/**
 * Abstracts out from platform specific hacks to minimise the amount of
 * platform-specific code in the rest of the system
 */
public class SwtHackUtils {
  // platform settings
  public static final boolean isMac = false;

  /**
   * True when the major version is 6 or higher. For example, a major version of 5 leaves this
   * false, so setMainToolbarTheme and setPanelToolbarTheme only copy the parent's background
   * colour.
   */
  public static final boolean isAtLeastVista =
      OS.WIN32_MAJOR >= 6;

  /**
   * When this is false, newSmartComboText and newSmartComboButton return stock Text and Button
   * widgets instead of the smart variants.
   */
  public static final boolean isAtLeastXP =
      OS.WIN32_MAJOR >= 5;

  // constants
  private static final int RB_SETWINDOWTHEME = 0x200b;
  /**
   * Aliased to the rebar value, so the same message number goes to the CoolBar handle and to each
   * ToolBar child's handle in setMainToolbarTheme.
   */
  private static final int TB_SETWINDOWTHEME = RB_SETWINDOWTHEME;
  /**
   * ORed into the button style in setSimpleDropDown, where the sum is cast to a byte; the cast
   * keeps only the low eight bits.
   */
  private static final int BTNS_WHOLEDROPDOWN = 0x0080;

  private static final String BLACK_THEME = "Media";
  private static final String BLUE_THEME = "Communications";

  // shared images
  private static Image downArrowImg;

  // Dummy macos stuff
  public static boolean isMacStore;

  /**
   * Both Mac version flags start false, and nothing in this class sets them.
   */
  public static boolean isAtLeastMacLion = false;

  public static boolean isAtLeastMacSnowLeopard = false;

  /**
   * Before Vista the cool bar just takes its parent's background. From Vista on, one theme name is
   * sent to the cool bar and a different one to each direct ToolBar child; other kinds of children
   * get no message.
   */
  public static void setMainToolbarTheme(CoolBar coolBar) {
    // if the OS is not Vista, just set the coolbar background colour to be
    // the same as its parent to smooth things out a bit.
    if (!isAtLeastVista) {
      coolBar.setBackground(coolBar.getParent().getBackground());
      return;
    }

    // Let the OS deal with the graphics
    OS.SendMessage(
        coolBar.handle,
        TB_SETWINDOWTHEME,
        0,
        new TCHAR(0, "Communications", true));
    Control [] children = coolBar.getChildren();
    for (Control child : children) {
      if (child instanceof ToolBar) {
        OS.SendMessage(
            ((ToolBar) child).handle,
            TB_SETWINDOWTHEME,
            0,
            new TCHAR(0, "Alternate", true));
      }
    }
  }

  /**
   * Only the pre-Vista branch changes anything: the panel copies its parent's background colour.
   */
  public static void setPanelToolbarTheme(Control panel, boolean isBlack) {
    // if the OS is not Vista, just set the panel background colour to be
    // the same as its parent to smooth things out a bit.
    if (!isAtLeastVista) {
      panel.setBackground(panel.getParent().getBackground());
      return;
    }
  }

  /**
   * Rewrites the native style byte of a drop-down item through TB_SETBUTTONINFO. Any item without
   * SWT.DROP_DOWN is rejected with IllegalArgumentException before any native call is made.
   */
  public static void setSimpleDropDown(ToolItem dropDownItem) {
    // sanity check - no point in setting the toolbar theme on a
    // non-dropdown menu
    if ((dropDownItem.getStyle() & SWT.DROP_DOWN) == 0) {
      throw new IllegalArgumentException();
    }

    // we want the simple dropdown look (whole dropdown, autosize)
    int style = BTNS_WHOLEDROPDOWN | 0x10;

    // if there's text for the drop down, show it
    if (dropDownItem.getText().length() != 0) {
      // Added only when the item has text; an icon-only item keeps BTNS_WHOLEDROPDOWN | 0x10.
      style |= 0x40;
    }

    // update the style
    TBBUTTONINFO info = new TBBUTTONINFO();
    info.cbSize = TBBUTTONINFO.sizeof;
    // TBIF_BYINDEX makes the wParam a zero-based button position rather than a command id, which
    // is why indexOf is passed below.
    info.dwMask = OS.TBIF_STYLE | OS.TBIF_BYINDEX;
    info.fsStyle = (byte) style;
    OS.SendMessage(
        dropDownItem.parent.handle,
        OS.TB_SETBUTTONINFO,
        dropDownItem.parent.indexOf(dropDownItem),
        info);
  }

  /**
   * Same parent and style in both branches; only the class differs, SmartComboText from XP on and
   * Text below XP.
   */
  public static Text newSmartComboText(Composite parent, int style) {
    if (isAtLeastXP) {
      return new SmartComboText(parent, style);
    }
    return new Text(parent, style);
  }

  /**
   * There are three tiers. From Vista on, a non-popup button is a stock SWT.DOWN Button showing
   * the shared arrow, and the style argument is not used. On XP, and for popups on Vista or later,
   * it is a SmartComboButton. Below XP it is a stock Button with the given style.
   */
  public static Button newSmartComboButton(
      Composite parent,
      int style,
      boolean forPopup) {
    if (isAtLeastVista && !forPopup) {
      Button button = new Button(parent, SWT.DOWN);
      button.setImage(getDownArrowImage(parent.getDisplay()));
      return button;
    }

    if (isAtLeastXP) {
      return new SmartComboButton(parent, style, forPopup);
    }

    return new Button(parent, style);
  }

  /**
   * The first call loads the image and caches it in downArrowImg. Later calls return that same
   * Image whatever Device they pass, so disposing it would leave every later caller holding a
   * disposed image.
   */
  private static Image getDownArrowImage(Device display) {
    if (downArrowImg == null) {
      InputStream in =
          ImageBase.class.getResourceAsStream("dropdown-arrow.png");
      try {
        downArrowImg = new Image(display, in);
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (IOException e) {
            // ignore
          }
        }
      }
    }

    return downArrowImg;
  }

  /**
   * Unstamped builds use an app_data folder under the working directory. Otherwise the result is
   * the expanded Common AppData shell-folder value with the application folder appended.
   */
  public static String getCommonAppDataDir() {
    if (AppUrls.isUnstampedVersion) {
      return System.getProperty("user.dir") + "\\app_data";
    }
    String commonAppDataDirParam =
        getKeyValue(
                -0x7ffffffe,
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\User Shell Folders",
                "Common AppData",
                true);
    return commonAppDataDirParam + "\\Example App";
  }

  /**
   * Follows the same pattern as getCommonAppDataDir, but reads Local AppData under
   * HKEY_CURRENT_USER, and unstamped builds get a fixed folder under c:\temp.
   */
  public static String getUserAppDataDir() {
    // dirty hack to make unstamped versions behave differently
    if (AppUrls.isUnstampedVersion) {
      return "c:\\temp\\Example App User App Data";
    }

    String localAppData =
        getKeyValue(
            OS.HKEY_CURRENT_USER,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\User Shell Folders",
            "Local AppData",
            true);
    return localAppData + "\\Example App";
  }

  /**
   * Returns the expanded Personal shell-folder value, or null when the key or value cannot be
   * read.
   */
  public static String getDocDataDir() {
    return getKeyValue(
        OS.HKEY_CURRENT_USER,
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\User Shell Folders",
        "Personal",
        true);
  }

  // Reads a string value from the registry, optionally expanding
  // environment variables in it
  private static String getKeyValue(
      int key,
      String subKey,
      String valueName,
      boolean expand) {
    TCHAR lpSubKey = new TCHAR(0, subKey, true);
    TCHAR lpValueName = new TCHAR(0, valueName, true);
    // After a successful open, result[0] holds the key handle; both queries and the close below
    // use it.
    int[] result = new int[1];
    if (OS.RegOpenKeyEx(
        key,
        lpSubKey,
        0,
        OS.KEY_READ | OS.KEY_QUERY_VALUE,
        result)
            != 0) {
      return null;
    }
    String value = null;
    // The first query passes no buffer, so it only reports the data size in bytes through
    // lpcbData.
    int[] lpcbData = new int[1];

    if (OS.RegQueryValueEx(
        result[0],
        lpValueName,
        0,
        null,
        (TCHAR) null,
        lpcbData)
            == 0) {
      // Once the size query succeeds, the result is at least "", even if the data read below
      // fails. null is kept only for a missing key or value.
      value = ""; //$NON-NLS-1$
      // Converts bytes to characters. For example, 40 bytes with 2-byte characters gives 20, and
      // that count includes the terminating null.
      int size = lpcbData[0] / TCHAR.sizeof;
      if (size != 0) {
        TCHAR lpData = new TCHAR(0, size);
        if (OS.RegQueryValueEx(
            result[0],
            lpValueName,
            0,
            null,
            lpData,
            lpcbData)
                == 0) {
          if (!OS.IsWinCE && expand) {
            // Called with no buffer, ExpandEnvironmentStrings returns the length needed including
            // the terminator. A zero return skips expansion and leaves value as "".
            int newSize = OS.ExpandEnvironmentStrings(lpData, null, 0);
            if (newSize != 0) {
              TCHAR t = new TCHAR(0, newSize);
              OS.ExpandEnvironmentStrings(lpData, t, newSize);
              // Taking newSize - 1 characters drops the terminating null from the expanded text.
              value =
                  t.toString(
                      0,
                      Math.max(0, newSize - 1));
            }
          } else {
            // Without expansion, the last character, the terminator, is dropped in the same way.
            value =
                lpData.toString(
                    0,
                    Math.max(0, lpData.length() - 1));
          }
        }
      }
    }
    // Runs whichever way the queries went, so an opened key is always closed.
    if (result[0] != 0) {
      OS.RegCloseKey(result[0]);
    }
    return value;
  }

  /**
   * Uses the same two-call sizing as getKeyValue. If sizing returns zero, the input comes back
   * unchanged; getFontsDir relies on this with %WINDIR%\\fonts.
   */
  public static String expand(String s) {
    TCHAR source = new TCHAR(0, s, true);
    int newSize = OS.ExpandEnvironmentStrings(source, null, 0);
    if (newSize != 0) {
      TCHAR t = new TCHAR(0, newSize);
      OS.ExpandEnvironmentStrings(source, t, newSize);
      return t.toString(0, Math.max(0, newSize - 1));
    }

    return s;
  }

  /**
   * The prefix test ignores case, so an address already starting with SMTP: is returned as is.
   * Otherwise a lowercase smtp: is added only when Outlook is the default mail client.
   */
  public static String addSmtpPrefixIfRequired(String emailAddress) {
    if (emailAddress
        .toLowerCase(Locale.ENGLISH).startsWith("smtp:")) {
      return emailAddress;
    }

    if (outlookIsDefaultMailClient()) {
      return "smtp:" + emailAddress;
    }

    return emailAddress;
  }

  /**
   * A null read, meaning the key or value is missing, gives false. Otherwise the answer is true
   * only when the value starts with microsoft outlook in any letter case.
   */
  public static boolean outlookIsDefaultMailClient() {
    String key =
        SwtHackUtils.getKeyValue(
            OS.HKEY_LOCAL_MACHINE,
            "SOFTWARE\\Clients\\Mail",
            "",
            true);
    if (key == null) {
      return false;
    }
    if (key.toLowerCase(Locale.ENGLISH).startsWith("microsoft outlook")) {
      return true;
    }
    return false;
  }

  public static boolean skipStartupMessage() {
    // GetKeyState sets the high bit while a key is down, which makes the short negative. Holding
    // Shift at the moment of this call therefore skips the message.
    return OS.GetKeyState(OS.VK_SHIFT) < 0;
  }

  public static void checkJdicOverride() {
    ServiceManagerStub_windows.checkOverridden();
  }

  /**
   * A null link raises SWT's null-argument error. The path and parameters are copied into zeroed
   * process-heap blocks because SHELLEXECUTEINFO carries raw pointers. After ShellExecuteEx runs
   * with SW_SHOW, both blocks are freed and its success flag is returned.
   */
  public static boolean launch(String link, String args) {
    if (link == null) {
      SWT.error(SWT.ERROR_NULL_ARGUMENT);
    }

    // Launch the file through ShellExecuteEx, passing the given parameters.
    int hHeap = OS.GetProcessHeap();

    TCHAR lpPath = new TCHAR(0, link, true);
    // A TCHAR built with the terminate flag includes the trailing null, so the byte count covers
    // it and the native side receives a terminated string.
    int byteCount = lpPath.length() * TCHAR.sizeof;
    int lpFile = OS.HeapAlloc(hHeap, OS.HEAP_ZERO_MEMORY, byteCount);
    OS.MoveMemory(lpFile, lpPath, byteCount);

    TCHAR paramTcharArr = new TCHAR(0, args, true);
    byteCount = paramTcharArr.length() * TCHAR.sizeof;
    int lpParamFile = OS.HeapAlloc(hHeap, OS.HEAP_ZERO_MEMORY, byteCount);
    OS.MoveMemory(lpParamFile, paramTcharArr, byteCount);

    SHELLEXECUTEINFO shellExecuteInfo = new SHELLEXECUTEINFO();
    shellExecuteInfo.cbSize = SHELLEXECUTEINFO.sizeof;
    shellExecuteInfo.lpFile = lpFile;
    shellExecuteInfo.lpParameters = lpParamFile;
    shellExecuteInfo.nShow = OS.SW_SHOW;

    // The blocks are freed only after this call returns, because the structure points into them.
    boolean result = OS.ShellExecuteEx(shellExecuteInfo);

    if (lpFile != 0) {
      OS.HeapFree(hHeap, 0, lpFile);
    }
    if (lpParamFile != 0) {
      OS.HeapFree(hHeap, 0, lpParamFile);
    }

    return result;
  }

  public static void checkTableOverride() {
    // This platform's SWT Table is the stock one: there is no override to check.
  }

  public static void checkAccessibleOverride() {
    // This platform's SWT Accessible is the stock one: there is no override to check.
  }

  /**
   * Reads a numeric value through the registry library. The result is true only when HideFileExt
   * holds Integer 1; 0, any other value, or a missing value gives false.
   */
  public static boolean hideFileExtensions() {
    RegistryKey hkcu =
        new RegistryKey(
            RootKey.HKEY_CURRENT_USER,
            "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Advanced");
    if (hkcu.hasValue("HideFileExt")) {
      RegistryValue value = hkcu.getValue("HideFileExt");
      return new Integer(1).equals(value.getData());
    }

    // If we don't know, as a default, assume that we're not hiding file
    // extensions.
    return false;
  }

  public static void setUpNativeShell(Shell parent) {
    // Dummy Mac method
  }

  public static void hookMacApplicationMenu(
      Shell parent,
      DialogAction aboutDialog,
      Action aboutAction,
      Action preferencesAction,
      DialogAction preferencesDialog,
      DialogAction helpDialog,
      Action helpMenuAction,
      Action exitAction,
      Action copyAction,
      Action pasteAction,
      DialogAction changeLicenceDialog,
      DialogAction newLoginDialog) {
    // Dummy Mac method
  }

  public static void forceFocusOut(Shell shell) {
    // Dummy Mac method
  }

  public static void initComboPopup(Shell shell) {
    // Dummy Mac method
  }

  /**
   * Reports no extra check-column width on this platform.
   */
  public static int getCheckColumnWidth(Table table) {
    // Dummy Mac method
    return 0;
  }

  public static void noBusyWaitCursorOnMac(Display display) {

  }

  public static boolean isFullKeyboardAccessEnabled(Display display) {
    // Dummy Mac method: full keyboard access is a Mac setting.
    return false;
  }

  public static void setSmallSize(Button button) {
    // Dummy Mac method

  }

  /**
   * On this platform the result is an ordinary SWT.NONE Link.
   */
  public static Link createLinkWithNoFocus(Composite parent) {
    return new Link(parent, SWT.NONE);
  }

  public static void addBottomBar(Shell shell) {
    // Dummy
  }

  /**
   * Without FORCE_HEIGHT data on the toolbar, a stock ToolItem is returned. Otherwise the
   * anonymous subclass replaces each image and disabled image with a vertically padded copy that
   * it owns and disposes.
   */
  public static ToolItem createGradientItem(
      final ToolBar toolBar,
      int itemType) {
    // Toolbars flagged with FORCE_HEIGHT get items whose images are padded
    // vertically to make the items taller

    if (toolBar.getData("FORCE_HEIGHT") == null) {
      return new ToolItem(toolBar, itemType);
    }

    return new ToolItem(toolBar, itemType) {
      private Image tallImg;
      private Image tallDisabledImg;

      @Override
      public void setImage(Image image) {
        // Frees the previous padded copy first. The caller's image is only read, never disposed
        // here.
        disposeImage();

        tallImg = createTallImage(image);
        super.setImage(tallImg);
      }

      public Image createTallImage(Image fromImage) {
        // A null image passes straight through, so setImage(null) still clears the item's image.
        if (fromImage == null) return null;
        ImageData data = fromImage.getImageData();

        // Adds 4 pixels above and below, so a 16-high image becomes 24 high.
        int vPadding = 4;

        int tallHeight = data.height + (vPadding * 2);
        ImageData tallData =
            new ImageData(
                data.width,
                tallHeight,
                data.depth,
                data.palette);
        // Holds one alpha byte per pixel of the taller image. The source alphas are written
        // starting vPadding rows down, at offset width * vPadding, so the top and bottom bands
        // stay at zero.
        byte[] alphaBytes = new byte[data.width * tallHeight];
        data.getAlphas(
            0,
            0,
            data.width * data.height,
            alphaBytes,
            data.width * vPadding);
        tallData.setAlphas(0, 0, alphaBytes.length, alphaBytes, 0);
        Image tallImg = new Image(fromImage.getDevice(), tallData);

        GC gc = new GC(tallImg);
        // Drawn vPadding rows down so the pixels line up with the shifted alpha rows.
        gc.drawImage(fromImage, 0, vPadding);
        gc.dispose();

        return tallImg;
      }

      @Override
      public void setDisabledImage(Image image) {
        disposeDisabledImage();

        tallDisabledImg = createTallImage(image);
        super.setDisabledImage(tallDisabledImg);
      }

      @Override
      public void dispose() {
        // Both padded copies are freed before the native item is disposed.
        disposeImage();
        disposeDisabledImage();
        super.dispose();
      }

      public void disposeImage() {
        if (tallImg != null) {
          tallImg.dispose();
        }
      }

      private void disposeDisabledImage() {
        if (tallDisabledImg != null) {
          tallDisabledImg.dispose();
        }
      }
    };
  }

  public static ToolBar createGradientToolbar(Composite shell) {
    return new ToolBar(
        shell,
        SWT.FLAT | SWT.RIGHT);
  }

  public static Composite createTransparentComposite(Composite parent) {
    return null;
  }

  public static void setEtched(Label separatorLabel) {
    // No-op for Windows
  }

  public static void useAsSourceView(Table dataTable) {
    // dummy Mac method

  }

  public static void initialiseAfterDisplay() {
    // no-op

  }

  /**
   * Leaves the toolbar untouched if any item is a drop-down. Otherwise every item gets one blank
   * image, 16 pixels wide and of the requested height.
   */
  public static void forceToolItemHeight(ToolBar toolbar, int height) {
    // On Win32, blank images are set on the items to give them their height;
    // toolbars with drop down items are left alone
    ToolItem[] items = toolbar.getItems();
    for (ToolItem toolItem : items) {
      if ((toolItem.getStyle() & SWT.DROP_DOWN) != 0) {
        return;
      }
    }

    // One image, 16 wide and of the given height, is shared by every item and is disposed only
    // when the toolbar is disposed.
    final Image image = new Image(toolbar.getDisplay(), 16, height);
    for (ToolItem toolItem : items) {
      toolItem.setImage(image);
    }

    // Ties the shared image's lifetime to the toolbar, since no single item owns it.
    toolbar.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        image.dispose();
      }
    });
  }

  public static void setDefaultTableStyle(Table table) {
    // no grid lines on Windows
    table.setLinesVisible(false);
  }

  public static Button createPeriodButton(Composite parent) {
    return new Button(
        parent,
        SWT.ARROW | SWT.DOWN);
  }

  public static void setDefaultTreeStyle(Tree tree) {
    // no grid lines on Windows
    tree.setLinesVisible(false);
  }

  public static void initJavaPreferences() {
    // dummy Mac method

  }

  public static void addMacToolbar(
      Shell shell,
      MenuManager menuManager,
      CommandAction refreshAction,
      CommandAction nextTimePeriodAction,
      CommandAction previousTimePeriodAction) {
    // dummy on Win
  }

  public static MenuManager createMacToolbarMenuManager() {
    return new MenuManager();
  }

  /**
   * Returns the JVM's temporary-directory property unchanged.
   */
  public static String getTempDirectory() {
    return System.getProperty("java.io.tmpdir");
  }

  public static String getFontsDir() {
    return expand("%WINDIR%\\fonts");
  }

  public static boolean isValidReceipt() {
    // dummy
    return true;
  }

  public static void setIntercellSpacing(Table table, int spacing) {
    // no-op on Windows
  }

  public static boolean isMacToolbarWindow(Shell shell) {
    return false;
  }

  public static void showBetaMessageIfNecessary(Shell shell) {
    // No-op.
  }

  /**
   * Applies no size correction: the display's own system image is returned.
   */
  public static Image getSystemImageCorrectSize(
      Display display,
      int swtIconType) {
    return display.getSystemImage(swtIconType);
  }

  /**
   * Tests one bit of the attribute mask returned by the native call.
   */
  public static boolean isSystemFile(File systemFile) {
    // 4 is FILE_ATTRIBUTE_SYSTEM
    return (SwtExtraLib.GetFileAttributes(
        new TCHAR(0, systemFile.getPath(), true)) & 4)
        != 0;
  }

  public static void forcePrintAntialiasing(GC gc) {
    // dummy for Win
  }

  public static void checkColumnViewerEditorOverride() {
  }
}
