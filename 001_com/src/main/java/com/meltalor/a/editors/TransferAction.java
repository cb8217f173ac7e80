/*
 * Reversible layout change that also moves a target element: applying it sets the element's bounds
 * to first, and reverting sets them to second.
 */
package com.meltalor.a.editors;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;

class TransferAction extends ReversibleChange
{
	/**
	 * The element whose bounds are set, held apart from the current element passed to the
	 * superclass.
	 */
	final LayoutElement target;
	final Rect first;
	final Rect second;
	final PageEditor editor;

	TransferAction(PageEditor editor, LayoutElement current, CellSpec newR, boolean moveP, LayoutElement target, Rect first, Rect second)
	{
		super(editor, current, newR, moveP);
		this.editor = editor;
		this.target = target;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onApply(){
		target.setBounds(first);
	}

	@Override
	public void onRevert(){
		target.setBounds(second);
	}
}
