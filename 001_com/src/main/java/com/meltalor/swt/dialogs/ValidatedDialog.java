package com.meltalor.swt.dialogs;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Base of the editing dialogs: a title area over the main area that a subclass builds, and OK,
 * which saves through doOk only while validate() holds; the model's status message is shown in
 * the title area by the subclass.
 */
public abstract class ValidatedDialog extends TitleAreaDialog {

	public ValidatedDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Control main = createMainArea(area);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		return area;
	}

	protected abstract Control createMainArea(Composite parent);

	protected abstract boolean validate();

	@Override
	protected void okPressed() {
		if (validate())
			doOk();
	}

	/**
	 * Shows the message with the model's status icon (ContactDialog): the error or warning icon, or
	 * none for a null one.
	 */
	protected void setMessage(String message, ImageDescriptor icon) {
		int type = IMessageProvider.NONE;
		if (icon != null)
			type = icon.equals(WidgetUtils.getIconDescriptor(ImageResource.ERROR)) ? IMessageProvider.ERROR
					: IMessageProvider.WARNING;
		setMessage(message, type);
	}

	/**
	 * Closes with OK; subclasses save first.
	 */
	protected void doOk() {
		super.okPressed();
	}

	/**
	 * A row holding an Options drop-down, filled by populateOptionsMenu, beside the button bar
	 * that is then built into it.
	 */
	protected Composite createOptionsArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		area.setLayout(layout);
		area.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ToolBar bar = new ToolBar(area, SWT.FLAT);
		bar.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		ToolItem item = new ToolItem(bar, SWT.DROP_DOWN);
		item.setText("Options");
		Menu menu = new Menu(parent.getShell(), SWT.POP_UP);
		populateOptionsMenu(menu);
		item.addListener(SWT.Selection, new ToolItemMenuListener(this, item, bar, menu));
		return area;
	}

	protected void populateOptionsMenu(Menu menu) {
	}
}
