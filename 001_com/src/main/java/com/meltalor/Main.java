/*
 * Starts the desktop application: it creates the SWT display, optionally a debug window, sets up
 * logging and checks the store receipt, and outside debug mode it opens a centered splash window
 * and starts a background load thread. Static fields carry the shared state between these steps.
 * The event loop in main runs while the debug window is open or running is true. A startup message
 * fetched over HTTP is kept in startupMessage and later shown from the main window, and the other
 * static helpers set up fonts, dialog images and registration and trial prompts. When the receipt
 * check fails, the process exits with status 173 after the loop ends.
 */
package com.meltalor;

import com.meltalor.settings2.PreferenceKey;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.dialogs.BannerComposite;
import com.meltalor.swt.dialogs.PurchaseRegistrationDialog;
import com.meltalor.swt.ui.MainWindow;
import com.meltalor.swt.ui.TrialDialog;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.InstallVersion;
import com.meltalor.util.Registration;
import com.meltalor.util.io.LineBreakConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

/**
 * The starting point.
 */
public class Main {
	/**
	 * Set only when fetchStartupMessage reads a complete response; it stays null otherwise, and
	 * showStartupMessage then shows nothing.
	 */
	private static UrlMessage startupMessage = null;

	/**
	 * Command-line arguments seen by the rest of the program; empty when the first argument was
	 * -debug, because that flag drops every argument.
	 */
	static String[] args;
	static Display display;
	private static boolean debugMode;
	private static Shell debugShell;
	private static boolean receiptValid;
	/**
	 * Keeps the event loop alive outside debug mode; showSplash sets it true just before starting
	 * the load thread.
	 */
	static boolean running;

	/** Text area of the debug window. */
	static Text debugText;

	/** The main method of the application. */
	public static void main(String[] arguments) {
		debugMode = arguments.length >= 1 && arguments[0].equals("-debug");
		args = debugMode ? new String[0] : arguments;
		// The display is created first because the debug window's Shell is built on it.
		initDisplay();
		createDebugWindow();
		// initLogging sits outside the try, so a failure there ends main before the event loop
		// runs.
		initLogging();
		try {
			AppLog.logInfo("Started version 3.5.2");
			validateReceipt();
			SwtHackUtils.initJavaPreferences();
			if (!debugMode) showSplash();
		} catch (Throwable e) {
			// Any failure from the receipt check to the splash is only logged; the loop still
			// runs, and ends at once unless debug mode or running keeps it alive.
			AppLog.logInfo("Initialization failed", e);
		}

		runEventLoop();
		display.dispose();
		// Example: with a failed receipt outside debug mode, showSplash returns before setting
		// running, so the loop ends immediately, the process exits with 173 and Finished is never
		// logged.
		if (!receiptValid) System.exit(173);
		AppLog.logInfo("Finished");
	}

	private static void runEventLoop() {
		// The event loop
		while (shouldKeepRunning()) {
			if (display.readAndDispatch() == false) display.sleep();
		}
	}

	private static boolean shouldKeepRunning() {
		// && binds tighter than ||, so this reads (debugMode and the debug window still open) or
		// running; debugShell is only created in debug mode, and the left operand checks debugMode
		// first.
		return debugMode && !debugShell.isDisposed() ||
			running;
	}

	private static void validateReceipt() {
		receiptValid = SwtHackUtils.isValidReceipt();
		if (!receiptValid) AppLog.logInfo("Failed to validate store receipt");
	}

