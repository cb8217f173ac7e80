/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltalor.settings;

class Placeholder2 {
}
