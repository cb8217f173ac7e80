/*
 * An IOException subtype with no fields or methods of its own.
 */
package com.meltalor.swt.dialogs;

class WizardException extends java.io.IOException {
}
