/*
 * Break rule that allows a step only when the previous index is exactly one less than the current
 * index.
 */
package com.meltalor.layout;

class PreviousIndexRule extends BreakRule {
	
	@Override
	boolean allows(int previousIndex, int currentIndex) {
		return previousIndex == currentIndex - 1;
	}

}
