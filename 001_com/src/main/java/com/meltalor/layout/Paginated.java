/*
 * Declares a child list and a hasPages query for paged content.
 */
package com.meltalor.layout;

import java.util.List;

public interface Paginated {
	List getChildren();
	boolean hasPages();
}
