/*
 * Entry point whose main takes the arguments and returns at once without doing anything.
 */
package com.meltalor;

public class NoOp {
	public static void main(String[] arguments) {}
}
