/*
 * Maps a class to its ResultCallback; registering the same class again replaces the earlier
 * callback.
 */
package com.meltalor.ui;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ViewRegistry {
	
	private final Map handlers;

	public ViewRegistry() {
		handlers = new HashMap();
    }

	/**
	 * Validate throws at the first class with no callback registered; an empty argument list
	 * passes.
	 */
	public void requireRegistered(Class... resultTypes) {
		for (int i=0;i<resultTypes.length;i++) {
			Validate.notNull(getHandler(resultTypes[i]));			
		}
    }

	public ResultCallback getHandler(Class dialogClass) {
		return (ResultCallback)handlers.get(dialogClass);
    }

	public void register(Class resultType,ResultCallback result) {
		handlers.put(resultType,result);
    }

}
