/*
 * Dispose listener that frees one image and one color when the banner's widget is disposed, so
 * both native resources are released together with that widget.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

class ImageColorDisposeListener implements DisposeListener {
    final BannerComposite outer;
    final Image image;
    final Color color;
    ImageColorDisposeListener(BannerComposite outer, Image image, Color color) {
        this.outer = outer;
        this.image = image; this.color = color;
    }
    public void widgetDisposed(DisposeEvent e) {
        image.dispose();
        color.dispose();
    }
}
