/*
 * Base for user commands. Each one carries a fixed name and a separator flag. By default it is
 * enabled and unchecked, with no icon, tooltip or category. Callers invoke perform, which checks
 * isEnabled and then runs the subclass's execute. Subclasses override the getters to describe
 * themselves. Listeners added through addListener are triggered by fireChanged, which code calls
 * when the action's displayed state changes.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.Listener2;

import org.apache.commons.lang.Validate;

/**
 * Subclasses implement execute()
 */
public abstract class BaseAction {
	
	private String name;
	private final ListenerSet listeners = new ListenerSet();
	private final boolean separator;

	/**
	 * Non separator constructor
	 */
	public BaseAction(String name){
		this(name, false);
	}

	public BaseAction(String name, boolean separator) {
		// A null name is rejected with an IllegalArgumentException before any field is set.
		Validate.notNull(name);
		this.separator = separator;
		this.name = name;
	}

	public boolean isSeparator() {
		return separator;
	}
	
	public boolean isChecked(){
		return false;
	}
	
	public boolean isEnabled(){
		return true;
	}
	
	public void addListener(Listener2 listener){
		listeners.addListener(listener);
	}

	public void removeListener(Listener2 listener){
		listeners.removeListener(listener);
	}

	public final void perform() {
		// execute runs only when the action is enabled; a disabled action throws
		// IllegalStateException instead.
		if(!isEnabled())
			throw new IllegalStateException();
		execute();
	}
	
	/**
	 * Only called if isEnabled returns true
	 */
	protected abstract void execute();

	public String getName() {
		return name;
	}

	public String getCategory() {
		return null;
	}
	
	public String getLabel(){
		return getName();
	}

	public void fireChanged(){
		listeners.fire();
	}

	public String getTooltip() {
		return null;
	}

	public ImageResource getIcon() {
		return null;
	}
	
	public ImageResource getLargeIcon(){
		return null;
	}
	
	public ImageResource getSmallIcon(){
		return getIcon();
	}
	
	/**
	 * Disabled requests always get null; otherwise large picks getLargeIcon and small picks
	 * getIcon, not getSmallIcon.
	 */
	public ImageResource selectIcon(boolean large, boolean disabled){
		if(disabled)
			return null;
		return large ? getLargeIcon() : getIcon();
	}

	public int getFlags() {
		return 0;
	}
	
	public int getMenuFlags() {
		int flags = getFlags();
		// Example: flags 262211 contain 0x40000 (262144), so the result is 67 | 0x400000 =
		// 4194371.
		if((flags & 0x40000) != 0){
			// menu variant replaces flag 0x40000 with 0x400000
			flags = (flags & ~0x40000) | 0x400000;
		}
		return flags;
	}

	@Override
	public String toString(){
		return "[Action:" + name + "]";
	}

	public boolean isCreation() {
		return false;
	}
}
