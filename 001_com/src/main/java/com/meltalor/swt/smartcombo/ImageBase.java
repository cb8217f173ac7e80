/*
 * Declares an empty public class with no members of its own.
 */
package com.meltalor.swt.smartcombo;

public class ImageBase {

}
