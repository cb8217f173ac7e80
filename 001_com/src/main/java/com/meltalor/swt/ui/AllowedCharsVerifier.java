/*
 * Vetoes any edit whose inserted text holds a character outside the subclass's allowed set.
 * Deletions always pass, because their inserted text is empty and the loop never runs.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public abstract class AllowedCharsVerifier implements VerifyListener {
	AllowedCharsVerifier() {}

	/**
	 * Returns a NegativeAmountFormatter; the package-private constructor means only classes in
	 * this package can subclass.
	 */
	public static AllowedCharsVerifier create() { return new NegativeAmountFormatter(); }

	public void verifyText(VerifyEvent e) {
		for (int i = 0; i < e.text.length(); i++) {
			if (isDisallowedChar(e.text.charAt(i)))
				e.doit = false;
		}
	}

	private boolean isDisallowedChar(char c) {
		return getAllowedChars().indexOf(c) == -1;
	}

	protected abstract String getAllowedChars();
}
