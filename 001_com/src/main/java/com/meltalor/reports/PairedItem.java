/*
 * Change observer that, on each change, shows its panel in the paired open document and then
 * passes the change on to a next observer, which defaults to the panel's permission. Two pairings
 * match in observes when they hold the same panel instance and their next observers match.
 */
package com.meltalor.reports;

import com.meltalor.ui.ChangeObserver;
import com.meltalor.ui.OpenDocument;

import org.apache.commons.lang.Validate;

public class PairedItem implements ChangeObserver {
	private final AbstractPanel item;
	private final OpenDocument report;
	private final ChangeObserver nextAction;

	public PairedItem(OpenDocument report, AbstractPanel item) {
		this(report, item, item.getPermission());
	}

	public PairedItem(OpenDocument report, AbstractPanel item, ChangeObserver nextAction) {
		Validate.notNull(item);
		Validate.notNull(report);
		Validate.notNull(nextAction);
		this.report = report;
		this.item = item;
		this.nextAction = nextAction;
	}

	public boolean observes(ChangeObserver target) {
		if (target instanceof PairedItem) {
			PairedItem other = (PairedItem) target;
			if (item != other.item) return false;
			return nextAction.observes(other.nextAction);
		}
		return false;
	}

	public void changed() {
		report.show(item);
		nextAction.changed();
	}
}
