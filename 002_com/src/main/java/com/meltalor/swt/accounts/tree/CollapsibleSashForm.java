package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

/**
 * This is a custom extension of SashForm. It keeps track of its original
 * weighting and allows to collapse itself.
 * 
 */
public class CollapsibleSashForm extends SashForm {

	/**
	 * Weights saved at collapse and given back on expand; set only by the first collapse.
	 */
	private int[] savedWeights;

	public CollapsibleSashForm(Composite parent, int style) {
		super(parent, style);
		// A sash width of 4 marks the form as expanded; isExpanded reads this field.
		SASH_WIDTH = 4;
	}

	public void setExpanded(boolean expand) {

		// we're already in the right state
		if (isExpanded() == expand)
			return;

		// Because of the early return above, expanding always follows a collapse, so savedWeights
		// is set.
		if (expand) {
			SASH_WIDTH = 4;

			// restore old weight.
			this.setWeights(savedWeights);
		} else {
			// save the original weightings
			savedWeights = getWeights();

			// A width of 0 is also the collapsed flag, so it must be set exactly when collapsing.
			SASH_WIDTH = 0;
			// give the whole space to the first child
			int[] newweights = new int[savedWeights.length];
			// Every other weight stays 0. Example: weights {3,1} become {1,0}. The form needs at
			// least one child.
			newweights[0] = 1;

			// apply new weights
			this.setWeights(newweights);
		}
	}

	private boolean isExpanded() {
		return (SASH_WIDTH != 0);
	}
}
