/*
 * A result held from a remote source that can be refreshed, synced, or changed by pushing a
 * Mapper.
 */
package com.meltalor.util.io;

import java.io.IOException;

public interface RemoteSync {
	Object getResult();
	void refresh() throws IOException;
	void sync() throws IOException;
	Object push(Mapper mapper, ObjectSerializer store) throws IOException;
}
