/*
 * Empty package-private class, declaring no fields or methods at all.
 */
package com.meltalor.journal;

class PlaceholderTwo2 {
}
