package com.meltalor.swt.editors;

/**
 * Preset {@link ComboOptions} for a read-only combo without buttons.
 */
public class NetTermsOptions extends ComboOptions {
    /**
     * Style 0 drops the default border. showDeleteButton keeps its inherited value of true, so the
     * model must allow delete.
     */
    public NetTermsOptions() {
        primaryLabel = "Net 30 Days Really Long credit terms";

        showButtons = false;
        readOnly = true;
        style = 0;
    }
}
