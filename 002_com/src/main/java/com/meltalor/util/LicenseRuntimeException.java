/*
 * Unchecked exception that carries no message or cause of its own.
 */
package com.meltalor.util;

public class LicenseRuntimeException extends RuntimeException {
}
