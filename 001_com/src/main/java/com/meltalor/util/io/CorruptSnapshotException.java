package com.meltalor.util.io;

/**
 * Thrown when the stored version does not match the expected one.
 */
@SuppressWarnings("serial")
public class CorruptSnapshotException extends RuntimeException {}
