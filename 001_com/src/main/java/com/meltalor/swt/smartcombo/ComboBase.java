/*
 * Builds a combo from a Text and an arrow Button inside this composite, plus a separate pop-up
 * Shell whose content and layout come from protected hooks that do little or nothing here. One
 * listener object is hooked to the combo, its two parts, the enclosing shell and later the pop-up
 * and its content, and the handlers open, close and place the pop-up or re-fire part events as the
 * combo's own. Focus is tracked across all parts in hasFocus, so listeners get one FocusIn when
 * the first part takes it and one FocusOut only when it leaves every part. The pop-up is built
 * lazily, after construction, on the first checked call.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;

/**
 * A text field with an arrow button that drops down a pop-up shell. The pop-up's content is made
 * by the subclass: a table (SmartComboPanel) or a calendar (DateTimeCombo). Events of the parts
 * reach the on...Event methods through ComboEventListener2; while the combo has the focus, a
 * display filter (ComboEventListener) closes the pop-up on clicks elsewhere.
 */
public abstract class ComboBase extends Composite {
    /** The edit field. */
    Text text;
    /** The arrow button. */
    Button button;
    /** The pop-up shell, made on first use. */
    Shell popup;
    /** The pop-up content of a list combo. */
    Control table;
    /** The pop-up content of a calendar combo. */
    Control calendar;
    /**
     * Shared by the combo, its parts, the shell and the pop-up; the same object is removed from
     * the shell on dispose, so it must stay the one that was added.
     */
    Listener eventListener;
    /**
     * Added to the display only while hasFocus is true and removed again on focus out and on
     * dispose.
     */
    Listener filter;
    /**
     * Kept alongside the widget's own settings; setFont and the colour setters also push them to
     * the parts and the pop-up content.
     */
    Font font;
    Color foreground, background;
    /**
     * True from the first FocusIn of any part until focus leaves every part of the combo, pop-up
     * included.
     */
    boolean hasFocus;
    /**
     * Stays false until the constructor ends, so the checkWidget calls made by addListener,
     * getShell and getAccessible above do not build the pop-up before the subclass constructor has
     * set its fields.
     */
    private boolean ready;
    private boolean popupMade;

    /**
     * Only some style bits reach the composite (see maskStyle); READ_ONLY and FLAT are copied to
     * the text, and FLAT to the button.
     */
    public ComboBase(Composite parent, int style) {
        super(parent, maskStyle(style));
        int textStyle = SWT.SINGLE;
        if ((style & SWT.READ_ONLY) != 0) textStyle |= SWT.READ_ONLY;
        if ((style & SWT.FLAT) != 0) textStyle |= SWT.FLAT;
        text = new Text(this, textStyle);
        int buttonStyle = SWT.ARROW | SWT.DOWN;
        if ((style & SWT.FLAT) != 0) buttonStyle |= SWT.FLAT;
        button = new Button(this, buttonStyle);

        eventListener = new ComboEventListener2(this);
        filter = new ComboEventListener(this);
        int[] selfEvents = {SWT.Dispose, SWT.FocusIn, SWT.Move, SWT.Resize};
        for (int type : selfEvents)
            addListener(type, eventListener);
        int[] textEvents = {SWT.DefaultSelection, SWT.KeyDown, SWT.KeyUp, SWT.MenuDetect, SWT.Modify,
            SWT.MouseDown, SWT.MouseUp, SWT.MouseWheel, SWT.Traverse, SWT.FocusIn, SWT.Verify};
        for (int type : textEvents)
            text.addListener(type, eventListener);
        int[] buttonEvents = {SWT.Selection, SWT.FocusIn};
        for (int type : buttonEvents)
            button.addListener(type, eventListener);
        // The pop-up is its own shell placed in display coordinates, so the window's moves and
        // resizes must reach the listener too or the pop-up would stay where it was opened.
        getShell().addListener(SWT.Move, eventListener);
        getShell().addListener(SWT.Resize, eventListener);

        getAccessible().addAccessibleListener(new ComboLabelAccessible(this));
        getAccessible().addAccessibleControlListener(new ComboControlAccessible(this));
        text.getAccessible().addAccessibleListener(new ComboAccessibleListener(this));
        text.getAccessible().addAccessibleControlListener(new ComboAccessibleRoles(this));
        text.getAccessible().addAccessibleTextListener(new AccessibleComboText(this));
        button.getAccessible().addAccessibleListener(new ComboAccessibleListener(this));
        button.getAccessible().addAccessibleControlListener(new ComboDefaultActionAccessible(this));
        ready = true;
    }

