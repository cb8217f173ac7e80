/*
 * Reversible change that swaps the encoded image stored at one page index of the editor's
 * document. Applying it stores second, and reverting it stores first again.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;

class AllocationAction extends ReversibleChange
{
	/**
	 * Page position used by both onApply and onRevert, so both directions always touch the same
	 * page.
	 */
	final int index;
	final EncodedImage first;
	final EncodedImage second;
	final PageEditor editor;

	AllocationAction(PageEditor editor, LayoutElement current, CellSpec newR, boolean moveP, int index, EncodedImage first, EncodedImage second)
	{
		super(editor, current, newR, moveP);
		this.editor = editor;
		this.index = index;
		this.first = first;
		this.second = second;
	}

	@Override
	void onRevert(){
		editor.document.setPage(index, first);
	}

	@Override
	void onApply(){
		editor.document.setPage(index, second);
	}
}
