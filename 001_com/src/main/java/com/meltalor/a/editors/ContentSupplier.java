/*
 * A one-method source of a ListenerRegistry, obtained through get.
 */
package com.meltalor.a.editors;

import com.meltalor.util.ListenerRegistry;

public interface ContentSupplier
{
    public ListenerRegistry get();
}
