/*
 * User dialogs; confirm and askYesNo return the user's boolean answer.
 */
package com.meltalor.ui;

public interface Prompter {
	boolean confirm(String message, String title);

	void showError(String message, String title);

	void showMessage(String message, String title);

	boolean askYesNo(String message, String title);
}
