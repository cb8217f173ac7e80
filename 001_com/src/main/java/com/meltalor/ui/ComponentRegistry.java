/*
 * Maps classes to handler factories. register overwrites any earlier factory for the same class.
 */
package com.meltalor.ui;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ComponentRegistry {
    private final Map handlers = new HashMap();

    /**
     * Throws IllegalArgumentException through Validate if any listed class has no factory.
     * getHandler by itself just returns null.
     */
    public void requireAll(final Class... paramTypes) {
        for (final Class type : paramTypes) {
            Validate.notNull(getHandler(type));
        }
    }

    public HandlerFactory getHandler(final Class type) {
        return (HandlerFactory) handlers.get(type);
    }

    public void register(final Class type, final HandlerFactory factory) {
        handlers.put(type, factory);
    }
}
