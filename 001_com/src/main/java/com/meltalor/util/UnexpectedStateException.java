package com.meltalor.util;

/**
 * Exception thrown when an unexpected state is encountered.
 */
public class UnexpectedStateException extends RuntimeException {

}
