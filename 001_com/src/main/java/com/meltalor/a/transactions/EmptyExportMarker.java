/*
 * Empty class with no members, state or behavior.
 */
package com.meltalor.a.transactions;

class EmptyExportMarker {
}
