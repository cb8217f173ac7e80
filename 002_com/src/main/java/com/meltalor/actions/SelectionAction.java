/*
 * Base for actions that work on a current selection. The action is enabled only when
 * selectedTransaction() is non-null, and an OwnerRefresher added to the given notifier triggers
 * re-evaluation.
 */
package com.meltalor.actions;

import com.meltalor.util.ChangeNotifier;

public abstract class SelectionAction extends BaseAction {

	public SelectionAction(String label, ChangeNotifier registry) {
		super(label, false);
		listenTo(registry);
	}

	private void listenTo(ChangeNotifier registry) {
		registry.addListener(
				new OwnerRefresher(this));
	}

	@Override
	public boolean isEnabled() {
		return selectedTransaction() != null;
	}

	@Override
	protected void execute() {
		onSelected(selectedTransaction());
	}

	protected void onSelected(Object selected) {
	}

	protected abstract Object selectedTransaction();
}