    /**
     * Keeps only BORDER, READ_ONLY, FLAT and the two direction bits; any other bit the caller
     * passes never reaches the composite.
     */
    static int maskStyle(int style) {
        return style & (SWT.BORDER | SWT.READ_ONLY | SWT.FLAT | SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT);
    }

    /**
     * The pop-up is made once the subclass is built, at the first call that checks the widget.
     */
    @Override
    protected void checkWidget() {
        // The superclass check runs first, so a disposed or wrong-thread call fails before any
        // pop-up is made.
        super.checkWidget();
        if (ready && !popupMade) {
            popupMade = true;
            createPopup();
        }
    }

    private void createPopup() {
        // A child of the window's shell, not of this composite, so disposing the combo does not
        // dispose it; onSelfEvent does that explicitly.
        popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
        createWidgets();
        createControl();
        int[] popupEvents = {SWT.Close, SWT.Paint, SWT.Deactivate};
        for (int type : popupEvents)
            popup.addListener(type, eventListener);
        // The content hooks only after createWidgets and createControl have run, since those are
        // where a subclass sets table or calendar; with neither set, no content events are
        // listened to.
        Control content = getPopupContent();
        if (content != null) {
            int[] contentEvents = {SWT.MouseDown, SWT.MouseUp, SWT.Selection, SWT.DefaultSelection,
                SWT.KeyDown, SWT.FocusIn};
            for (int type : contentEvents)
                content.addListener(type, eventListener);
        }
    }

    private Control getPopupContent() {
        // A table takes precedence if a subclass sets both.
        return table != null ? table : calendar;
    }

    /* Hooks of the pop-up content, one set for each kind of combo. */

    protected void createWidgets() {
    }

    protected void createControl() {
    }

    protected void layoutChildren() {
    }

    protected void layoutControl() {
    }

    protected boolean hasItems() {
        return true;
    }

    int getLabelOffset() {
        return 0;
    }

    protected void paintSeparator(GC gc, Point extent) {
    }

    protected void computeTrim2(Rectangle trim, boolean computeSize) {
    }

    protected int placeToolBar(int comboWidth, boolean computeSize, int trimRight, int editHeight) {
        return comboWidth;
    }

    protected void scrollByWheel(Event event) {
    }

    /**
     * Default for the arrow and page keys: only Down on a closed pop-up does anything, opening it
     * and cancelling the key so the text caret does not move.
     */
    protected void handleKeyDown(Event event) {
        if (event.keyCode == SWT.ARROW_DOWN && !isOpen()) {
            event.doit = false;
            setOpen(true);
        }
    }

    /**
     * Returning true swallows the key: onTextEvent then neither handles it nor forwards it to the
     * combo's listeners.
     */
    boolean handleKeyShortcut(Event event) {
        return false;
    }

    protected void refreshSelection() {
    }

    /**
     * A choice in the pop-up; the combo's selection listeners are told.
     */
    protected void updateState(Event event) {
        notifyChanged(event);
    }

    void onMouseDown(Event event) {
    }

    void onMouseUp(Event event) {
    }

    void handleMouseDown(Event event) {
    }

    /**
     * Called on the combo-wide focus out from handleShellEvent, before FocusOut listeners are
     * told.
     */
    protected void handleFocusOut(Event event) {
        setOpen(false);
    }

    protected boolean isEnabledOnPlatform() {
        return true;
    }

    protected boolean isMenuShowing() {
        return false;
    }

    boolean ignoreFocusLost() {
        return false;
    }

    protected void handleEventFallback(Event event) {
    }

    public int getMarginOffset() {
        return 1;
    }

