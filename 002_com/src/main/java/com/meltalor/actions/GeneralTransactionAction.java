/*
 * Command that opens a general transaction editor for a document, optionally prefilled with a
 * memo, account and project. The constructor registers the dialog classes with the context.
 * execute builds the editor through the context's registry, fills in each non-null preset, and
 * hands the editor to the result callback registered for the editor class.
 */
package com.meltalor.actions;

import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.dialogs.GeneralTransactionEditor;

import org.apache.commons.lang.Validate;

public class GeneralTransactionAction extends BaseAction {

	private final BaseDialogContext app;
	private final String memo;
	private final String accountName;
	private final String projectName;
	private final Document source;
	public GeneralTransactionAction(BaseDialogContext app, Document source){
		this("General Transaction", app, source, null, null, null);
	}
	
	public GeneralTransactionAction(String name, BaseDialogContext app, Document source, String memo,
			String accountName, String projectName){
		super(name);
		Validate.notNull(source);
		this.source = source;
		this.memo = memo;
		this.accountName = accountName;
		this.projectName = projectName;
		if (memo != null) {
			// A memo alone is rejected: a prefilled variant must also name an account or a
			// project, or an IllegalArgumentException is thrown.
			Validate.isTrue(accountName != null || projectName != null);
		}
		app.registerDialogs(DialogRegistry.DIALOG_CLASSES);
		this.app = app;
	}
	
	@Override
	protected void execute() {
		GeneralTransactionEditor editor = GeneralTransactionEditor.create(app.getRegistry(source, GeneralTransactionEditor.class));
		if(memo != null){
			editor.getMemo().setText(memo);
		}
		if(accountName != null){
			editor.getAccount().getInput().setValue(accountName);
		}
		if(projectName != null){
			editor.getProject().getInput().setValue(projectName);
		}
		app.results.forClass(GeneralTransactionEditor.class).onResult(editor);
	}

	@Override
	public String getLabel() {
		return "General Transaction...";
	}

	@Override
	public IconKey getIcon() {
		return IconKey.GENERAL_TRANSACTION;
	}
	
	@Override
	public int getFlags() {
		// Only the plain variant with no memo carries flags; any variant built with a memo returns
		// 0.
		if(memo == null)
			return 262215;
		return 0;
	}

	@Override
	public boolean isCreation() {
		return true;
	}

}
