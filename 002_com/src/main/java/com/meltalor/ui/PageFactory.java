/*
 * A single-method factory that creates a ClientNetworkQueue from a showForm flag.
 */
package com.meltalor.ui;

public interface PageFactory {

	ClientNetworkQueue create(boolean showForm);
}
