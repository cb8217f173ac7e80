/*
 * Forwarding action whose name, enablement, icons, flags and other properties come from a
 * swappable delegate. When no delegate is set, it falls back to its own name, icon and flags.
 * setDelegate moves the refresh listener from the old delegate to the new one, so later changes on
 * the delegate re-fire this action's listeners. It then fires once for the swap itself.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.util.Listener2;

/**
 * Owner controls state with delegate; changes to delegate are forwarded to 
 * registered listeners
 */
public class DelegatingAction extends BaseAction {
	
	private BaseAction delegate = null;
	private final Listener2 refreshListener = new DelegateRefresher(this);
	private final ImageResource fallbackIcon;
	private int fallbackFlags = 0;
	
	public DelegatingAction(String name, ImageResource fallbackIcon) {
		super(name);
		this.fallbackIcon = fallbackIcon;
	}
	
	@Override
	public String getName() {
		return delegate == null ? super.getName() : delegate.getName();
	}
	
	@Override
	public boolean isEnabled() {
		// With no delegate this returns false, so perform throws before execute could dereference
		// a null delegate.
		return delegate != null && delegate.isEnabled();
	}
	
	@Override
	protected void execute() {
		delegate.perform();
	}
	
	public void setDelegate(BaseAction delegate){
		// The listener must be detached before reassigning; otherwise the old delegate would keep
		// firing this action's listeners.
		detachListener();
		this.delegate = delegate;
		attachListener();
		fireChanged();
	}

	private void attachListener() {
		if(delegate != null)
			delegate.addListener(refreshListener);
	}

	private void detachListener() {
		if(delegate != null)
			delegate.removeListener(refreshListener);
	}
	
	@Override
	public ImageResource getIcon() {
		return delegate == null ? fallbackIcon : delegate.getIcon();
	}

	@Override
	public int getFlags() {
		return delegate == null ? fallbackFlags : delegate.getFlags();
	}
	
	@Override
	public ImageResource getLargeIcon() {
		return delegate == null ? null : delegate.getLargeIcon();
	}

	public void setFallbackFlags(int fallbackFlags) {
		this.fallbackFlags = fallbackFlags;
	}
	
	@Override
	public String getTooltip() {
		return delegate == null ? null : delegate.getTooltip();
	}

	@Override
	public String getCategory() {
		return delegate == null ? null : delegate.getCategory();
	}

	@Override
	public boolean isCreation() {
		return delegate == null ? false : delegate.isCreation();
	}

	@Override
	public ImageResource getSmallIcon() {
		return delegate == null ? null : delegate.getSmallIcon();
	}

}
