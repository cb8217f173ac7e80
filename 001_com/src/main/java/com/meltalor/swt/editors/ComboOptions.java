package com.meltalor.swt.editors;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.smartcombo.ComboItemData;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Options for building a combo and its {@link ComboItemData}.
 */
public class ComboOptions {
    /**
     * Widget style of the combo. The default is {@link SWT#BORDER}.
     */
    public int style = SWT.BORDER;

    /**
     * Set true to make the combo read only.
     */
    public boolean readOnly = false;

    /**
     * Set false to hide the edit buttons.
     */
    public boolean showButtons = true;

    /**
     * Set false to hide the delete button.
     */
    public boolean showDeleteButton = true;

    /**
     * label of the first item slot
     */
    public String primaryLabel = null;

    /**
     * label of the second item slot
     */
    public String secondaryLabel = null;

    /**
     * the key of an existing selection to initialize the combo
     */
    public String selectedValue = null;

    /**
     * Creates a combo data object that includes main two labels. Does not apply {@link #selectedValue}.
     */
    public ComboItemData createModel(Display display) {
        ComboItemData model = new ComboItemData();
        // ComboItemData must provide at least two item slots.
        model.items[0].label = primaryLabel;
        model.items[1].label = secondaryLabel;

        // Images come from the display's shared resource manager, with a default image if loading
        // fails.
        ResourceManager rsm = JFaceResources.getResources(display);

        if (showDeleteButton) {
            ImageDescriptor del = WidgetUtils.getIconDescriptor(ImageResource.DELETE);
            model.menuImage = (rsm.createImageWithDefault(del));
            model.menuText = "Delete";
        }

        // Read-only mode clears the label text and sets checked.
        if (readOnly) {
            model.labelText = "";
        }

        if (showButtons) {
            // With buttons shown, the edit-lookup icons fill image and disabledImage.
            model.tooltip = "";
            ImageDescriptor editLookup = WidgetUtils.getIconDescriptor(ImageResource.EDIT_LOOKUP);
            model.image = (rsm.createImageWithDefault(editLookup));
            ImageDescriptor edisIcon = WidgetUtils.getIconDescriptor(ImageResource.EDIT_LOOKUP_DISABLED);
            model.disabledImage = (rsm.createImageWithDefault(edisIcon));

        }
        model.checked = readOnly;

        return model;
    }

    public boolean hasSelectedValue() {
        return selectedValue != null;
    }
}