    protected int getBorderThickness() {
        return getMarginOffset();
    }

    /* The pop-up. */

    public boolean isOpen() {
        // False before the pop-up exists and after it is disposed, so callers need no null check.
        return popup != null && !popup.isDisposed() && popup.isVisible();
    }

    public void setOpen(boolean open) {
        // Also builds the pop-up on first use, so popup is non-null below.
        checkWidget();
        if (open == isOpen())
            return;
        if (!open) {
            popup.setVisible(false);
            // Focus goes back to the text only if the combo had it, so closing from outside does
            // not steal focus.
            if (!isDisposed() && hasFocus)
                text.setFocus();
            return;
        }
        // A hidden combo or one whose subclass reports no items never opens.
        if (!isVisible() || !hasItems())
            return;
        layoutChildren();
        layoutControl();
        // The size is the union of the pop-up children's bounds plus one border, widened to at
        // least the combo's width.
        int border = getBorderThickness();
        int width = 0, height = 0;
        for (Control child : popup.getChildren()) {
            Rectangle bounds = child.getBounds();
            width = Math.max(width, bounds.x + bounds.width);
            height = Math.max(height, bounds.y + bounds.height);
        }
        width = Math.max(width + border, getSize().x);
        height += border;
        // The point just below the combo's bottom-left corner, in display coordinates.
        Point below = getParent().toDisplay(getLocation().x, getLocation().y + getSize().y);
        Rectangle screen = getMonitor().getClientArea();
        int y = below.y;
        // If the pop-up would run past the monitor's bottom it is placed above the combo: with
        // below.y 700, combo height 20, pop-up height 200 and a screen ending at 800, y becomes
        // 700 - 20 - 200 = 480, just above the combo's top at 680.
        if (y + height > screen.y + screen.height)
            y = below.y - getSize().y - height;
        // Clamped horizontally: with the screen from 0 to 1000, below.x 900 and width 300, x =
        // max(0, min(900, 700)) = 700, so the right edge stays on screen.
        int x = Math.max(screen.x, Math.min(below.x, screen.x + screen.width - width));
        popup.setBounds(x, y, width, height);
        popup.setVisible(true);
        // Showing the shell can take the focus; it is handed back to the text so typing continues
        // there.
        if (hasFocus)
            text.setFocus();
    }

    /** Opens or closes the pop-up, as setOpen. */
    void layoutChildren(boolean open) {
        setOpen(open);
    }

    /* Events of the parts. */

    void onPopupEvent(Event event) {
        switch (event.type) {
        case SWT.Paint:
            paintSeparator(event.gc, popup.getSize());
            break;
        case SWT.Close:
            // Cancelling the close keeps the shell alive; it is only hidden and reused on the next
            // open.
            event.doit = false;
            setOpen(false);
            break;
        case SWT.Deactivate:
            // Run later on the UI thread, after this deactivation event has finished.
            getDisplay().asyncExec(new HidePopupTask(this));
            break;
        }
    }

