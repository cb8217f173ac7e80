/*
 * Lists the graphics resources that a tracking display has recorded. open builds the window, then
 * refreshAll or refreshDifference read the display's DeviceData, keep a baseline in oldObjects,
 * and pass the chosen resources and their allocation traces to show. show keeps objects and errors
 * index-aligned with the list rows, so refreshObject and paintCanvas can find the selected
 * resource from the list's selection index. Each widget listener is handed this instance, and the
 * count label, trace text and canvas are all refreshed from these shared arrays.
 */
package com.meltalor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A window listing the graphics resources (colours, fonts, images, cursors, GCs ...) the display
 * holds, to find leaks. Snap lists all of them, Diff those allocated since the last snap; the
 * selected one is drawn below, with the stack trace of its allocation when Stack is checked. The
 * display only records resources when it was created with DeviceData.tracking set.
 */
public class SolarSleak {
    Display display;
    Shell shell;
    org.eclipse.swt.widgets.List list;
    Canvas canvas;
    Text text;
    Label label;
    Button stackTrace;
    /**
     * Baseline for the next diff. Both a snap and a diff replace it with the display's current
     * array, so a diff shows what appeared since the previous refresh of either kind.
     */
    Object[] oldObjects = new Object[0];
    /**
     * Resources now shown: entry i is list row i, and errors[i] is its allocation trace, which may
     * be null, or absent when errors is shorter.
     */
    Object[] objects = new Object[0];
    Error[] errors = new Error[0];

    public void open() {
        display = Display.getCurrent();
        shell = new Shell(display);
        shell.setText("Resources");
        // Four columns: the list, canvas and trace text each span all four, while the Snap, Diff
        // and Stack buttons and the count label share the bottom row.
        shell.setLayout(new GridLayout(4, false));
        list = new org.eclipse.swt.widgets.List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        list.addListener(SWT.Selection, new SleakRefreshObjectListener(this));
        canvas = new Canvas(shell, SWT.BORDER);
        canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        canvas.addListener(SWT.Paint, new SleakPaintListener(this));
        text = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        // The trace text starts hidden and excluded from layout, so it takes no space until the
        // Stack box is checked.
        text.setVisible(false);
        ((GridData) text.getLayoutData()).exclude = true;
        Button snap = new Button(shell, SWT.PUSH);
        snap.setText("Snap");
        snap.addListener(SWT.Selection, new SleakRefreshAllListener(this));
        Button diff = new Button(shell, SWT.PUSH);
        diff.setText("Diff");
        diff.addListener(SWT.Selection, new SleakRefreshDifferenceListener(this));
        stackTrace = new Button(shell, SWT.CHECK);
        stackTrace.setText("Stack");
        stackTrace.addListener(SWT.Selection, new SleakStackTraceListener(this));
        label = new Label(shell, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        shell.addListener(SWT.Activate, new SleakRefreshLabelListener(this));
        shell.setSize(480, 560);
        shell.open();
        // Fills the list at once and sets the first baseline for Diff.
        refreshAll();
    }

    private DeviceData data() {
        DeviceData data = display.getDeviceData();
        // Null arrays become empty ones, so the loops and lookups below run zero times instead of
        // failing.
        if (data.objects == null) data.objects = new Object[0];
        if (data.errors == null) data.errors = new Error[0];
        return data;
    }

    void refreshAll() {
        DeviceData data = data();
        oldObjects = data.objects;
        show(data.objects, data.errors);
    }

    void refreshDifference() {
        DeviceData data = data();
        List<Object> newObjects = new ArrayList<Object>();
        List<Error> newErrors = new ArrayList<Error>();
        for (int i = 0; i < data.objects.length; i++) {
            // Compares by identity, not equals, so a resource equal to an old one but allocated
            // anew still counts as new.
            if (!contains(oldObjects, data.objects[i])) {
                newObjects.add(data.objects[i]);
                // The trace at the same index belongs to this resource; when errors is shorter,
                // null is stored and refreshObject then shows no trace.
                newErrors.add(i < data.errors.length ? data.errors[i] : null);
            }
        }
        oldObjects = data.objects;
        show(newObjects.toArray(), newErrors.toArray(new Error[0]));
    }

    private static boolean contains(Object[] objects, Object object) {
        for (Object o : objects)
            if (o == object) return true;
        return false;
    }

    private void show(Object[] shown, Error[] shownErrors) {
        objects = shown;
        errors = shownErrors;
        // Rows are added in array order, which keeps list index i equal to objects index i.
        list.removeAll();
        for (Object object : objects)
            list.add(object.toString());
        refreshLabel();
        refreshObject();
    }

    /**
     * Counts the listed resources by kind.
     */
    void refreshLabel() {
        // Kinds keep first-seen order: Color, Font, Color gives "3 object(s)  Color: 2  Font: 1".
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Object object : objects) {
            String kind = object.getClass().getSimpleName();
            Integer count = counts.get(kind);
            counts.put(kind, count == null ? 1 : count + 1);
        }
        StringBuilder summary = new StringBuilder(objects.length + " object(s)");
        for (Map.Entry<String, Integer> entry : counts.entrySet())
            summary.append("  ").append(entry.getKey()).append(": ").append(entry.getValue());
        label.setText(summary.toString());
        label.setToolTipText(summary.toString());
    }

    void refreshObject() {
        int index = list.getSelectionIndex();
        // No selection (-1), an index past the traces, or a null trace clears the text.
        if (index != -1 && index < errors.length && errors[index] != null) {
            StringWriter trace = new StringWriter();
            errors[index].printStackTrace(new PrintWriter(trace));
            text.setText(trace.toString());
        } else {
            text.setText("");
        }
        // Repaints so the canvas reflects the newly selected resource.
        canvas.redraw();
    }

    void toggleStackTrace() {
        boolean show = stackTrace.getSelection();
        text.setVisible(show);
        ((GridData) text.getLayoutData()).exclude = !show;
        shell.layout();
    }

    /**
     * Draws the selected resource: a colour as a swatch, an image as itself, a font as sample text,
     * and any other kind by name.
     */
    void paintCanvas(Event event) {
        int index = list.getSelectionIndex();
        // Draws nothing without a selection, or when the index lies beyond the shown array.
        if (index == -1 || index >= objects.length) return;
        GC gc = event.gc;
        Object object = objects[index];
        // A disposed colour, image or font fails its test and falls through to the last branch,
        // which draws only its class name.
        if (object instanceof Color && !((Color) object).isDisposed()) {
            gc.setBackground((Color) object);
            Rectangle area = canvas.getClientArea();
            gc.fillRectangle(0, 0, area.width, area.height);
        } else if (object instanceof Image && !((Image) object).isDisposed()) {
            gc.drawImage((Image) object, 0, 0);
        } else if (object instanceof Font && !((Font) object).isDisposed()) {
            gc.setFont((Font) object);
            gc.drawString("AaBbCc 123", 0, 0);
        } else if (object instanceof Cursor) {
            // Cursors are labelled with a fixed word instead of being drawn.
            gc.drawString("Cursor", 0, 0);
        } else {
            gc.drawString(object.getClass().getSimpleName(), 0, 0);
        }
    }
}
