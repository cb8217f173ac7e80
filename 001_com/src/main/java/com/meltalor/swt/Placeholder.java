/*
 * Empty package-private class with no members.
 */
package com.meltalor.swt;

class Placeholder {
}
