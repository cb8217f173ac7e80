/*
 * Recomputes a page action's enabled state on each throttle event. The action is disabled outright
 * when the page has no layout; otherwise its updateEnabled decides.
 */
package com.meltalor.logo.editor;

import com.meltalor.util.Listener2;

class PageStateListener implements Listener2 {
    final PageAction owner;

    PageStateListener(PageAction owner) {
        this.owner = owner;
    }

    public void onEvent(Object data) {
        // Checking the layout first means updateEnabled never runs without a document.
        if (owner.page.getLayout() == null) {
            owner.setEnabled(false);
        } else {
            owner.updateEnabled();
        }
    }
}
