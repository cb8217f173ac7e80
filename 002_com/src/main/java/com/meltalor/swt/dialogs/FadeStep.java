/*
 * One step of the owner's fade animation, moving its fade level toward shown or hidden and
 * repainting.
 */
package com.meltalor.swt.dialogs;

class FadeStep implements Runnable {

	final AnimatedButton owner;

	FadeStep(AnimatedButton owner) {this.owner = owner;}

	@Override public void run() {
		// Cleared first, so the flag is false even when the widget is already disposed.
		owner.animating = false;
		if(owner.isDisposed()) return;
		owner.updateFrame();
		int dir = owner.fadingIn ? 1 : -1;
		// one twelfth of the full fade per step
		owner.fadeLevel += dir * 0.083333336F;
		// Clamping keeps the level within 0..1; for example, 0.95 + 0.0833 = 1.033 becomes 1.
		owner.fadeLevel = Math.min(owner.fadeLevel, 1F);
		owner.fadeLevel = Math.max(owner.fadeLevel, 0F);
		owner.updateFrame();
		owner.repaintFrame();
	}

}