	private static void createDebugWindow() {
		if (debugMode) {
			debugShell = new Shell(display);
			debugShell.setSize(500,400);
			debugShell.setText("Ledger Suite Debug Info");
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 15;
			gridLayout.marginTop = 15;
			gridLayout.marginBottom = 5;
			debugShell.setLayout(gridLayout);

			// Display big block of debugging stuff
			debugText = new Text(debugShell, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			debugText.setEditable(false);
			// The text spans both grid columns so the two buttons sit side by side beneath it.
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.horizontalSpan = 2;
			debugText.setLayoutData(gridData);

			// The little buttons at the bottom
			Button copyButton = new Button(debugShell, SWT.PUSH);
			copyButton.setText("Copy To Clipboard");
			copyButton.addSelectionListener(new CopyTextAdapter());
			Button button = new Button(debugShell, SWT.PUSH);
			button.setText("Run Ledger Suite");
			// Grabbing extra horizontal space pushes the run button to the right edge of the
			// window.
			button.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
			button.addSelectionListener(new ButtonDisableAdapter(button));
			debugShell.open();
		}
	}

	/**
	 * SneakyThrows lets the catch block rethrow the checked exception without a throws clause.
	 */
	@SneakyThrows
	private static void initLogging() {
		if (debugMode) {
			runDebugStartupMessage();
		} else if (AppUrls.isUnstampedVersion) {
			AppLog.initConsoleLogging();
		} else {
			// The mkdir results are ignored; an existing directory is fine, and any real failure
			// shows up when redirectOutput opens the files.
			File userDataDir = new File(SwtHackUtils.getUserAppDataDir());
			userDataDir.mkdir();
			File logDirectory = new File(userDataDir, "logs");
			logDirectory.mkdir();

			try {
				redirectOutput(logDirectory);
			} catch (Exception e) {
				// redirectOutput throws its FileNotFoundException without declaring it
				if (e instanceof FileNotFoundException && SwtHackUtils.isAtLeastXP && e.getMessage() != null && e.getMessage().contains("Access is denied")) {
					// Clear the attributes and try again.
					makeWritable(userDataDir);
					// Give it a second
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// ignore
					}
					// Only one retry is made; if it fails again, the exception propagates out of
					// initLogging.
					redirectOutput(logDirectory);
				} else {
					// Any other failure is rethrown unchanged.
					throw e;
				}
			}
			// File logging starts only after stdout and stderr point at the log directory.
			AppLog.initFileLogging(logDirectory);
		}
	}

	private static void runDebugStartupMessage() {
		AppLog.initLogging(new UiLogHandler());
	}

	/**
	 * Clears the read-only and hidden attributes of all files in the directory tree <code>file</code> using the
	 * Windows <code>attrib</code> command.
	 */
	@SneakyThrows
	private static void makeWritable(File file) {
		// Each attrib process is started without waiting for it to finish. The recursion then
		// handles the children, stopping where listFiles returns null for a non-directory or
		// unreadable entry.
		Runtime.getRuntime().exec(new String[] { "attrib", "-r", "-h", file.getPath() });
		File[] children = file.listFiles();
		if (children == null) return;
		for (File child : children) makeWritable(child);
	}

	/** Redirects System.err and System.out to "err.log" and "out.log" in the directory passed in. */
	@SneakyThrows
	static void redirectOutput(File logsDir) {
		File errorFile = new File(logsDir, "err.log");
		// FileOutputStream truncates, so each start replaces the previous run's logs. err.log is
		// redirected before out.log, so a failure on the second file leaves stderr already moved.
		System.setErr(new PrintStream(new FileOutputStream(errorFile)));

		File outFile = new File(logsDir, "out.log");
		System.setOut(new PrintStream(new FileOutputStream(outFile)));
	}

	static void showSplash() {
		// Without a valid receipt, no splash or load thread starts and running stays false.
		if (!receiptValid) {
			AppLog.logInfo("Invalid mac store receipt");
			return;
		}
		AppLog.logInfo("Opening splash window");
		display.addListener(SWT.OpenDocument, new TextCaptureListener());
		SwtHackUtils.initialiseAfterDisplay();
		SwtHackUtils.noBusyWaitCursorOnMac(Main.display);

		Shell splashWindow = new Shell(SWT.NO_TRIM);
		splashWindow.setText("Loading Ledger Suite...");
		new BannerComposite(splashWindow);
		splashWindow.setLayout(new FillLayout());
		splashWindow.pack();
		Rectangle splashBounds = splashWindow.getBounds();
		Rectangle displayBounds = display.getBounds();
		// Centers the splash: a 1920-pixel-wide display and a 400-pixel splash give x = (1920 -
		// 400) / 2 = 760; y is computed the same way from the heights.
		int x = (displayBounds.width - splashBounds.width) / 2;
		splashWindow.setLocation(x,
			(displayBounds.height - splashBounds.height) / 2);

		// The flag is held in a one-element array so it can be handed to the load thread as a
		// shared holder.
		final boolean[] skipStartupMessage = { SwtHackUtils.skipStartupMessage() };
		final SplashOpener opener = new SplashOpener(splashWindow);
		// Both tasks run on the UI thread once the event loop starts dispatching.
		display.asyncExec(opener);
		display.asyncExec(new BannerFontInitTask());

		// Set before the thread starts, so the event loop does not exit before loading finishes.
		Main.running = true;
		Thread loadThread = new VersionCheckThread("Splash Thread", skipStartupMessage, splashWindow);
		loadThread.start();
	}

