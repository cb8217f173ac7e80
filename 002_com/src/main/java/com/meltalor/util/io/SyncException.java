/*
 * An unchecked exception that carries no message, cause or extra state.
 */
package com.meltalor.util.io;

public class SyncException extends RuntimeException {
}
