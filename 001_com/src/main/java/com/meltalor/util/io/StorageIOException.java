/*
 * IOException subtype with no extra state, told apart from other I/O errors only by its type.
 */
package com.meltalor.util.io;

import java.io.IOException;

@SuppressWarnings("serial")
public class StorageIOException extends IOException {
}
