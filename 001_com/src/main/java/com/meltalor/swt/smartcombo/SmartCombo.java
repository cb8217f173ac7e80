/*
 * Combines a multi-line text field and an image button into one control that re-fires the text
 * field's key, modify, verify, traverse and menu events as its own. While the control is active it
 * hooks the shell's Deactivate and a display-wide FocusIn filter, and it unhooks them again on a
 * qualifying focus loss or on dispose. Text after the first line delimiter is kept in suffix
 * rather than shown. Pressing the button asks the PopupHost to show its popup, so setDialogHandler
 * must be called before the button is used.
 */
package com.meltalor.swt.smartcombo;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

public final class SmartCombo extends Composite {

    Text textField;
    /**
     * Static, so one image is shared by every instance; the first instance to need it creates it
     * on its own display.
     */
    private static Image ellipsesImage;
    /**
     * Holds the part of the last setText string from the first delimiter onward; getFullText
     * appends it back.
     */
    String suffix = "";
    Button button; 
    /**
     * True from a FocusIn until a FocusOut that leaves both children and the popup shell; it keeps
     * the shell and display hooks from being added or removed twice.
     */
    boolean active;
    Listener eventListener;
    Listener displayFilter;
    Color foreground, background;
    Font font;
    PopupHost dialogHandler;

    public SmartCombo (Composite parent, int style) {
        // Only the flags kept by maskStyle reach the composite itself.
        super (parent, maskStyle (style));
        int textStyle = SWT.MULTI;
        if ((style & SWT.READ_ONLY) != 0) textStyle |= SWT.READ_ONLY;	
        if ((style & SWT.FLAT) != 0) textStyle |= SWT.FLAT;	
        textField = new Text (this, textStyle);
        int buttonStyle = SWT.DOWN;
        // READ_ONLY goes only to the text field; FLAT goes to both children.
        if ((style & SWT.FLAT) != 0) buttonStyle |= SWT.FLAT;	
        button = new Button (this, buttonStyle);
        button.setImage (loadIcon());
        eventListener = new PopupEventFilter(this);
        displayFilter = new ShellDeactivateListener(this);
        // The same listener object serves the composite, the text field, the button and later the
        // shell, so it can be removed from each by identity.
        int[] compositeEvents = new int[]{SWT.Dispose, SWT.Move, SWT.Resize};
        for (int i = 0; i < compositeEvents.length; i++)
            addListener (compositeEvents[i], eventListener);
        int [] textEvents = new int [] {SWT.KeyDown, SWT.KeyUp, SWT.MenuDetect,
          SWT.Modify, SWT.Traverse, SWT.FocusIn, SWT.Verify};
        for (int i = 0; i < textEvents.length; i++) 
            textField.addListener (textEvents [i], eventListener);
        int [] buttonEvents = new int [] {SWT.Selection, SWT.FocusIn};
        for (int i = 0; i < buttonEvents.length; i++)
            button.addListener (buttonEvents [i], eventListener);
    }

    static int maskStyle (int style) {
        // Clears every other bit, so BORDER | READ_ONLY | MULTI becomes BORDER | READ_ONLY.
        return style & (SWT.FLAT | SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT);
    }

    public void addSelectionListener (SelectionListener listener) {
        checkWidget ();
        if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
        TypedListener typedListener = new TypedListener (listener);
        // One typed listener is registered for both types, so Enter in the text field (which fires
        // DefaultSelection) reaches widgetDefaultSelected.
        addListener (SWT.Selection,typedListener);
        addListener (SWT.DefaultSelection,typedListener);
    }

    void handleButtonEvent(Event event) {
        switch (event.type) {
        case SWT.Selection:
            // Throws if setDialogHandler was never called.
            if (dialogHandler == null) {
                throw new IllegalStateException("Dialog handler not set");
            } else {
                dialogHandler.showPopup();
            }
            break;
        case SWT.FocusIn:
            // Focus on the button activates the control just as focus in the text field does.
            changeDropState(SWT.FocusIn);
            break;
        }
    }

    void handleControlEvent(Event event) {
        switch (event.type) {
        case SWT.Resize:
            layoutChildren(false);
            break;
        case SWT.Dispose:
            // Drops the hooks that changeDropState adds while active, then clears the children;
            // afterwards only the color and enable setters check them for null.
            getShell().removeListener(SWT.Deactivate, eventListener);
            getDisplay().removeFilter(SWT.FocusIn, displayFilter);
            textField = null;
            button = null;
            break;
        }
    }

    @Override
    public Point computeSize (int wHint, int hHint, boolean changed) {
        checkWidget ();
        int width = 0, height = 0;
        // The GC measures the current text in the text field's font and is disposed right after.
        GC gc = new GC(textField);
        int spacer = gc.stringExtent(" ").x;
        int textWidth = gc.stringExtent(textField.getText()).x;
        gc.dispose();
        Point textSize = textField.computeSize (SWT.DEFAULT, SWT.DEFAULT, changed);
        Point buttonSize = button.computeSize (SWT.DEFAULT, SWT.DEFAULT, changed);
        int border = getBorderWidth ();
        height = textSize.y;
        // For example, text 60 wide, space 4, button 20 and border 1 give 60 + 8 + 20 + 2 = 90;
        // the return then adds 2 more, giving 92.
        width = textWidth + (2*spacer) + buttonSize.x + 2*border;
        // A hint replaces the computed value before the final border is added, so wHint 100
        // returns width 102.
        if (wHint != SWT.DEFAULT) width = wHint;
        if (hHint != SWT.DEFAULT) height = hHint;
        return new Point (width + 2*border, height + 2*border);
    }