    void onTextEvent(Event event) {
        switch (event.type) {
        case SWT.FocusIn:
            // Focus on any part counts as focus on the whole combo.
            handleShellEvent(SWT.FocusIn);
            break;
        case SWT.DefaultSelection:
            // Enter in the text closes the pop-up before the combo's own DefaultSelection
            // listeners run.
            setOpen(false);
            forwardEvent(event);
            break;
        case SWT.KeyDown:
            if (handleKeyShortcut(event))
                return;
            // Escape is cancelled only when it closes an open pop-up; otherwise it is still
            // forwarded as a normal key.
            if (event.character == SWT.ESC && isOpen()) {
                event.doit = false;
                setOpen(false);
            } else if ((event.stateMask & SWT.ALT) != 0 && (event.keyCode == SWT.ARROW_DOWN
                    || event.keyCode == SWT.ARROW_UP)) {
                event.doit = false;
                setOpen(!isOpen());
            } else if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.ARROW_UP
                    || event.keyCode == SWT.PAGE_DOWN || event.keyCode == SWT.PAGE_UP) {
                handleKeyDown(event);
            }
            forwardEvent(event);
            break;
        case SWT.Modify:
            // The pop-up's selection is brought in line with the new text before listeners hear of
            // the change.
            refreshSelection();
            forwardEvent(event);
            break;
        case SWT.MouseWheel:
            scrollByWheel(event);
            break;
        case SWT.Traverse:
            // Arrow traversal is cancelled and not forwarded, so arrow keys stay with the field
            // and its key handling instead of moving focus.
            if (event.detail == SWT.TRAVERSE_ARROW_NEXT || event.detail == SWT.TRAVERSE_ARROW_PREVIOUS) {
                event.doit = false;
                break;
            }
            forwardEvent(event);
            break;
        default:
            forwardEvent(event);
            break;
        }
    }

    void onTableEvent(Event event) {
        switch (event.type) {
        case SWT.MouseDown:
            onMouseDown(event);
            // onMouseDown and then handleMouseDown run, both no-ops here, in that order for
            // subclasses.
            handleMouseDown(event);
            break;
        case SWT.MouseUp:
            onMouseUp(event);
            break;
        case SWT.Selection:
            updateState(event);
            break;
        case SWT.DefaultSelection:
            // A double click or Enter in the list closes the pop-up first, so notifyChanged sees
            // it closed and also sends DefaultSelection.
            setOpen(false);
            updateState(event);
            break;
        case SWT.KeyDown:
            if (event.character == SWT.ESC)
                setOpen(false);
            break;
        case SWT.FocusIn:
            handleShellEvent(SWT.FocusIn);
            break;
        }
    }

    void onButtonEvent(Event event) {
        switch (event.type) {
        case SWT.FocusIn:
            handleShellEvent(SWT.FocusIn);
            break;
        case SWT.Selection:
            // Focus goes to the text before toggling, so a click on the arrow leaves typing in the
            // field.
            text.setFocus();
            setOpen(!isOpen());
            break;
        }
    }

    void onSelfEvent(Event event) {
        switch (event.type) {
        case SWT.Dispose:
            // The display and the window's shell outlive the combo, so the listeners this combo
            // put on them are taken off here.
            getDisplay().removeFilter(SWT.FocusIn, filter);
            getDisplay().removeFilter(SWT.MouseDown, filter);
            Shell shell = getShell();
            if (!shell.isDisposed()) {
                shell.removeListener(SWT.Move, eventListener);
                shell.removeListener(SWT.Resize, eventListener);
            }
            if (popup != null && !popup.isDisposed())
                popup.dispose();
            popup = null;
            break;
        case SWT.FocusIn:
            // Focus given to the composite itself is passed to the text.
            text.setFocus();
            break;
        case SWT.Move:
            setOpen(false);
            break;
        case SWT.Resize:
            // A resize re-lays the text and arrow; a move instead closes the pop-up, since its
            // position would be stale.
            placeChildren(false);
            break;
        }
    }

    void onShellEvent(Event event) {
        setOpen(false);
    }

    protected void onEvent(Event event) {
        handleEventFallback(event);
    }

    /**
     * FocusIn when any part of the combo takes the focus; FocusOut when it goes elsewhere.
     */
    void handleShellEvent(int type) {
        if (isDisposed())
            return;
        if (type == SWT.FocusIn) {
            // Moving focus between parts of the combo sends FocusIn again, but only the first one
            // is passed on.
            if (hasFocus)
                return;
            hasFocus = true;
            getDisplay().addFilter(SWT.FocusIn, filter);
            getDisplay().addFilter(SWT.MouseDown, filter);
            notifyListeners(SWT.FocusIn, new Event());
        } else {
            if (!hasFocus)
                return;
            Control focus = getDisplay().getFocusControl();
            // Focus that went to another part, such as the button or the pop-up, is not a focus
            // out of the combo.
            if (focus != null && isWithinCombo(focus))
                return;
            hasFocus = false;
            getDisplay().removeFilter(SWT.FocusIn, filter);
            getDisplay().removeFilter(SWT.MouseDown, filter);
            Event event = new Event();
            // The subclass hook runs first (by default closing the pop-up), then FocusOut
            // listeners get the same event.
            handleFocusOut(event);
            notifyListeners(SWT.FocusOut, event);
        }
    }

    boolean isWithinCombo(Widget widget) {
        if (widget == this || widget == text || widget == button || widget == popup)
            return true;
        // Any control inside the pop-up shell counts as part of the combo, whatever the subclass
        // put there.
        return popup != null && widget instanceof Control && ((Control) widget).getShell() == popup;
    }

    /** Tells the selection listeners of a choice. */
    void notifyChanged(Event event) {
        Event e = new Event();
        e.time = event.time;
        e.stateMask = event.stateMask;
        // Listeners always get Selection; time and state mask are copied so they can see the
        // modifier keys.
        notifyListeners(SWT.Selection, e);
        // A choice that closed the list (a click, or Enter in the list) is made: the owner takes it.
        if (!isOpen())
            notifyListeners(SWT.DefaultSelection, e);
    }

    /** Re-fires a part's event as this combo's own. */
    void forwardEvent(Event event) {
        Event e = new Event();
        e.time = event.time;
        e.character = event.character;
        e.keyCode = event.keyCode;
        e.stateMask = event.stateMask;
        e.button = event.button;
        e.count = event.count;
        e.detail = event.detail;
        e.doit = event.doit;
        e.text = event.text;
        e.start = event.start;
        e.end = event.end;
        // Mouse coordinates of a part are translated into this combo's coordinates; events from
        // the combo itself keep zero.
        if (event.widget instanceof Control && event.widget != this) {
            Point pt = toControl(((Control) event.widget).toDisplay(event.x, event.y));
            e.x = pt.x;
            e.y = pt.y;
        }
        notifyListeners(event.type, e);
        // A listener may have disposed the combo; the original event is then left as it was.
        if (isDisposed())
            return;
        // Copying doit, detail and text back lets listeners veto or change the part's event, for
        // example cancelling a Verify or a Traverse.
        event.doit = e.doit;
        event.detail = e.detail;
        event.text = e.text;
    }

    void forwardMouseDown(Event event) {
        forwardEvent(event);
    }

    void processEvent(Event event) {
        forwardEvent(event);
    }

    /* Layout of the combo. */

    void placeChildren(boolean changed) {
        Rectangle area = getClientArea();
        // The arrow takes its preferred width at the full client height on the right; the text
        // gets the rest, or what placeToolBar returns (the same by default).
        Point arrow = button.computeSize(SWT.DEFAULT, area.height, changed);
        int right = area.width - arrow.x;
        int textWidth = placeToolBar(right, changed, right, area.height);
        // Clamped at zero for a combo narrower than its arrow.
        text.setBounds(0, 0, Math.max(0, textWidth), area.height);
        button.setBounds(right, 0, arrow.x, area.height);
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        checkWidget();
        Point textSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        Point arrow = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        // With a text of 100 by 20 and an arrow of 16 by 18 the trim starts at 116 by 20; with a
        // border width of 1 and no hints the result is 118 by 22.
        Rectangle trim = new Rectangle(0, 0, textSize.x + arrow.x, Math.max(textSize.y, arrow.y));
        computeTrim2(trim, changed);
        int border = getBorderWidth();
        // A hint other than DEFAULT is returned as given, without trim or border.
        int width = wHint == SWT.DEFAULT ? trim.width + 2 * border : wHint;
        int height = hHint == SWT.DEFAULT ? trim.height + 2 * border : hHint;
        return new Point(width, height);
    }

    /* Text. */

    public String getText() {
        checkWidget();
        return text.getText();
    }

    public void setText(String string) {
        checkWidget();
        // Null is rejected with SWT's null-argument error before the text is touched.
        if (string == null)
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        text.setText(string);
        // Keeps the pop-up's selection in step with text set from code.
        refreshSelection();
    }

    /** Puts a chosen item's text in the field. */
    void setSelectedText(String string) {
        // Unlike setText, no widget check and no refreshSelection, so a choice from the pop-up
        // does not re-select items from its own text.
        text.setText(string);
    }

    String getValueText() {
        return text.getText();
    }

    public void setTextLimit(int limit) {
        checkWidget();
        text.setTextLimit(limit);
    }

    public boolean isEditable() {
        checkWidget();
        return text.getEditable();
    }

    public void setEditable(boolean editable) {
        checkWidget();
        text.setEditable(editable);
    }

    /**
     * With strict, the item must equal the typed text; otherwise it must start with it. Case is
     * ignored.
     */
    boolean isMatch(String typed, String item, boolean strict) {
        if (item == null)
            return false;
        if (strict)
            return item.equalsIgnoreCase(typed);
        // Prefix matching: typed "ab" matches "Abc" here, but with strict only "AB" or "ab" would
        // match.
        return item.toLowerCase().startsWith(typed.toLowerCase());
    }

    public void addSelectionListener(SelectionListener listener) {
        checkWidget();
        if (listener == null)
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        // One TypedListener serves both Selection and DefaultSelection, so the listener's
        // widgetSelected and widgetDefaultSelected are both called.
        TypedListener typed = new TypedListener(listener);
        addListener(SWT.Selection, typed);
        addListener(SWT.DefaultSelection, typed);
    }

    public void addModifyListener(ModifyListener listener) {
        checkWidget();
        if (listener == null)
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        addListener(SWT.Modify, new TypedListener(listener));
    }

    /* Appearance and state. */

    public void setComboEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        // The arrow is enabled only if the platform hook also allows it; the text follows the flag
        // alone.
        button.setEnabled(enabled && isEnabledOnPlatform());
        // Disabling closes an open pop-up so it cannot be used while the combo is disabled.
        if (!enabled && isOpen())
            setOpen(false);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        this.font = font;
        text.setFont(font);
        // Before the pop-up is made there is no content and only the combo's parts change.
        Control content = getPopupContent();
        if (content != null)
            content.setFont(font);
        // A new font changes the preferred heights, so the parts are laid out again.
        placeChildren(true);
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        foreground = color;
        text.setForeground(color);
        Control content = getPopupContent();
        if (content != null)
            content.setForeground(color);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        background = color;
        text.setBackground(color);
        Control content = getPopupContent();
        if (content != null)
            content.setBackground(color);
    }

    @Override
    public void setToolTipText(String string) {
        super.setToolTipText(string);
        text.setToolTipText(string);
        button.setToolTipText(string);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible && isOpen())
            setOpen(false);
    }

    @Override
    public boolean setFocus() {
        checkWidget();
        // Focus always goes to the text, never to the composite or the arrow.
        return text.setFocus();
    }

    @Override
    public boolean isFocusControl() {
        checkWidget();
        // True while any part of the combo, pop-up included, has the focus, not only the composite
        // itself.
        return hasFocus;
    }

    /* Accessibility. */

    /** The label just before this combo in its parent, if any. */
    Label getLabel() {
        Control[] siblings = getParent().getChildren();
        // Starts at 1: the first child has no sibling before it, so it never gets a label.
        for (int i = 1; i < siblings.length; i++) {
            if (siblings[i] == this && siblings[i - 1] instanceof Label)
                return (Label) siblings[i - 1];
        }
        return null;
    }

    /** The label text without its mnemonic marks. */
    String stripMnemonic(String string) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // "&&" gives one literal '&', and a single '&' is dropped while the character after it
            // is kept: "Sa&ve && Exit" becomes "Save & Exit"; a trailing '&' is dropped.
            if (c == '&') {
                if (i + 1 < string.length() && string.charAt(i + 1) == '&')
                    result.append('&');
                i++;
                if (i < string.length() && string.charAt(i) != '&')
                    result.append(string.charAt(i));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** The character after a single '&', lower-cased, or '\0'. */
    char findMnemonic(String string) {
        // Stops one short of the end, since a final '&' has nothing after it; "a&&b&c" skips the
        // doubled pair at index 1 and returns 'c'.
        for (int i = 0; i < string.length() - 1; i++) {
            if (string.charAt(i) == '&') {
                if (string.charAt(i + 1) != '&')
                    return Character.toLowerCase(string.charAt(i + 1));
                i++;
            }
        }
        return '\0';
    }
}
