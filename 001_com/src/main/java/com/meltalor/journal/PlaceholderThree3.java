/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltalor.journal;

class PlaceholderThree3 {}
