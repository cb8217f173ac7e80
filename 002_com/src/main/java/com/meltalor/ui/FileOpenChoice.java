/*
 * Three outcomes when choosing a file to open.
 */
package com.meltalor.ui;

public enum FileOpenChoice {
	CONTINUE_WITH_CHOSEN_FILE, SWITCH_TO_RECENT_FILE, CANCEL;

}
