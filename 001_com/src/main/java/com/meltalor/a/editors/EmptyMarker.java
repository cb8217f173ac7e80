/*
 * Declares an empty class with no fields or methods.
 */
package com.meltalor.a.editors;

class EmptyMarker
{
}