    @Override
    public Control [] getChildren () {
        checkWidget();
        // Reports no children, so callers walking the tree never see the inner text field and
        // button.
        return new Control [0];
    }

    public boolean isEditable () {
        checkWidget();
        return textField.getEditable();
    }

    public Menu getMenu () {
        return textField.getMenu ();				
    }

    @Override
    public int getStyle() {
        // READ_ONLY reflects current editability rather than the construction style.
        int style = super.getStyle() & ~SWT.READ_ONLY;
        if (!textField.getEditable()) style |= SWT.READ_ONLY;
        return style;
    }

    public String getFullText () {
        checkWidget();
        // After setText("a" + DELIMITER + "b") the field shows "a" and this returns the original
        // string.
        return textField.getText () + suffix;
    }

    void changeDropState (int eventType) {
        // Does nothing once disposed.
        if (isDisposed()) return;
        switch (eventType) {
        case SWT.FocusIn:
            if (active) return;
            // Selects all text on entry so typing replaces it.
            textField.selectAll();
            active = true;
            Shell shell = getShell();
            // Removing before adding keeps exactly one registration even if an earlier
            // deactivation never ran.
            shell.removeListener(SWT.Deactivate, eventListener);
            shell.addListener(SWT.Deactivate, eventListener);
            Display display = getDisplay();
            display.removeFilter(SWT.FocusIn, displayFilter);
            display.addFilter(SWT.FocusIn, displayFilter);
            notifyListeners(SWT.FocusIn, new Event());
            break;
        case SWT.FocusOut: {
            if (!active) return;
            Control focusControl = getDisplay().getFocusControl();
            // Moving focus between the inner text field and button, or into the popup's shell,
            // keeps the control active.
            if (focusControl == button || focusControl == textField) return;
            if (focusControl != null && dialogHandler != null) {
                Shell popupShell = this.dialogHandler.getPopupShell();
                if (focusControl.getShell() == popupShell) return;
            }
            active = false;
            getShell().removeListener(SWT.Deactivate, eventListener);
            getDisplay ().removeFilter (SWT.FocusIn, displayFilter);
            notifyListeners(SWT.FocusOut, new Event());
            break;
        }
        }
    }

    @Override
    public boolean isFocusControl () {
        checkWidget();
        if (textField.isFocusControl() || button.isFocusControl()) return true;
        return super.isFocusControl();
    }

    /**
     * Puts the text field left of the button, vertically centred. With a 100x30 client area, text
     * height 20 and a button 18 wide, the text field is at (0, 5, 82, 20); if the button's
     * preferred height is 20, the button is at (82, 5, 18, 20).
     */
    void layoutChildren (boolean changed) {
        Rectangle clientArea = getClientArea();
        int xpos = clientArea.width;
        int ypos = clientArea.height;
        // Text height is capped at the client height.
        int height = Math.min(ypos, textField.computeSize (SWT.DEFAULT, SWT.DEFAULT, changed).y);
        Point buttonSize = button.computeSize (SWT.DEFAULT, height, changed);
        int cx = xpos - buttonSize.x;
        textField.setBounds (0, (ypos - height) / 2, cx, height);
        int h = buttonSize.y;
        if (getParent () instanceof Table) {
            // Inside a Table the button fills the full client height, for example 30, and is
            // placed at y 0.
            h = ypos;
        }
        // On win32 the button is at least 14 pixels tall; elsewhere the minimum is 0.
        height = Math.max(h, getMinimumButtonHeight());
        button.setBounds (cx, (ypos - height) / 2, buttonSize.x, height);
    }

    // Minimum button height on win32
    private int getMinimumButtonHeight () {
        if (SWT.getPlatform ().equals ("win32")) return 14;	
        return 0;
    }

    @Override
    public void redraw () {
        super.redraw ();
        textField.redraw ();
        button.redraw ();
    }

    @Override
    public void redraw (int x, int y, int width, int height, boolean all) {
        // Forces all to true so the children are redrawn along with the damaged area.
        super.redraw (x, y, width, height, true);
    }

    @Override
    public void setBackground (final Color color) {
        super.setBackground(color);
        background = color;
        if (textField != null) textField.setBackground(color);
        if (button != null) button.setBackground(color);
    }

    public void setEditable (boolean editable) {
        checkWidget();
        textField.setEditable (editable);
    }

    @Override
    public void setEnabled (boolean enabled) {
        super.setEnabled(enabled);
        if (textField != null) textField.setEnabled(enabled);
        if (button != null) button.setEnabled(enabled);
    }

