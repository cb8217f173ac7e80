/*
 * Action that runs the selected report's configuration. It is available only when the superclass
 * allows it and the panel's selected report is printable. Applying it executes that report with
 * the panel's handlers and company, and passes a CacheUpdateListener holding this action and the
 * report.
 */
package com.meltalor.reports;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

class ConfigureAction extends ObservedAction {
	final ReportsPanel owner;

	ConfigureAction(ReportsPanel owner, String title, ListenerRegistry registry) {
		super(title, registry);
		this.owner = owner;
	}
	
	@Override
	public ImageResource getIcon() {
		return ImageResource.EDIT_PARAMETERS;
	}
	
	@Override
	public ImageResource getDisabledIcon() {
		return ImageResource.EDIT_PARAMETERS_DISABLED;
	}
	
	@Override
	public String getStatusText() {
		return "Configure";
	}
	
	@Override
	public boolean isAvailable() {
		return super.isAvailable() && getTarget().isPrintable();
	}
	
	protected void applyConfig(final CachedReport cachedReport) {
		Validate.isTrue(cachedReport.isPrintable());
		showFor(cachedReport);
	}
	
	private void showFor(CachedReport cachedReport) {
		cachedReport.execute(owner.context.handlers, owner.company, new CacheUpdateListener(this, cachedReport));
	}
	
	@Override
	protected CachedReport getTarget() {
		// Reads the panel's current selection on each call, so availability follows changes of
		// selection.
		return owner.selectedReport;
	}
	
	@Override
	protected void applyTo(Object target) {
		applyConfig((CachedReport) target);
	}
	
}
