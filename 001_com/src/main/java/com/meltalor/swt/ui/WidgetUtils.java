/*
 * Static helpers for the SWT interface. They cover message boxes, file choosing in a directory
 * remembered in PreferenceStore, and progress dialogs. They also bind Action2 and IAction objects
 * to menu and tool items, so the widgets update when the action changes. Fonts and colors created
 * here are freed through dispose listeners on a control. Display-wide key filters are removed
 * again when their shell is disposed.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppLog;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.settings2.PreferenceKey;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.MessageException;
import com.meltalor.ui.Severity;
import com.meltalor.actions.Action2;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WidgetUtils {
	/**
	 * Shows only the exception's message under the fixed title "Error".
	 */
	public static void showError(Shell shell, MessageException e) {
		MessageBox box = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
		box.setText("Error");
		box.setMessage(e.getMessage());
		box.open();
	}

	/**
	 * Maps Severity to JFace message-provider constants. Any other value, including null, throws
	 * RuntimeException.
	 */
	public static int messageTypeStyle(Severity type) {
		if (type == Severity.NORMAL) return IMessageProvider.NONE;
		if (type == Severity.WARNING) return IMessageProvider.WARNING;
		if (type == Severity.ERROR) return IMessageProvider.ERROR;
		throw new RuntimeException("Unexpected message type: "+type);
	}

	public static TableColumn addColumn(Table table, int style, String title, int width) {
		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setWidth(width);
		return column;
	}

	public static boolean confirmOverwrite(Shell shell, String path) {
		// Null path, as from a cancelled file dialog, means no overwrite. A path that does not
		// exist needs no confirmation.
		if (path == null) return false;
		if (isMissingFile(path)) return true;
    	MessageBox box = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
    	box.setText("Confirm Overwrite");
    	box.setMessage("File exists - are you sure you want to overwrite it?");
    	return box.open() == SWT.OK;
	}

	private static boolean isMissingFile(String path) {
		return !new File(path).exists();
	}

	/**
	 * Sets the text without notifying listener. Nothing happens when the text is already equal to
	 * value.
	 */
	public static void setTextQuietly(final Text text, String value, final ModifyListener listener) {
		if (text.getText().equals(value)) return;
		try {
			// The listener is re-added in finally, so it stays attached even if setText throws.
			text.removeModifyListener(listener);
			text.setText(value);
		}
		finally { text.addModifyListener(listener); }
	}

	public static void runWithProgress(Shell shell, IRunnableWithProgress runnable) {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		// Checked InvocationTargetException from the runnable is rethrown unchecked.
		try { runInDialog(dialog, runnable); }
		catch (InvocationTargetException e) { throw new RuntimeException(e); }
	}

	public static void runInDialog(ProgressMonitorDialog dialog, IRunnableWithProgress runnable) throws InvocationTargetException {
		// Fork runs the runnable off the UI thread so the dialog stays responsive; no cancel
		// button is offered. An interruption is rethrown unchecked.
		boolean fork = true;
		boolean cancelable = false;
		try { dialog.run(fork, cancelable, runnable); }
		catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	public static String chooseFile(Shell shell, final int style,
			final String fileName, final String messageTitle)
	{
		// Starts browsing in the remembered default directory, resolved as in resolveDirectory.
		return chooseFileInPath(shell, style, fileName, messageTitle, getDefaultDirectory());
	}

	public static void setDefaultDirectory(String dir) {
		PreferenceStore.putText(PreferenceKey.DEFAULT_DIRECTORY, dir);
	}

	public static void setBackupDirectory(String dir) {
		PreferenceStore.putText(PreferenceKey.PREF_BACKUP_DIRECTORY, dir);
	}

	public static String getDefaultDirectory() {
		return resolveDirectory(PreferenceKey.DEFAULT_DIRECTORY);
	}

	public static String getBackupDirectory() {
		return resolveDirectory(PreferenceKey.PREF_BACKUP_DIRECTORY);
	}

	private static String resolveDirectory(PreferenceKey key) {
		String systemDefault = SwtHackUtils.getDocDataDir();
		// Order: the stored preference, else the platform document data directory. If that is
		// null, the user.dir property is used, or C:\ when even that is unset.
		String path = PreferenceStore.getText(key, systemDefault);
		if (path == null)
			path = System.getProperty("user.dir", "C:\\");
		// A remembered directory that no longer exists falls back to the platform document data
		// directory.
		if (!new File(path).exists())
			path = systemDefault;
		return path;
	}

	public static String chooseFileInPath(Shell shell, final int style, final String fileName, final String messageTitle, String path)
	{
		// Returns the chosen path, or null when the user cancels.
		FileDialog dialog = new FileDialog(shell, style);
		dialog.setFileName(fileName);
		// Filter names and extensions are matched by position: the first entry is the .slr filter,
		// the second shows all files.
		dialog.setFilterNames(new String[]{
			"Solar Accounts Business File (*.slr)",
			"All Files (*.*)"
		});
		dialog.setText(messageTitle);
		dialog.setFilterExtensions(new String[]{"*.slr", "*.*"});
		dialog.setFilterPath(path);
		return dialog.open();
	}

	public static void asyncRun(Control control, Runnable runnable) {
		// Returns at once; the runnable runs later on the control's UI thread, wrapped in
		// SafeRunnable2 together with the control.
		control.getDisplay().asyncExec(new SafeRunnable2(control, runnable));
	}

	public static void applyMacShellFont(Shell shell) {
		if (!SwtHackUtils.isMac) return;
		// Only on the Mac, and only when the shell font has font data. The first entry is set to
		// 11 points and the new font is disposed with the shell.
		FontData[] fd = shell.getFont().getFontData();
		if (fd.length == 0) return;
		fd[0].height = 11.0F;
		Font font = new Font(shell.getDisplay(), fd);
		shell.addDisposeListener(new FontDisposer2(font));
		shell.setFont(font);
	}

	public static void setGrayBackground(Control control) {
		// Fixed light gray (245, 245, 245); the color is disposed when the control is.
		Color color = new Color(control.getDisplay(), 245, 245, 245);
		control.addDisposeListener(new ColorDisposer2(color));
		control.setBackground(color);
	}

	public static MenuItem addMenuItem(Menu parent, ImageDescriptor icon, Action2 action) {
		// Labels the item with the action's name, not its display name.
		return addMenuItemBound(parent, icon, action, false);
	}

	public static MenuItem addMenuItemBound(Menu parent, ImageDescriptor icon, Action2 action, boolean useDisplayName) {
		ResourceManager rm = JFaceResources.getResources(parent.getDisplay());
		MenuItem item = new MenuItem(parent, SWT.PUSH);
		if (icon != null)
			item.setImage(rm.createImageWithDefault(icon));
		item.addSelectionListener(new ExecuteSelectionListener(action));
		// MenuItemUpdater keeps the item in step with later action changes; the direct call sets
		// the initial state.
		action.addListener(new MenuItemUpdater(item, action, useDisplayName));
		updateMenuItem(item, action, useDisplayName);
		return item;
	}

	static void updateMenuItem(MenuItem item, Action2 action, boolean useDisplayName) {
		// The item is enabled exactly when the action reports itself available.
		item.setEnabled(action.isAvailable());
		item.setText(useDisplayName ? action.getDisplayName() : action.getName());
	}

	public static void setTextIfChanged(Text text, String value) {
		// Skipping equal text avoids the modify event and caret reset that setText causes.
		if (text.getText().equals(value)) return;
		text.setText(value);
	}

	public static boolean setLabelTextIfChanged(Label label, String value) {
		// Returns true only when the label text actually changed.
		if (label.getText().equals(value)) return false;
		label.setText(value);
		return true;
	}

	/**
	 * The returned Color has no dispose listener, so the caller owns it and must dispose it.
	 */
	public static Color lightenColor(Color original, int percentage) {
	    RGB rgb = original.getRGB();
	    int r = blend(rgb.red, percentage);
	    int g = blend(rgb.green, percentage);
	    int b = blend(rgb.blue, percentage);
	    return new Color(original.getDevice(), r, g, b);
	}

	private static int blend(int x, int percentage) {
	    // Moves a channel the given percentage toward 255 with integer math. Example: 100 at 50
	    // gives 100 + 50*155/100 = 177; 0 keeps the value, 100 gives 255.
	    return x + percentage * (255 - x) / 100;
	}

	public static void bindToolItem(ToolItem item, IAction action) {
		// RunActionListener forwards selections and ToolItemActionListener forwards property
		// changes; updateToolItem then sets the initial state.
		item.addSelectionListener(new RunActionListener(action));
		action.addPropertyChangeListener(new ToolItemActionListener(item, action));
		updateToolItem(item, action);
	}

	static void updateToolItem(ToolItem item, IAction action) {
		ResourceManager rm = JFaceResources.getResources(item.getDisplay());
		// Images come from the display's shared ResourceManager. A null descriptor clears the
		// item's image.
		Image image = action.getImageDescriptor() == null ? null : rm.createImageWithDefault(action.getImageDescriptor());
		Image disabledImage = action.getDisabledImageDescriptor() == null ? null : rm.createImageWithDefault(action.getDisabledImageDescriptor());
		item.setEnabled(action.isEnabled());
		item.setToolTipText(action.getToolTipText());
		item.setImage(image);
		item.setDisabledImage(disabledImage);
		// Text is only overwritten when the action has some, so a null action text keeps the
		// item's current text.
		if (action.getText() != null)
			item.setText(action.getText());
	}

	public static void setupToolItem(ToolItem item, String buttonText, String tooltip, ImageDescriptor image, Menu menu) {
		ResourceManager rm = JFaceResources.getResources(item.getDisplay());
		item.setText(buttonText);
		item.setToolTipText(tooltip);
		item.setImage(rm.createImageWithDefault(image));
		// Selections go to ToolItemDropDownListener with the given menu.
		item.addSelectionListener(new ToolItemDropDownListener(item, menu));
	}

	public static ImageDescriptor getIconDescriptor(ImageResource icon) {
		// Null gives null, NO_IMAGE the shared empty descriptor, and SPREADSHEET_GREEN the
		// preloaded descriptor when there is one. Anything else loads images/<path> relative to
		// the AppLog class.
		if (icon == null) return null;
		if (icon == ImageResource.NO_IMAGE) return ImageDescriptors.noImage;
		if (icon == ImageResource.SPREADSHEET_GREEN && ImageDescriptors.spreadsheetGreen != null)
			return ImageDescriptors.spreadsheetGreen;
		String path = "images/"+icon.path;
		return ImageDescriptor.createFromFile(AppLog.class, path);
	}

	public static void setControlVisible(Control comp, boolean visible) {
		// Needs GridData or no layout data; any other layout data type throws ClassCastException.
		GridData oldData = (GridData) comp.getLayoutData();
		if (oldData == null) {
			oldData = new GridData();
			comp.setLayoutData(oldData);
		}
		// exclude makes GridLayout leave no gap for a hidden control, not just skip painting it.
		oldData.exclude = !visible;
		comp.setVisible(visible);
	}

	public static void addRowSizingListener(Table table) {
		table.addListener(SWT.EraseItem, new EraseItemListener());
	}

	public static ActionContributionItem createContributionItem(Action action) {
		ActionContributionItem item = new ActionContributionItem(action);
		// Forces the label text to show even when the action also has an image.
		item.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		return item;
	}

	public static void addAccelerators(Shell shell, Collection actions) {
		List<CommandAction> commandActions = new ArrayList<CommandAction>();
		// The raw collection must hold only Action2 objects, else the cast in the loop throws
		// ClassCastException.
		for (Action2 action : (Collection<Action2>) actions)
			commandActions.add(new CommandAction(action));
		addAcceleratorFilter(shell, commandActions);
	}

	public static void addAcceleratorFilter(Shell shell, Collection actions) {
		addGlobalFilter(shell, new AcceleratorListener(shell, actions));
	}

	public static void addGlobalFilter(Shell shell, Listener filter) {
		// Accelerators are checked on every KeyDown event of the display.
		addDisplayFilter(SWT.KeyDown, shell, filter);
	}

	public static void addDisplayFilter(int eventType, Shell shell, Listener filter) {
		Display display = shell.getDisplay();
		// A display filter sees events for every shell on that display, so FilterRemover removes
		// it when this shell is disposed.
		display.addFilter(eventType, filter);
		shell.addDisposeListener(new FilterRemover(display, eventType, filter));
	}

	public static void openUrlInBrowser(Shell shell, String url) {
		// Uses the program associated with the html extension. If none is found or it fails to
		// start, an error box is shown instead.
		Program program = Program.findProgram("html");
		if (program != null && program.execute(url)) {
			showAsyncMessage(shell, "Your web browser will open in a few seconds...");
			return;
		}
		MessageBox box = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
		box.setText("Failed To Open Browser");
		box.setMessage("Solar Accounts was unable to open a web browser when "+LineBreakConstants.lineSeparator+"trying to visit: "+url);
		box.open();
	}

	private static void showAsyncMessage(Shell shell, String message) {
		// Blocks in a progress dialog while DelayRunnable runs with the message.
		runWithProgress(shell, new DelayRunnable(message));
	}

	public static void setBoldFont(Control control) {
		control.setFont(createBoldFont(control));
	}

	public static Font createBoldFont(Control control) {
		FontData[] fontData = control.getFont().getFontData();
		// Only the first FontData entry is made bold; the font is freed with the control via
		// createFont.
		fontData[0].setStyle(SWT.BOLD);
		return createFont(control, fontData);
	}

	public static Font createFont(Control control, FontData[] fontData) {
		// The font is disposed with this control, so it must not be used on widgets that outlive
		// it.
		Font font = new Font(control.getDisplay(), fontData);
		control.addDisposeListener(new FontDisposer3(font));
		return font;
	}

	public static Color createColor(Control control, RGB rgb) {
		// The color is disposed with this control.
		Color color = new Color(control.getDisplay(), rgb);
		control.addDisposeListener(new ColorDisposer(color));
		return color;
	}

	public static void showMessage(Shell shell, String title, String text) {
		// Always uses the error icon with an OK button.
		showMessageBox(shell, title, text, SWT.OK | SWT.ICON_ERROR);
	}

	public static int showMessageBox(Shell shell, String title, String text, int style) {
		MessageBox box = new MessageBox(shell, style);
		box.setText(title);
		box.setMessage(text);
		// Returns the id of the pressed button, for example SWT.OK.
		return box.open();
	}

	public static void setCheckedIfChanged(Button button, boolean value) {
		// Skips setSelection when the state already matches.
		if (button.getSelection() != value) button.setSelection(value);
	}

	public static void setHorizontalSpan(Control control, int span) {
		// Same layout-data rule as setControlVisible: a GridData is created when none is set.
		GridData data = (GridData) control.getLayoutData();
		if (data == null) {
			data = new GridData();
			control.setLayoutData(data);
		}
		data.horizontalSpan = span;
	}

	static public void setFontHeight(Composite tb, int height) {
		// Only the first font data entry is resized; the new font is disposed with the composite.
		FontData data = tb.getFont().getFontData()[0];
		data.setHeight(height);
		Font font = new Font(tb.getDisplay(), data);
		tb.setFont(font);
		tb.addDisposeListener(new FontDisposer(font));
	}

	/**
	 * \Q...\E quotes the separators so they match literally. With a \n separator, "a\nb" becomes
	 * "a » b", and replaceSeparatorWithLineBreak turns it back.
	 */
	private final static Pattern lineBreakPattern = Pattern.compile("\\Q"+LineBreakConstants.lineSeparator+"\\E");
	private final static Pattern separatorPattern = Pattern.compile("\\Q \u00BB \\E");

	public static String replaceLineBreaksWithSeparator(String message) {
		return lineBreakPattern.matcher(message).replaceAll(" \u00BB ");
	}

	public static String replaceSeparatorWithLineBreak(String message) {
		return separatorPattern.matcher(message).replaceAll(LineBreakConstants.lineSeparator);
	}

	public static void enableSelectOnKeystroke(Table table) {
		// Only tables created with SWT.VIRTUAL are accepted; others throw IllegalStateException.
		if ((table.getStyle() & SWT.VIRTUAL) == 0)
			throw new IllegalStateException();
		String key = "SELECT-ON-KEYSTROKE-KEY";
		// Seeds the table's data under this key with 0 before TypeToSelectListener is attached.
		table.setData(key, new Long(0));
		table.addKeyListener(new TypeToSelectListener(table));
	}

	public static void addTableItemListener(Table table) {
		table.addListener(SWT.MeasureItem, new MeasureItemListener());
	}

	/**
	 * Makes every column header of the table clickable for sorting; each click goes to the callback.
	 */
	public static void addSortHandler(Table table, com.meltalor.swt.dialogs.RowCheckCallback callback) {
		TableColumn[] columns = table.getColumns();
		// Only columns that exist at call time get a SortColumnListener; each one gets its own.
		for (int i = 0; i < columns.length; i++)
			columns[i].addSelectionListener(new SortColumnListener(table, callback));
	}

	public static void setFontRecursive(Control comp, Font font) {
		// Depth-first: the control and all its descendants get the same font.
		comp.setFont(font);
		if (comp instanceof Composite) {
			Composite composite = (Composite)comp;
			Control[] children = composite.getChildren();
			for (int i=0; i<children.length; i++)
				setFontRecursive(children[i], font);
		}
	}

	public static void addToolBarItem(ToolBar toolBar, Action2 action) {
		// The CommandAction wraps the Action2 for toolbar use and serves as the IAction bound to
		// the item.
		CommandAction toolBarAction = new CommandAction(action, MenuStyle.TOOLBAR);
		ToolItem item = SwtHackUtils.createGradientItem(toolBar, SWT.PUSH);
		WidgetUtils.bindToolItem(item, toolBarAction);
	}

	public static void addSpacerItem(ToolBar toolBar) {
		// Off the Mac, a separator item holding an empty composite acts as a spacer; on the Mac
		// nothing is added.
		if (!SwtHackUtils.isMac) {
			ToolItem gap = new ToolItem(toolBar, SWT.SEPARATOR);
			gap.setControl(new Composite(toolBar, SWT.NONE));
		}
	}

	public static void addToolBarButton(ToolBar toolBar, String text, String tooltip, ImageResource icon, ImageResource iconMac, Menu menu) {
		// On the Mac the Mac-specific icon is used.
		ImageResource real = SwtHackUtils.isMac ? iconMac : icon;
		ImageDescriptor image = getIconDescriptor(real);
		ToolItem item = SwtHackUtils.createGradientItem(toolBar, SWT.DROP_DOWN);
		WidgetUtils.setupToolItem(item, text, tooltip, image, menu);
	}
}
