/*
 * Base for user commands: subclasses supply doExecute and override defaults for availability,
 * labels, icons and keyboard shortcut, while run() checks isAvailable before executing. Listeners
 * added with addListener are fired by notifyListeners when the action's displayed state may have
 * changed. getMacAccelerator derives the Mac shortcut from getAccelerator, and selectIcon chooses
 * between the normal and disabled icons.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public abstract class Action2 {
	private String name;
	private final ListenerSet listeners = new ListenerSet();
	private final boolean checkable;
	
	public Action2(String name) {
		this(name,false);
	}
	
	/**
	 * The name must be non-null. checkable is fixed for the action's lifetime, while isChecked
	 * defaults to false.
	 */
	public Action2(String name, boolean checkable) {
		Validate.notNull(name);
		this.checkable = checkable;
		this.name = name;
	}

	public boolean isCheckable() {
		return checkable;
	}
	
	public boolean isChecked() {
		return false;
	}

	/** 
	 * Whether the action can currently be run.
	 */
	public boolean isAvailable() {
		return true;
	}
	
	public void addListener(Listener2 l) {
		listeners.addListener(l);
	}

	public void removeListener(Listener2 l) {
		listeners.removeListener(l);
	}
	
	/**
	 * Callers should check isAvailable first; when it returns false the action throws
	 * IllegalStateException instead of running.
	 */
	public final void run() {
		if(isAvailable()) {
			doExecute();			
		} else {
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Performs the action; only called when isAvailable() returns true.
	 */
	protected abstract void doExecute();

	public String getName() {
		return name;
	}
	
	public String getStatusText() {
		return null;
	}
	
	public String getDisplayName() {
		return getName();
	}
	
	/**
	 * Fires the listeners added through addListener; subclasses call this after a change that
	 * affects availability or labels.
	 */
	public void notifyListeners() {
		listeners.fireEmpty();
	}
	
	public String getTooltip() {
		return null;
	}
	
	public ImageResource getIcon() {
		return null;
	}

	public ImageResource getDisabledIcon() {
		return null;
	}
	
	public ImageResource getToolbarIcon() {
		return getIcon();
	}

	public ImageResource selectIcon(boolean menu, boolean enabled) {
		// An enabled item gets null here. A disabled menu item gets getDisabledIcon, and a
		// disabled non-menu item gets getIcon, so selectIcon(false, false) returns getIcon().
		return enabled ? null : (menu ? getDisabledIcon() : getIcon());
	}
	
	public int getAccelerator() {
		return 0;
	}

	/**
	 * SWT.CTRL is replaced by SWT.COMMAND.
	 */
	public int getMacAccelerator() {
		// For example, SWT.CTRL | 'I' becomes SWT.COMMAND | 'I'. Values without SWT.CTRL are
		// returned unchanged.
		int result = getAccelerator();
		if((result & SWT.CTRL) != 0) {
			result &= ~SWT.CTRL;
			result |= SWT.COMMAND;			
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "[Action:"+name+"]";
	}

	public boolean isEnabled() {
		return false;
	}
}
