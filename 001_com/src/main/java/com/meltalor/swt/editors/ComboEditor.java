/*
 * Binds a SmartComboPanel to an ItemEditor. The combo lists the owner's entries, shows the owner's
 * name as its text, and writes edited text back by renaming the owner. The constructor checks the
 * options against the model, creates the panel and attaches its listeners. Default selection and
 * focus loss both lead to pushValue, while refresh rebuilds the list from the model and runs once
 * at the end of construction.
 */
package com.meltalor.swt.editors;

import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.smartcombo.ComboBase;
import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.swt.smartcombo.ComboItemData;
import com.meltalor.swt.smartcombo.SmartComboPanel;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.ItemEditor;
import com.meltalor.ui.NamedEntry;
import com.meltalor.ui.NamedItem;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ComboEditor {
    private final ItemEditor model;
    private final SmartComboPanel combo;

    public ComboEditor(Composite parent, NamedItem owner) {
        // The default options turn off buttons, read-only and delete, so validateOptions never
        // asks the unsupported model for canEdit or canDelete.
        this(parent, createModel(owner), createDefaultOptions());
    }

    private static ComboOptions createDefaultOptions() {
        ComboOptions options = new ComboOptions();
        options.showButtons = false;
        options.readOnly = false;
        options.showDeleteButton = false;
        options.primaryLabel = defaultPlaceholder();

        return options;
    }

    private static String defaultPlaceholder() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    private static ItemEditor createModel(NamedItem owner) {
        return new UnsupportedEditorModel(owner, null, null, null);
    }

    public ComboEditor(Composite parent, ItemEditor model, ComboOptions options) {
        // A null model fails here with IllegalArgumentException before any widget exists.
        Validate.notNull(model);
        this.model = model;

        ComboItemData data = options.createModel(parent.getDisplay());
        // Rejects buttons or read-only without canEdit, and delete without canDelete, before the
        // panel is created.
        validateOptions(model, options);

        combo = new SmartComboPanel(parent, options.style, data);

        combo.setVisibleRows(10);
        combo.setTextLimit(TextFactory.MAX_LENGTH);
        combo.addSelectionListener(new ComboDefaultSelectListener(this));
        combo.addFocusListener(new ComboFocusLostListener(this));
        combo.addListener(new ValueHolderAdapter(this, model));

        refresh();
    }

    final void pushValue() {
        // Whatever the combo shows, even empty text, becomes the owner's new name.
        model.getOwner().rename(combo.getText());
    }

    public void refresh() {
        NamedItem owner = model.getOwner();
        List<NamedEntry> ownerItems = owner.getItems();
        int index = indexOfSelected(model, ownerItems);
        // Line breaks are kept in the item text here because lineSeps is false.
        ComboItem[] newItems = toComboItems(ownerItems, combo.getDisplay(), false);
        // The owner's name becomes the combo text, whichever item index is selected.
        combo.setContents(owner.getName(), newItems, index);
        combo.setLabelText(model.getNewTitle());
        combo.setButtonToolTip(model.getEditTitle());
    }

    static int indexOfSelected(ItemEditor owner, List<NamedEntry> items) {
        // Linear scan where the first match wins. If accepts matches entries 2 and 4, the result
        // is 2, and an empty list or no match gives -1.
        for (int i = 0; i < items.size(); i++) {
            if (owner.accepts(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    static ComboItem[] toComboItems(List<NamedEntry> items, Display display, boolean lineSeps) {
        // The output keeps the input order and length, with one ComboItem per entry.
        ComboItem[] newItems = new ComboItem[items.size()];
        for (int i = 0; i < items.size(); i++) {
            NamedEntry model = items.get(i);
            String text = model.getName();
            if (lineSeps) {
                // Only when lineSeps is set are line breaks in a name replaced by the separator
                // WidgetUtils chooses.
                text = WidgetUtils.replaceLineBreaksWithSeparator(text);
            }
            String desc = model.getCode();
            ResourceManager rsm = JFaceResources.getResources(display);
            Image category = null;
            ImageResource img = model.getCategory();
            // Entries without a category get no icon. Otherwise the icon is fetched through the
            // display's shared JFace ResourceManager.
            if (img != null) {
                category = (Image) rsm.get(WidgetUtils.getIconDescriptor(img));
            }
            newItems[i] = new ComboItem(category, text, desc);
        }
        return newItems;
    }

    public void setLayoutData(Object data) {
        combo.setLayoutData(data);
    }

    public void setEnabled(boolean enabled) {
        combo.setComboEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        combo.setVisible(visible);
    }

    public boolean isVisible() {
        return combo.getVisible();
    }

    public ComboBase getCombo() {
        return combo;
    }

    /**
     * The combo as the control that the transaction list panels lay out and tab to.
     */
    public ComboBase getControl() {
        return combo;
    }

    public static void validateOptions(ItemEditor model, ComboOptions options) {
        if (options.showButtons || options.readOnly) {
            // Validate.isTrue throws IllegalArgumentException when the model refuses, and
            // read-only also requires canEdit.
            Validate.isTrue(model.canEdit());
        }
        if (options.showDeleteButton) {
            Validate.isTrue(model.canDelete());
        }
    }
}
