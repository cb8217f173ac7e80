package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

/**
 * Value field bound to a session. When it is renamed, the name editor's context first ensures its
 * last lines and then revalidates.
 */
class RefreshingFieldListener extends ValueField {
	final TransactionEditor editor;

	final ContactNameEditor nameEditor;

	RefreshingFieldListener(ContactNameEditor nameEditor, DocumentSession session, String name, boolean multiline, TransactionEditor editor) {
		super(session, name, multiline);
		this.nameEditor = nameEditor;
		this.editor = editor;
	}

	@Override
	protected void onRenamed(String text, String purehtml) {
		nameEditor.context.ensureLastLines();
		nameEditor.context.revalidate();
	}
}
