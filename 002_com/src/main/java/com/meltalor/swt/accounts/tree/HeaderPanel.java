/*
 * Builds a titled panel: a locked coolbar holding a title label and a toolbar, optional
 * separators, a banner strip and a content area that takes the remaining space. All of these are
 * stacked in a one-column grid with no spacing or margins. Subclasses put their widgets in content
 * and add tool items to toolbar after this constructor runs. Separator and spacing choices depend
 * on the platform flags in SwtHackUtils.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class HeaderPanel {

	protected final Composite root;

	protected final Composite content;

	protected final Composite banner;

	protected final ToolBar toolbar;

	public HeaderPanel(Composite parent, String title, boolean alwaysShowSep, boolean hideSepOnMac) {
		root = new Composite(parent, SWT.NONE);
		GridLayout layout;
		layout = new GridLayout(1, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		root.setLayout(layout);

		CoolBar coolbar = new CoolBar(root, SWT.HORIZONTAL);
		
		// Two columns hold the title label on the left and the toolbar beside it, with a wider gap
		// on Mac.
		Composite toolGroup = new Composite(coolbar, SwtHackUtils.isMac ? SWT.NO_BACKGROUND : SWT.NONE);
		toolGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout toolGroupLayout = new GridLayout(2, false);
		toolGroupLayout.marginHeight = 0;
		toolGroupLayout.marginWidth = 3;
		toolGroupLayout.horizontalSpacing = SwtHackUtils.isMac ? 15 : 5;
		toolGroup.setLayout(toolGroupLayout);
				
		Label titleLabel = new Label(toolGroup, SWT.LEFT);
		titleLabel.getFont().getFontData()[0].setStyle(SWT.BOLD);
		titleLabel.setText(title);
		titleLabel.setFont(Fonts.getHeaderFont());
		GridData titleGd = new GridData();
		titleGd.horizontalIndent = 5;
		titleGd.verticalIndent = SwtHackUtils.isMac ? - 1 : 0;
		titleLabel.setLayoutData(titleGd);

		toolbar = SwtHackUtils.createGradientToolbar(toolGroup);
		toolbar.setFont(Fonts.getButtonFont());
		// Must run before toolGroup is measured below, so that the hinted toolbar height is
		// included in the cool item's size.
		configureToolbar();

		CoolItem coolItem = new CoolItem(coolbar, SWT.NONE);
		coolbar.setLocked(true);
		SwtHackUtils.setPanelToolbarTheme(coolbar, false);

		// The cool item is given the group's preferred size as its minimum, preferred and actual
		// size, so the locked coolbar shows the whole group.
		Point toolSize = toolGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point size = coolItem.computeSize(toolSize.x, toolSize.y);
		coolItem.setMinimumSize(size);
		coolItem.setPreferredSize(size);
		coolItem.setSize(size);
		coolItem.setControl(toolGroup);
		coolbar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if (alwaysShowSep && !SwtHackUtils.isAtLeastVista) {
			Label bottomSep = new Label(root, SWT.HORIZONTAL | SWT.SEPARATOR);
			bottomSep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		banner = new EmptyAwareComposite(root, SWT.NONE);
		banner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		banner.setLayout(new FillLayout());

		if (showSeparator(alwaysShowSep, hideSepOnMac)) {
			Label bannerSep = new Label(root, SWT.HORIZONTAL | SWT.SEPARATOR);
			bannerSep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		content = new Composite(root, SWT.NONE);
		content.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		content.setLayout(new FillLayout());
	}

	/**
	 * Returns false on Mac when hideSepOnMac is set, and on isAtLeastVista systems unless
	 * alwaysShowSep is set. For example, AccountTreePanel passes false and true, so its banner
	 * separator appears only when neither flag holds.
	 */
	public boolean showSeparator(boolean alwaysShowSep, boolean hideSepOnMac) {
		if (SwtHackUtils.isMac && hideSepOnMac)
			return false;
		if (SwtHackUtils.isAtLeastVista && !alwaysShowSep)
			return false;
		return true;
	}

	/**
	 * Adds a throwaway drop-down item with text and icon, measures the toolbar, then disposes the
	 * item and keeps the measured height as heightHint, so the toolbar keeps that height even with
	 * fewer items or none.
	 */
	private void configureToolbar() {

		ToolItem creatItem = SwtHackUtils.createGradientItem(toolbar, SWT.DROP_DOWN);
		creatItem.setText("Hi");
		creatItem.setImage(JFaceResources.getResources(toolbar.getDisplay()).createImageWithDefault(
				WidgetUtils.getIconDescriptor(SwtHackUtils.isMac ? 
						ImageResource.MAC_OPTIONS : ImageResource.OPTIONS)));

		// assign height to toolbar to avoid shifted title label
		Point size = toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		creatItem.dispose();
		GridData toolbarData = new GridData();
		toolbarData.heightHint = size.y;
		toolbar.setLayoutData(toolbarData);
	}

	public Control getControl() {
		return root;
	}
}
