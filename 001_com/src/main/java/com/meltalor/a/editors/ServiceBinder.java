package com.meltalor.a.editors;

import java.util.Map;

import org.apache.commons.lang.Validate;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ComponentRegistry;

public class ServiceBinder
{
    public DocumentSession session;
    public AccessControl settings;
    public ComponentRegistry binder;
    public ChangeListener config;
    /** The program's consumer for each PrintExportOption (ContextConfig.commands). */
    public Map commands;

    /**
     * Throws IllegalArgumentException before anything is registered if session, settings or
     * config is null.
     */
    public void registerTypes(Class... types)
    {
        Validate.notNull(session);
        Validate.notNull(settings);
        Validate.notNull(config);
        binder.requireAll(types);
    }
}
