/*
 * Reasons a key is rejected, carried by DetailedException.
 */
package com.meltalor.util;

public enum KeyFailure {
	NOT_A_KEY, DOES_NOT_MATCH_NAME
}
