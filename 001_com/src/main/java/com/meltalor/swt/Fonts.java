/*
 * Static access to fonts held in the shared JFace font registry. The put methods register font
 * data under a key, and the get methods look a key up, with shortcuts for the two standard JFace
 * keys and four application keys. Fonts from the registry are owned by the registry, not by
 * callers.
 */
package com.meltalor.swt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class Fonts {
    public static final Font getFont(String key) {
        return JFaceResources.getFontRegistry().get(key);
    }
    
    public static void putFont(String key, FontData data) {
        // Putting under an existing key replaces that key's entry.
        JFaceResources.getFontRegistry().put(key, new FontData[] {data});
    }
    
    public static void putFont(String key, String name, int height, int style) {
        JFaceResources.getFontRegistry().put(key, new FontData[] {new FontData(name, height, style)});
    }

    
    public static final Font getDialogFont() {
        return getFont(JFaceResources.DIALOG_FONT);
    }
    
    public static final Font getDefaultFont() {
        return getFont(JFaceResources.DEFAULT_FONT);
    }
    
    /**
     * The application keys must be put before use, since an unregistered key returns whatever the
     * registry falls back to.
     */
    public static final Font getTableFont() {
        return getFont("com.meltalor.tablefont"); //$NON-NLS-1$
    }
    
    public static final Font getMessageFont() {
        return getFont("com.meltalor.messagefont"); //$NON-NLS-1$
    }
    
    public static final Font getButtonFont() {
        return getFont("com.meltalor.buttonfont"); //$NON-NLS-1$
    }
    
    public static final Font getHeaderFont() {
        return getFont("com.meltalor.headerfont"); //$NON-NLS-1$
    }
}
