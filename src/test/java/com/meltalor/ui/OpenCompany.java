package com.meltalor.ui;

import com.meltalor.actions.PrintExportOption;
import com.meltalor.document.DocumentSession;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.swt.ui.NewCompany;

import MRC114_259399.RegData;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * For tests of the lists and reports: a new company file opened in a DocumentController as the main
 * window opens it, with windows that show nothing. Every editor or dialog the program would show
 * lands in {@link #shown}, every printed or exported layout in {@link #printed}, and every answer
 * to a question is {@link #answer}.
 */
public final class OpenCompany {

    public final List<Object> shown = new ArrayList<Object>();
    public final List<ReportTemplate> printed = new ArrayList<ReportTemplate>();
    public final List<String> messages = new ArrayList<String>();
    public boolean answer = true;
    public final DocumentController app;
    public final ContextConfig context = new ContextConfig();

    /** Starts a trial installed today, so the file takes edits; {@link #close()} forgets it. */
    public OpenCompany(File dir) throws Exception {
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        context.session = new ComponentRegistry() {
            public HandlerFactory getHandler(Class type) {
                return shown::add;
            }
        };
        context.dialogs = (AccessControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AccessControl.class}, (proxy, method, args) -> {
                    if (args != null && args.length > 0) messages.add((String) args[0]);
                    return method.getReturnType() == boolean.class ? answer : null;
                });
        context.errorHandler = t -> {
            throw new AssertionError(t);
        };
        context.settings = (FileResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {FileResolver.class}, (proxy, method, args) -> null);
        ReportConsumer printer = printed::add;
        for (PrintExportOption option : PrintExportOption.all())
            context.commands.put(option, printer);
        app = new DocumentController("Tester", context);
        UserPrompts prompts = (UserPrompts) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {UserPrompts.class}, (proxy, method, args) -> {
                    if (method.getName().equals("schedule")) ((Runnable) args[0]).run();
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        app.createFile(new File(dir, "Test Co").getPath(), NewCompany.create(), prompts);
    }

    public DocumentSession session() {
        return app.getDocument();
    }

    public void close() {
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }
}
