package com.meltalor.ui;

/**
 * Name-based operations an editor applies to the items it manages.
 */
public interface AccessControl {

	boolean canRename(String oldName, String newName);

	void rename(String selected, String name);

	void add(String name, String reference);

	boolean contains(String from, String name);

}
