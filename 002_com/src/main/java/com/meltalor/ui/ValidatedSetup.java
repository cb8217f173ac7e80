/*
 * Dialog context whose public fields are set after construction, then checked; commons-lang
 * Validate.notNull throws IllegalArgumentException at the first null.
 */
package com.meltalor.ui;

import com.meltalor.actions.PrintOption;

import org.apache.commons.lang.Validate;

public class ValidatedSetup extends BaseDialogContext {
	public RequestHandler primaryStore;
	public LookupService lookups;
	public FileStore preferences;

	public ValidatedSetup(DialogProvider dialogProvider, Prompter prompter,
			ViewRegistry viewRegistry, PageFactory pageFactory, boolean cascadeTableRow) {
		super(dialogProvider, prompter, viewRegistry, pageFactory, cascadeTableRow);
	}

	/**
	 * Runs checkAllFields first, which also registers the dialog classes, then requires mainView
	 * and primaryStore.
	 */
	public void validateSetup() {
		checkAllFields();
		Validate.notNull(mainView);
		Validate.notNull(primaryStore);
	}
	
	public void checkAllFields() {
		dialogRegistry.registerAll(DialogRegistry.DIALOG_CLASSES);
		Validate.notNull(dataStore);
		Validate.notNull(lookups);
		Validate.notNull(preferences);
		for (PrintOption option : PrintOption.copyOfValues())
			Validate.notNull(printHandlers.get(option));
	}

}