	private static void initDisplay() {
		Display.setAppName("Ledger Suite");
		display = new Display();
	}

	protected static void initStartupMessage() {
		AppLog.logInfo("Startup Message Init");
		Thread startupMessageCheckThread = new StartupMessageThread("Startup Message Check Thread");
		startupMessageCheckThread.start();
		try {
			// Waits at most four seconds; if the check is still running, this returns anyway and
			// that thread may set startupMessage later.
			startupMessageCheckThread.join(4000);
		} catch (InterruptedException e) {
			AppLog.logInfo("Startup Message Thread Interrupted", e);
		}
	}

	/** Performs a network call to see if there is a startup message. Any messages are stored in {@link #startupMessage}. */
	static void fetchStartupMessage() {
		// This is a static setting, so it affects every HttpURLConnection in the process.
		HttpURLConnection.setFollowRedirects(true);

		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			// Send the request
			String requestUrl = AppUrls.versionCheckUrl + "?ver=3.5.2" +
				"&id="+ getInstallId() + "&p=" + (SwtHackUtils.isMac ? "mac" : "win");

			String regKey = Registration.getRegKey();
			// Optional parameters are appended only when present; on a store build src is MST
			// regardless of the edition.
			if (regKey != null) requestUrl += "&regKey=" + regKey;
			String src = InstallVersion.getEdition();
			if (SwtHackUtils.isMacStore) src = "MST"; // overrides
			AppLog.logInfo("source="+ src);
			if (src != null) requestUrl += "&src=" + src;
			AppLog.logInfo("Sending Startup Message Request");
			URL url = new URL(requestUrl);
			connection = (HttpURLConnection) url.openConnection();
			// Connecting may take up to four seconds and each read up to two more; a timeout ends
			// in the IOException branch.
			connection.setConnectTimeout(4000);
			connection.setReadTimeout(2000);

			connection.connect();
			// Any non-200 status leaves startupMessage untouched, and the finally block still
			// disconnects.
			if (connection.getResponseCode() != 200) return;

			// Fetch the content
			String charset = null;
			String contentType = connection.getContentType();
			int charsetIndex = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
			// Example: for Content-Type text/plain; Charset="UTF-8"; x=y, charset= is found in the
			// lowercased copy and the rest is taken. Only the part before the first semicolon is
			// kept, and spaces and quotes are stripped, giving UTF-8.
			if (charsetIndex >= 0) charset = contentType.substring(charsetIndex + 8).split(";")[0].trim().replace("\"", "");
			// When no charset is given, the body is read as ISO-8859-1.
			if (charset == null || charset.length() == 0) charset = "ISO-8859-1"; // default
			InputStream in = connection.getInputStream();
			// A gzip-encoded body is unpacked before it is decoded into text.
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) in = new GZIPInputStream(in);
			reader = new BufferedReader(new InputStreamReader(in, charset));

			// Has a message
			String messageUrl = reader.readLine();
			// The body's first line is the message URL and must start with http in any case, the
			// second line is the title, and every remaining line forms the message. A blank or
			// non-http first line means there is no message.
			if (messageUrl == null || messageUrl.trim().length() == 0 ||
				messageUrl.toLowerCase().startsWith("http") == false) {
				return;
			}
			String title = reader.readLine();
			StringBuffer content = new StringBuffer();
			for (String line = reader.readLine(); line != null;
				line = reader.readLine()) {
				// Each line gets a line separator appended, including the last one.
				content.append(line).append(LineBreakConstants.LINE_SEPARATOR);
			}
			String message = content.toString();

