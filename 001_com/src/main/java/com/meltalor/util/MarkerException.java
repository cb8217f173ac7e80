package com.meltalor.util;

/**
 * This exception does not have any special payload.
 */
@SuppressWarnings("serial")
public class MarkerException extends Exception {
}
