/*
 * Shows a resizable, maximizable print preview for a ReportController. create() in the constructor
 * runs createDialogArea. That method builds a locked cool bar holding the Print, optional Options
 * and Close buttons plus page and zoom actions, and under it a PagedContent that those actions
 * attach to. The first render is posted to run later on the UI thread. After that,
 * RefreshListener3 on the report's event source can trigger renders, which run through
 * renderPreview under a busy cursor. The standard button bar is suppressed, and every close
 * disposes the report controller.
 */
package com.meltalor.swt.dialogs;

import java.util.Arrays;
import java.util.List;

import com.meltalor.a.editors.ReportController;
import com.meltalor.layout.action.FirstPageAction;
import com.meltalor.layout.action.LastPageAction;
import com.meltalor.layout.action.NextPageAction;
import com.meltalor.layout.action.PageSelector;
import com.meltalor.layout.action.PagedContent;
import com.meltalor.layout.action.PreviousPageAction;
import com.meltalor.layout.action.ZoomInAction;
import com.meltalor.layout.action.ZoomOutAction;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public class PrintPreviewDialog extends Dialog {
	
	public PrintPreviewDialog(final Shell parent, ReportController report) {
		super(parent);
		// Must be set before create(), because createDialogArea reads isEditable from it.
		preview = report;
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		create();
		getShell().setImages(parent.getImages());
		getShell().setText("Print Preview");
		// The shell's bounds are stored and restored under the "PrintPreviewWindow" key.
		WindowLayouts.persistShell(getShell(), "PrintPreviewWindow");
		
		final RefreshRunnable3 runner = new RefreshRunnable3(this);
		
		// The first rendering runs once the dialog's pending events are handled.
		WidgetUtils.asyncRun(getShell(), runner);
		
		// Registered after create(), so viewer already exists when a refresh event arrives.
		preview.getEventSource().addListener(new RefreshListener3(this));
	}
	
	final void renderPreview() {
		final Display display = getShell().getDisplay();
		// showWhile runs ImageLoadRunnable on the calling UI thread and shows the busy cursor
		// until it returns.
		BusyIndicator.showWhile(display, new ImageLoadRunnable(this, display));
	}
	
	protected Point getInitialSize() {
		return new Point(700, 550);
	}

	@Override
	protected Control createDialogArea(final Composite root) {
		// panel holding the cool bar and the paged content.
		final Composite parent = new Composite(root, SWT.NONE);
		final GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		parent.setLayout(layout);
		parent.setLayoutData(new GridData( 
				GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL));
		
		final CoolBar bar = new CoolBar(parent, SWT.HORIZONTAL);
		final CoolItem item = new CoolItem(bar, SWT.NONE);
		bar.setLocked(true);
		
		// container for buttons    
		final Composite buttonPanel = new Composite(bar, SWT.NONE);
		// The column count matches the children: Print, Options only when editable, Close, and the
		// tool bar. This keeps them all on one row.
		GridLayout buttonLayout = new GridLayout(preview.isEditable() ? 4 : 3, false);
		buttonLayout.horizontalSpacing = 10;
		buttonPanel.setLayout(buttonLayout);
		
		final Button printButton = new Button(buttonPanel, SWT.PUSH);
		printButton.setText("  Print  ");
		printButton.addSelectionListener(new CloseSelectionAdapter(this));
		
		if (preview.isEditable()) {
			final Button optionsButton = new Button(buttonPanel, SWT.PUSH);
			optionsButton.setText("Options");
			optionsButton.addSelectionListener(new ButtonSelectionAdapter(this));
		}
		
		final Button closeButton = new Button(buttonPanel, SWT.PUSH);
		closeButton.setText("  Close  ");
		closeButton.addSelectionListener(new CloseSelectionListener(this));
		
		final ToolBar toolBar = new ToolBar(buttonPanel, SWT.HORIZONTAL);
		final ToolBarManager toolManager = new ToolBarManager(toolBar);
		// Order matters: the page selector is the third tool item, and the height hint below reads
		// it by index 2.
		FirstPageAction firstPage = new FirstPageAction();
		toolManager.add(firstPage);
		PreviousPageAction previousPage = new PreviousPageAction(); 
		toolManager.add(previousPage);
		final PageSelector pageSel = new PageSelector();
		toolManager.add(pageSel);
		NextPageAction nextPage = new NextPageAction(); 
		toolManager.add(nextPage);
		LastPageAction lastPage = new LastPageAction();
		toolManager.add(lastPage);
		toolManager.add(new Separator());
		ZoomInAction zoomIn = new ZoomInAction();
		toolManager.add(zoomIn);
		ZoomOutAction zoomOut = new ZoomOutAction();
		toolManager.add(zoomOut);
		// Forces the tool items to be created now, so getItem(2) and computeSize below see them.
		toolManager.update(true);
		
		GridData pageGroupData = new GridData();
		// make the tool bar tall enough for the page selector control.
		pageGroupData.heightHint = java.lang.Math.max(
				toolBar.getItem(2).getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y, 
				toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		
		toolBar.setLayoutData(pageGroupData);
		
		// pack it all together.
		final Point size = buttonPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Converts the panel's preferred size into the cool item's outer size, including its trim.
		final Point itemSize = item.computeSize(size.x, size.y);
		item.setMinimumSize(itemSize);
		item.setPreferredSize(itemSize);
		// Minimum, preferred and current sizes are set equal, so the cool item keeps the size the
		// panel needs.
		item.setSize(itemSize);		
		item.setControl(buttonPanel);
		
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// add a horizontal separator
		final Label sep = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// add the main content area which contains report result.
		this.viewer = new PagedContent(parent, SWT.NONE);
		// Zoom factors in descending order, from full size (1.0) down to 6%.
		final List<Float> list = Arrays.asList(new Float[] {
				1.0f, 0.7f, 0.5f, 0.4f, 0.3f, 0.25f, 0.2f, 0.167f, 0.097f, 0.06f});
		viewer.setZoomLevels(list);
		// Index 4 selects 0.3, so the preview opens at 30% zoom.
		viewer.setZoomIndex(4);
		
		viewer.setLayoutData(new GridData( 
				GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL));


		// link the action buttons with the paged content.
		pageSel.attach(viewer);
		firstPage.attachTo(viewer);
		previousPage.attachTo(viewer);
		nextPage.attachTo(viewer);
		lastPage.attachTo(viewer);
		zoomIn.attachTo(viewer);
		zoomOut.attachTo(viewer);

		applyDialogFont(parent);
		return parent;
	}

	/**
	 * The buttons are placed in the cool bar of the dialog area, so no button bar is created.
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
		return null;
	}

	@Override
	public boolean close() {
		// The report is disposed first, before the window closes.
		preview.dispose();
		return super.close();
	}

	final ReportController preview;
	/**
	 * Assigned in createDialogArea and null before create() runs.
	 */
	PagedContent viewer;
}
