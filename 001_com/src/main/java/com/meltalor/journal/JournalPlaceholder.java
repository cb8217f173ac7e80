package com.meltalor.journal;

/**
 * Empty package-private class with no fields or methods.
 */
class JournalPlaceholder {
}
