/*
 * Selectable list of DocumentType items that shows each item by its label and tells the page
 * editor to apply the selection whenever the index changes.
 */
package com.meltalor.a.editors;

import com.meltalor.documents.DocumentType;

class ItemNameRenderer extends SelectableList
{
	final PageEditor editor;

	ItemNameRenderer(PageEditor editor){
		this.editor = editor;
	}

	protected String getItemName(DocumentType item){
		return item.label;
	}

	@Override
	protected void onIndexChanged(){
		editor.applySelection();
	}

	@Override
	protected String formatItem(Object item){
		return getItemName((DocumentType)item);
	}
}