    public boolean setFocus () {
        checkWidget();
        if (isFocusControl()) return true;
        return textField.setFocus ();
    }

    @Override
    public void setFont (final Font font) {
        super.setFont(font);
        this.font = font;
        textField.setFont(font);
        // A new font can change the text height, so the children are laid out again with changed
        // set.
        layoutChildren(true);
    }

    @Override
    public void setForeground (Color color) {
        super.setForeground(color);
        foreground = color;
        if (textField != null) textField.setForeground(color);
        if (button != null)button.setForeground(color);
    }

    @Override
    public void setLayout (Layout layout) {
        // Ignores the layout, so the children are placed only by layoutChildren.
        checkWidget ();
    }

    @Override
    public void setMenu (Menu menu) {
        // The menu lives on the text field, which is where getMenu reads it back.
        textField.setMenu(menu);
    }

    public void setText (String string) {
        checkWidget();
        if (string == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
        // Splits at the first delimiter only; later delimiters stay in the suffix.
        int index = string.indexOf(Text.DELIMITER);
        if (index == -1) {
            textField.setText(string);
            suffix = "";
        } else {
            textField.setText(string.substring(0, index));
            suffix = string.substring(index);
        }
    }

    public void setTextLimit (int limit) {
        checkWidget ();
        // The limit applies to the text field alone, not to the suffix.
        textField.setTextLimit(limit);
    }

    @Override
    public void setToolTipText (String string) {
        checkWidget ();
        super.setToolTipText(string);
        button.setToolTipText(string);
        textField.setToolTipText(string);	
    }

    @Override
    public void setVisible (boolean visible) {
        super.setVisible(visible);
        if (isDisposed()) return;
    }

    /**
     * Re-fires a text field event as this control's own, copying only selected fields; doit and,
     * for traversal, detail are copied back so listeners on the combo can veto or redirect the
     * original event.
     */
    void forwardEvent (Event event) {
        switch (event.type) {
        case SWT.FocusIn:
            changeDropState(SWT.FocusIn);
            break;
        case SWT.KeyDown: {
            Event keyEvent = new Event();
            keyEvent.time = event.time;
            keyEvent.character = event.character;
            keyEvent.keyCode = event.keyCode;
            keyEvent.stateMask = event.stateMask;
            notifyListeners(SWT.KeyDown, keyEvent);
            // A listener may have disposed the control, so it stops before touching it again.
            if (isDisposed()) return;
            event.doit = keyEvent.doit;
            // An unvetoed Enter also fires DefaultSelection, which reaches addSelectionListener's
            // widgetDefaultSelected.
            if (event.doit && (event.character == SWT.CR)) {
                Event defaultEvent = new Event();
                defaultEvent.time = event.time;
                defaultEvent.stateMask = event.stateMask;				
                notifyListeners(SWT.DefaultSelection, defaultEvent);
                if (isDisposed ()) return;
            }
            break;
        }
        case SWT.KeyUp: {
            Event keyEvent = new Event();
            keyEvent.time = event.time;
            keyEvent.character = event.character;
            keyEvent.keyCode = event.keyCode;
            keyEvent.stateMask = event.stateMask;
            notifyListeners(SWT.KeyUp, keyEvent);
            event.doit = keyEvent.doit;
            break;
        }
        case SWT.Modify: {
            Event modify = new Event();
            modify.time = event.time;
            notifyListeners(SWT.Modify, modify);
            break;
        }
        case SWT.Verify: {
            Event newVerify = new Event ();
            newVerify.text = event.text;
            newVerify.start = event.start;
            newVerify.end = event.end;
            newVerify.character = event.character;
            newVerify.keyCode = event.keyCode;
            newVerify.stateMask = event.stateMask;
            notifyListeners (SWT.Verify, newVerify);
            event.doit = newVerify.doit;
            break;
        }
        case SWT.Traverse: {
            switch (event.detail) {
            case SWT.TRAVERSE_RETURN:
                // Return traversal is vetoed before listeners run, so Enter stays in the control
                // unless a listener sets doit back to true.
                event.doit = false;
                break;
            }
            Event traverse = new Event ();
            traverse.time = event.time;
            traverse.detail = event.detail;
            traverse.doit = event.doit;
            traverse.character = event.character;
            traverse.keyCode = event.keyCode;
            notifyListeners(SWT.Traverse, traverse);
            event.doit = traverse.doit;
            event.detail = traverse.detail;
            break;
        }
        case SWT.MenuDetect: {
            Event e = new Event();
            e.time = event.time;
            notifyListeners(SWT.MenuDetect, e);
            break;
        }
        }
    }

    public void setDialogHandler (PopupHost handler) {
        this.dialogHandler = handler;
    }
    
    private Image loadIcon() {
        if (ellipsesImage == null) {
            // Loaded relative to ImageBase's package; the stream is closed in finally even if
            // image creation fails, and close errors are ignored.
            InputStream stream = ImageBase.class.getResourceAsStream("ellipses.png");
            try {
                ellipsesImage = new Image(getDisplay(), stream);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // nothing more to release
                    }
                }
            }
        }
        return ellipsesImage;
    }
}
