/*
 * Turns one object into another; both the argument and the result are untyped.
 */
package com.meltalor.util.io;

public interface Mapper {
	Object apply(Object input);
}
