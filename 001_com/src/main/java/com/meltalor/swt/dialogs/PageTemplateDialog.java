/*
 * Edits a PageEditor's page layout in a dialog: a locked cool bar holds a type combo, zoom buttons
 * and the model's insert, delete, reset, undo, redo and continued-label actions above a PageView
 * that draws the model's snapshot. The constructor calls create() itself, so createDialogArea
 * builds the widgets before listeners are wired, and applyLayoutChanges then refreshes combo, view
 * and the shell's modified flag from the model. On Mac the actions are bound to SegmentedButtons
 * kept in step by property-change listeners; elsewhere a JFace ToolBarManager shows them. Cancel
 * and the window's close box both go through confirmClose, which offers to save while the model is
 * undoable.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.PageEditor;
import com.meltalor.actions.Action2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.action.PageChangeListener;
import com.meltalor.layout.action.PageView;
import com.meltalor.layout.action.ZoomInAction;
import com.meltalor.layout.action.ZoomOutAction;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.util.io.LineBreakConstants;

import java.util.Arrays;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.SegmentedButton;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;

public class PageTemplateDialog extends Dialog {
	/**
	 * Created in createDialogArea, so it stays null until create() has run.
	 */
	private PageView zoomCombo;
	final PageEditor layoutModel;
	private ListComboBox typeSelector;

	public PageTemplateDialog(Shell shell, PageEditor layoutModel) {
		super(shell);
		// Commons-lang Validate throws IllegalArgumentException for a null model before any widget
		// is built.
		Validate.notNull(layoutModel);
		this.layoutModel = layoutModel;
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		// Must come before the lines below: create() builds the shell, dialog area and buttons, so
		// zoomCombo, typeSelector and getButton are usable only after it.
		create();
		getShell().setImages(shell.getImages());
		getShell().setText("Page Template");
		WindowLayouts.persistShell(getShell(), "LayoutWindow");
		zoomCombo.setListener(createLayoutChangeListener());
		layoutModel.getCommandQueue().addListener(new TransactionListener(this));
		applyFonts();
		// On Mac the OK button is relabelled "Save"; okPressed still handles it.
		if (SwtHackUtils.isMac)
			getButton(IDialogConstants.OK_ID).setText("Save");
		// First fill of the combo and view from the model, passing no bounds to the PageView.
		applyLayoutChanges((Rect) null);
	}

	private void applyFonts() {
		final Font button = Fonts.getButtonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(button);
		getButton(IDialogConstants.OK_ID).setFont(button);
	}

	private PageChangeListener createLayoutChangeListener() {
		return new DialogResultHandler(this);
	}

	/**
	 * Refreshes the type combo, hands the model's current snapshot to the view, and marks the
	 * shell modified exactly while the model reports undoable changes.
	 */
	void applyLayoutChanges(Rect bounds) {
		typeSelector.refresh();
		zoomCombo.setDocument(layoutModel.getSnapshot(), bounds);
		getShell().setModified(layoutModel.isUndoable());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Zero margins and spacing let the cool bar, separators and page view sit flush against
		// each other and the dialog edges.
		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final CoolBar coolbar = new CoolBar(composite, SWT.HORIZONTAL);
		final CoolItem item = new CoolItem(coolbar, SWT.NONE);
		coolbar.setLocked(true);
		final Composite child = new Composite(coolbar, SWT.NONE);

		GridLayout layout2 = new GridLayout(4, false);
		layout2.horizontalSpacing = 10;
		child.setLayout(layout2);

		Label typeLabel = new Label(child, SWT.NONE);
		typeLabel.setText("Type:");
		typeSelector = new ListComboBox(child, layoutModel.selector);
		typeSelector.getCombo().setFont(Fonts.getDialogFont());
		addSpacer(child, 15);
		ZoomInAction zoomIn = new ZoomInAction();
		ZoomOutAction zoomOut = new ZoomOutAction();
		addToolBars(child, zoomIn, zoomOut);

		// The cool item is sized from the child's preferred size, converted by
		// CoolItem.computeSize to include the item's trim, so the locked row shows all its
		// controls.
		final Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		final Point minSize = item.computeSize(size.x, size.y);
		item.setMinimumSize(minSize);
		item.setPreferredSize(minSize);
		item.setSize(minSize);
		item.setControl(child);

		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		coolbar.setLayoutData(layoutData);

		addSeparator(composite);

		zoomCombo = new PageView(composite, SWT.NONE);
		zoomCombo.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Zoom factors run from 1 down to 0.097; index 4 below picks the fifth entry, 0.33333334,
		// so the page opens at one third size.
		zoomCombo.setZoomLevels(Arrays.asList(new Float[] { new Float(1f), new Float(0.7f), new Float(0.5f),
				new Float(0.4f), new Float(0.33333334f), new Float(0.25f), new Float(0.2), new Float(0.167),
				new Float(0.097f) }));
		zoomCombo.setZoomIndex(4);
		addSeparator(composite);

		// The zoom actions are attached only now, after the PageView they drive exists.
		zoomIn.attachTo(zoomCombo);
		zoomOut.attachTo(zoomCombo);
		setHeaderStyle();
		return composite;
	}

	/**
	 * Wraps each model action in a toolbar-style CommandAction. On Mac it lays out four segmented
	 * buttons in a four-column row: zoom (2 segments), insert, delete and reset (3), undo and redo
	 * (2), and a one-segment toggle for the continued label.
	 */
	private void addToolBars(Composite parent, ZoomInAction zoomIn, ZoomOutAction zoomOut) {
		CommandAction insert = new CommandAction(layoutModel.getInsertAction(), MenuStyle.TOOLBAR);
		CommandAction delete = new CommandAction(layoutModel.getDeleteAction(), MenuStyle.TOOLBAR);
		CommandAction reset = new CommandAction(layoutModel.getResetAction(), MenuStyle.TOOLBAR);
		CommandAction undo = new CommandAction(layoutModel.getUndoAction(), MenuStyle.TOOLBAR);
		CommandAction redo = new CommandAction(layoutModel.getRedoAction(), MenuStyle.TOOLBAR);
		CommandAction continuedLabel = new CommandAction(layoutModel.getContinuedLabelAction(), MenuStyle.TOOLBAR);
		if (SwtHackUtils.isMac) {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(4, false);
			layout.marginWidth = 0;
			layout.horizontalSpacing = 15;
			layout.marginHeight = 0;
			composite.setLayout(layout);

			{
				SegmentedButton zoom = new SegmentedButton(composite, SWT.NONE);
				zoom.setNumSegments(2);
				bindSegmentAction(zoom, 0, zoomIn);
				bindSegmentAction(zoom, 1, zoomOut);
			}
			{
				SegmentedButton actions = new SegmentedButton(composite, SWT.NONE);
				actions.setNumSegments(3);
				bindSegmentAction(actions, 0, insert);
				bindSegmentAction(actions, 1, delete);
				bindSegmentAction(actions, 2, reset);
				actions.setFont(Fonts.getDialogFont());
			}
			{
				SegmentedButton undoRedo = new SegmentedButton(composite, SWT.NONE);
				undoRedo.setNumSegments(2);
				bindSegmentAction(undoRedo, 0, undo);
				bindSegmentAction(undoRedo, 1, redo);
				undoRedo.setFont(Fonts.getDialogFont());
			}
			{
				SegmentedButton other = new SegmentedButton(composite, SWT.TOGGLE);
				other.setNumSegments(1);
				bindSegmentAction(other, 0, continuedLabel);
			}
		} else {
			ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL | SWT.RIGHT);
			ToolBarManager manager = new ToolBarManager(toolBar);
			manager.add(zoomIn);
			manager.add(zoomOut);
			manager.add(new Separator());
			manager.add(new Separator());
			manager.add(WidgetUtils.createContributionItem(insert));
			manager.add(WidgetUtils.createContributionItem(delete));
			manager.add(WidgetUtils.createContributionItem(reset));
			manager.add(new Separator());
			manager.add(WidgetUtils.createContributionItem(undo));
			manager.add(redo);
			manager.add(new Separator());
			manager.add(continuedLabel);
			// update(true) makes the ToolBarManager create the tool items for everything added
			// above.
			manager.update(true);
			toolBar.setFont(Fonts.getDialogFont());
		}
	}

	/**
	 * The property-change listener keeps the segment in step with later changes to the action, the
	 * selection listener runs the action for this index, and the final call copies the action's
	 * current state because no property change fires for it.
	 */
	private void bindSegmentAction(final SegmentedButton segmentedButton, final int index, final IAction action) {
		action.addPropertyChangeListener(new SegmentChangeListener(this, segmentedButton, index, action));

		segmentedButton.addListener(SWT.Selection, new IndexedActionListener(this, index, action));
		updateSegmentButton(segmentedButton, index, action);
	}

	/**
	 * A null text or image leaves that segment's existing text or image as it is; images come from
	 * the display's JFace resource manager, using its default image when the descriptor cannot be
	 * loaded.
	 */
	protected void updateSegmentButton(final SegmentedButton segmentedButton, final int index, final IAction action) {
		segmentedButton.setEnabled(index, action.isEnabled());
		segmentedButton.setToolTipText(index, action.getToolTipText());
		if (action.getText() != null)
			segmentedButton.setText(index, action.getText());
		if (action.getImageDescriptor() != null)
			segmentedButton.setImage(index, JFaceResources.getResources(getShell().getDisplay())
					.createImageWithDefault(action.getImageDescriptor()));
	}

	/**
	 * An empty composite with a width hint and zero height fills one grid cell only to add
	 * horizontal space, 15 pixels where it is called.
	 */
	private void addSpacer(Composite parent, int width) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData data = new GridData();
		data.widthHint = width;
		data.heightHint = 0;
		composite.setLayoutData(data);

	}

	/**
	 * Registers keyboard accelerators on the shell for the model's undo, redo and delete actions.
	 */
	private void setHeaderStyle() {
		WidgetUtils.addAccelerators(this.getShell(), Arrays.asList(new Action2[] {
				layoutModel.getUndoAction(), layoutModel.getRedoAction(), layoutModel.getDeleteAction() }));
	}

	private void addSeparator(Composite parent) {
		Label label = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	@Override
	protected Point getInitialSize() {
		return new Point(780, 600);
	}

	@Override
	protected void okPressed() {
		// onClose is the same call the Yes answer in confirmClose makes, run before the dialog
		// closes with OK.
		layoutModel.onClose();
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		confirmClose();
	}

	/**
	 * Example: with unsaved changes, Cancel keeps the dialog open, Yes calls onClose and then
	 * closes, No closes without it; whenever it closes, the return code is CANCEL, even after
	 * saving.
	 */
	private void confirmClose() {
		if (layoutModel.isUndoable()) {
			int result = WidgetUtils.showMessageBox(getShell(), "Save Changes",
					"The layout includes changes which have not been saved." + LineBreakConstants.lineSeparator
							+ "Save these changes now?",
					SWT.YES | SWT.NO | SWT.CANCEL | SWT.ICON_QUESTION);
			if (result == SWT.CANCEL)
				return;
			else if (result == SWT.YES)
				layoutModel.onClose();
		}
		this.setReturnCode(CANCEL);
		this.close();
	}

	@Override
	protected void handleShellCloseEvent() {
		confirmClose();
	}
}
