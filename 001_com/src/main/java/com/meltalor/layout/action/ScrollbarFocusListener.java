package com.meltalor.layout.action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ScrollbarFocusListener implements Listener {
	final PageCanvas view;

	ScrollbarFocusListener(PageCanvas view) {
		this.view = view;
	}

	// When the wheel turns over the view without focus, the view takes focus,
	// the original event is cancelled and a copy is posted again.
	public void handleEvent(Event event) {
		// Only when the view has a vertical bar to scroll.
		if (!view.getVerticalBar().isVisible())
			return;
		Control under = view.getDisplay().getCursorControl();
		if (under != view)
			return;
		if (view.isFocusControl())
			return;
		if (!view.forceFocus())
			return;
		// The original is cancelled, so only the copy, posted after focus has moved, scrolls the
		// view.
		event.type = SWT.None;
		event.doit = false;
		repostEvent(event);
	}

	private void repostEvent(Event event) {
		Event copy = new Event();
		copy.type = SWT.MouseWheel;
		copy.count = event.count;
		copy.detail = event.detail;
		copy.button = event.button;
		copy.item = event.item;
		copy.stateMask = event.stateMask;
		view.getDisplay().post(copy);
	}

}
