/*
 * Empty package-private class: no fields, no methods, only the implicit constructor.
 */
package com.meltalor.journal;

class PlaceholderB
{

}
