/*
 * Base for viewer toolbar actions. It sets the text and icons, and on the Mac switches to an
 * icon-only look with the text as tooltip. attachTo binds the canvas and subscribes an
 * ActionRefresher to its layout events, so the subclass's updateEnabled runs on each layout while
 * the view has a page. It also registers a dispose listener on the canvas.
 */
package com.meltalor.layout.action;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.Listener2;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.SwtHackUtils;

public abstract class ViewerAction extends Action {

	PageCanvas view;
	/**
	 * One refresher per action, created with it and handed to the canvas in attachTo.
	 */
	Listener2 refresher = new ActionRefresher(this);

	public ViewerAction(String text, ImageResource plain, ImageResource disabled, ImageResource mac) {
		super(text);
		setImageDescriptor(WidgetUtils.getIconDescriptor(plain));
		setDisabledImageDescriptor(WidgetUtils.getIconDescriptor(disabled));
		if (SwtHackUtils.isMac) {
			// The Mac variant shows only its own icon and has no disabled icon.
			setText(null);
			setImageDescriptor(WidgetUtils.getIconDescriptor(mac));
			setDisabledImageDescriptor(null);
			setToolTipText(text);
		}
		// Stays disabled until a layout event after attachTo. getView is null before then.
		setEnabled(false);
	}

	public ViewerAction(String text, ImageResource plain, ImageResource disabled) {
		// Without a separate Mac icon, the plain icon is used there as well.
		this(text, plain, disabled, plain);
	}

	public void attachTo(PageCanvas view) {
		this.view = view;
		// Every layout event refreshes the enabled state.
		view.getLayoutListeners().addListener(refresher);
		view.addDisposeListener(new ActionUnregisterListener(this, view));
	}

	protected abstract void updateEnabled();

	public PageCanvas getView() {
		return view;
	}

}
