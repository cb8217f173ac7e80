/*
 * Package-private class with an empty body and no behaviour.
 */
package com.meltalor.journal;

class PlaceholderThree2 {
}
