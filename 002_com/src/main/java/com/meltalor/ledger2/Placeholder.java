/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltalor.ledger2;

class Placeholder {}
