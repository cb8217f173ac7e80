/*
 * Runs one request at a time on a shared daemon thread. setStatusSource makes a queue the single
 * static instance once the previous one has been cleared. runLoop waits for an instance, calls its
 * source's getSource, and passes the result or the RuntimeException back through the subclass's
 * dispatch. It then clears the instance and wakes any waiters, with all hand-off done on the class
 * monitor through wait and notifyAll.
 */
package com.meltalor.ui;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.AppLog;
import com.meltalor.util.ReversedList;

/**
 * Work of the active queue runs on one shared daemon network thread; only one
 * queue instance is active at a time.
 */
public abstract class ClientNetworkQueue {

    private List listeners = new ArrayList();

    private SourceProvider statusSource;

    /**
     * Null when no queue is active; awaitState loops on this field, and every write to it happens
     * inside a synchronized static method.
     */
    private static ClientNetworkQueue instance;

    /**
     * Created and started during class initialisation, so the thread exists before any queue is
     * installed; as a daemon it does not keep the JVM running.
     */
    private static Thread networkThread = startNetworkThread();

    private boolean busy = false;

    private String statusText = "Updating";

    public abstract void start();

    public abstract void stop();

    protected abstract void dispatch(Runnable r);

    /**
     * Waits until no queue is active, then installs this one.
     */
    public void setStatusSource(SourceProvider source) {
        Validate.notNull(source);
        this.statusSource = source;
        setInstance(this);
    }

    private static synchronized void setInstance(
            ClientNetworkQueue newInstance) {
        // The wait inside releases the class monitor, which lets runLoop finish and clear the
        // current instance.
        waitUntilIdle();
        instance = newInstance;
        instance.start();
        ClientNetworkQueue.class.notifyAll();
    }

    public void addListener(ChangeListener l) {
        Validate.notNull(l);
        listeners.add(l);
    }

    public void enqueue(Runnable r) {
        Validate.notNull(r);
        dispatch(new DispatchRunnable(this, r));
    }

    /**
     * With no active queue the runnable runs at once on the caller's thread; otherwise it is
     * wrapped in a DispatchRunnable for the active queue.
     */
    public static synchronized void runOrQueue(Runnable r) {
        if (instance == null)
            r.run();
        else
            instance.enqueue(r);
    }

    private static Thread startNetworkThread() {
        Thread t;
        t = new NetworkThread("Client Network Thread");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static synchronized void runLoop() {
        while (true) {
            waitUntilBusy();
            try {
                instance.processRequest();
            } catch (RuntimeException e) {
                AppLog.logInfo("Client Network Exception", e);
                instance.handleFailure(e);
            }
            // Each installed queue is processed once; clearing it releases any setInstance caller
            // blocked in waitUntilIdle.
            instance = null;
            ClientNetworkQueue.class.notifyAll();
        }
    }

    private void handleFailure(RuntimeException e) {
        dispatch(new FailureRunnable(this, e));
    }

    private void processRequest() {
        Object source = statusSource.getSource();
        dispatch(new ResultEventRunnable(this, source));
    }

    public void notifyListeners(Object event, boolean immediate) {
        // Calls the newest listener first, and only listeners whose flag equals immediate; with A
        // then B both matching, B sees the event before A.
        for (ChangeListener l : (Iterable<ChangeListener>) new ReversedList(listeners)) {
            if (l.flag == immediate) {
                l.onEvent(event);
            }
        }
    }

    public void postUpdate(Runnable r) {
        dispatch(new PostUpdateRunnable(this, r));
    }

    private static void waitUntilIdle() {
        awaitState(true);
    }

    private static void waitUntilBusy() {
        awaitState(false);
    }

    private static void awaitState(boolean idle) {
        while (true) {
            // With idle true this waits for null, with false for a set instance; an interrupt is
            // logged and the wait resumes, so it never ends early.
            if ((instance == null) == idle)
                break;
            try {
                ClientNetworkQueue.class.wait();
            } catch (InterruptedException e) {
                AppLog.logInfo("Net thread interrupted", e);
            }
        }
    }

    public static Thread getNetworkThread() {
        return networkThread;
    }

    public final void setStatusText(String text) {
        Validate.notNull(text);
        statusText = text;
        onStatusChanged();
    }

    protected void onStatusChanged() {
    }

    public String getStatusText() {
        return statusText;
    }

    public final void setBusy(boolean b) {
        busy = b;
    }

    protected final boolean isBusy() {
        return busy;
    }

}
