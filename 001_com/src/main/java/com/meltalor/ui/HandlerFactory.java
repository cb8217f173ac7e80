/*
 * Single callback that shows a given item, of any type.
 */
package com.meltalor.ui;

public interface HandlerFactory {

	void show(Object item);

}
