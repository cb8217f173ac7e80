/*
 * Four menu presentation styles; values2 just returns values(), a fresh array on every call.
 */
package com.meltalor.swt.ui;

public enum MenuStyle {

    MENU,
    CONTEXT_MENU,
    TOOLBAR,
    LARGE_TOOLBAR;

    public static final MenuStyle[] values2() {
        return values();
    }

}
