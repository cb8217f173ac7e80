/*
 * Why a key was rejected: not a valid key at all, or a valid key that belongs to another name.
 */
package com.meltalor.util;

public enum FailureReason {
  NOT_A_KEY, DOES_NOT_MATCH_NAME
}
