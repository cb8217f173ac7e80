/*
 * On mouse hover, refreshes the button's tracked mouse position and sets its tooltip from the
 * hovered item: the label, plus the description on a new line when present.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class HoverTooltipListener extends MouseTrackAdapter
{
	final AnimatedButton button;

	HoverTooltipListener(AnimatedButton button) {
		this.button = button;
	}

	@Override
	public void mouseHover(MouseEvent e)
	{
		button.updateMouse(e);
		final ClickableItem item = button.getHoveredItem();
		// With no hovered item or a disabled one, setToolTipText is not called and the previous
		// tooltip text stays.
		if (item != null && item.isEnabled())
		{
			String tip = item.label;
			if (item.description != null)
			{
				tip += LineBreakConstants.LINE_BREAK + item.description;
			}
			button.setToolTipText(tip);
		}
	}
}