			startupMessage = new UrlMessage(message, title, messageUrl);
			AppLog.logInfo("Received Startup Message");
		} catch (UnsupportedEncodingException e) {
			AppLog.logInfo("Unsupported encoding when checking startup message", e);
		} catch (IOException e) {
			AppLog.logInfo("Startup message check failed", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
			// The finally block also runs on the early returns, closing whatever reader and
			// connection were opened.
			if (connection != null) connection.disconnect();
		}
	}

	/** Returns an id that identifies this installation, creating it and saving it to the user preferences if necessary. */
	public static String getInstallId() {
		// The id is generated once and stored, so later calls and later runs reuse the same value.
		String installId = PreferenceStore.getText(PreferenceKey.INSTALL_ID, null);
		if (installId == null) {
			installId = generateInstallId();
			PreferenceStore.putText(PreferenceKey.INSTALL_ID, installId);
		}
		return installId;
	}

	/** Returns a new random installation id. */
	private static String generateInstallId() {
		// Seeded with the current time, so two installs that generate their id in the same
		// millisecond get the same id.
		Random random = new Random(System.currentTimeMillis());
		long value = random.nextLong();
		// Math.abs(Long.MIN_VALUE) stays negative, so that value is mapped to 0, giving the id 0.
		// Example: -255 becomes 255 and then FF.
		if (value == Long.MIN_VALUE) value = 0L;
		return Long.toHexString(Math.abs(value)).toUpperCase();
	}

	/**
	 * Override the error and warning images with our own versions.
	 */
	protected static void registerDialogImages() {
		ImageDescriptor imageDescriptor = WidgetUtils.getIconDescriptor(ImageResource.ERROR);
		// The descriptors are stored under these registry keys, so lookups by these keys get the
		// application's own icons.
		JFaceResources.getImageRegistry().put("dialog_message_error_image", imageDescriptor);

		imageDescriptor = WidgetUtils.getIconDescriptor(ImageResource.WARNING);
		JFaceResources.getImageRegistry().put("dialog_messasge_warning_image", imageDescriptor);
	}

	/** Stores the custom fonts used by the system. */
	static void setupFonts() {
		// On Mac every font is fixed to Lucida Grande at set sizes; elsewhere only the banner and
		// header fonts are set, derived from the system default.
		if (SwtHackUtils.isMac) {
			String europeanFontName = "Lucida Grande";
			Fonts.putFont("org.eclipse.jface.bannerfont",
				europeanFontName, 13, SWT.BOLD);
			Fonts.putFont("org.eclipse.jface.dialogfont",
				europeanFontName, 12, SWT.NORMAL);
			Fonts.putFont("org.eclipse.jface.defaultfont",
				europeanFontName, 12, SWT.NORMAL);

			Fonts.putFont("com.meltalor.buttonfont",
				europeanFontName, 13, SWT.NORMAL);

			Fonts.putFont("com.meltalor.tablefont",
				europeanFontName, 12, SWT.NORMAL);

			Fonts.putFont("com.meltalor.messagefont",
				europeanFontName, 11, SWT.NORMAL);

			Fonts.putFont("com.meltalor.headerfont",
				europeanFontName, 13, SWT.BOLD);
		} else {
			FontData defaultFont = Fonts.getDefaultFont().getFontData()[0];

			// Example: a default font of height 9 gives a bold banner font of height 10 and a bold
			// header font of height 9.
			FontData bannerFont = new FontData(defaultFont.getName(),
				defaultFont.getHeight() + 1, SWT.BOLD);
			Fonts.putFont("org.eclipse.jface.bannerfont", bannerFont);

			FontData headerFont = new FontData(defaultFont.getName(),
				defaultFont.getHeight(), SWT.BOLD);
			Fonts.putFont("com.meltalor.headerfont", headerFont);
		}
	}

	static void showBetaMessage(final MainWindow window) {
		SwtHackUtils.showBetaMessageIfNecessary(window.getShell());
	}

	static void showStartupMessage(final MainWindow window) {
		// Nothing is shown if the fetch found no message or has not finished yet.
		if (startupMessage == null) return;
		// Show startup message
		Shell shell = window.getShell();

		// Display the message
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
		messageBox.setText(startupMessage.title);
		messageBox.setMessage(startupMessage.message);
		// Only the YES button opens the message URL in a browser.
		if (messageBox.open() == SWT.YES) {
			WidgetUtils.openUrlInBrowser(shell, startupMessage.url);
		}
	}

	static void checkRegisterMessage(MainWindow window) {
		if (Registration.isTrial() && InstallVersion.isCdpchEdition()) {
			AppLog.logInfo("Register CD Message");
			new PurchaseRegistrationDialog(window.getShell()).open();
			// Trial status is checked again after the dialog closes: if it is still a trial the
			// main window is closed, otherwise the help contents are refreshed.
			if (Registration.isTrial()) {
				window.close();
			} else {
				window.refreshHelpContents();
			}
		}
	}

	static void checkTrialExpiryMessage(MainWindow window) {
		if (Registration.isTrialEndingSoon()) {
			AppLog.logInfo("Trial Expiry Message");
			new TrialDialog(window.getShell()).open();
		}
	}

	/** Checks if the user has performed any overrides on their system. */
	static void checkOverrides() {
		SwtHackUtils.checkJdicOverride();
		SwtHackUtils.checkTableOverride();
		SwtHackUtils.checkAccessibleOverride();
		SwtHackUtils.checkColumnViewerEditorOverride();
	}

}
