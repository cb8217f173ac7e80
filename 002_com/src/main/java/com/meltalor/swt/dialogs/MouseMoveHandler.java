/*
 * On each mouse move, updates the button's tracked mouse position first and then asks the button
 * to animate.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class MouseMoveHandler implements MouseMoveListener
{
	final AnimatedButton button;

	MouseMoveHandler(AnimatedButton button) {
		this.button = button;
	}

	@Override
	public void mouseMove(final MouseEvent e)
	{
		button.updateMouse(e);
		button.animate();
	}
}
