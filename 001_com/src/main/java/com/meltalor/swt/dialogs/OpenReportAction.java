/*
 * Menu action, titled with the variable's bracketed label, that opens a ConfigureVariableDialog
 * for that variable over the owner's fieldMap in the owner's shell.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;

/**
 * Action that opens a {@link ConfigureVariableDialog} for the given label.
 * 
 */
public class OpenReportAction extends Action {
	public OpenReportAction(EditFieldDialog owner, com.meltalor.documents.FieldLabel variable) {
		super(variable.getBracketedLabel());
		this.owner = owner;
		this.variable = variable;
	}

	public void run() {
		new ConfigureVariableDialog(owner.getShell(), owner.fieldMap, variable).open();
	}

	public final com.meltalor.documents.FieldLabel variable;
	final EditFieldDialog owner;
}
