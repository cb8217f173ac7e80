package com.meltalor.swt.editors;

/**
 * Preset {@link ComboOptions} for picking a VAT rate: a plain list, without buttons, delete or
 * "New ...".
 */
public class ComboSettingsOptions extends ComboOptions {
    public ComboSettingsOptions() {
        primaryLabel = "Standard 17.5%";
        showButtons = false;
        showDeleteButton = false;
    }
}
