package com.meltalor.ui;

/**
 * Message boxes shown to the user. The boolean methods return the user's answer.
 */
public interface AccessControl {

	boolean confirm(String message, String title);

	void showError(String message, String title);

	void showWarning(String message, String title);

	void showMessage(String message, String title);

	void inform(String message, String title);

	boolean askQuestion(String message, String title);

	/**
	 * Safe to call from any thread: the box is shown on the UI thread.
	 */
	void showErrorSync(String message, String title);

}
