/*
 * Canvas that paints a background image and repeats the image's rightmost strip across any extra
 * width. It fills the area below the image with the GC's background color and draws a centered
 * string on top. paintTiled takes an offset so HoverButton can repaint the part of this background
 * that lies under it into its own GC.
 */
package com.meltalor.swt;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class TiledLabel extends Canvas {
    private Image image = null;
    private String text = ""; //$NON-NLS-1$
    private Point textCenter = new Point(0, 0);
    /**
     * The text color and font start as the control's own at construction.
     */
    private Color textColor = getForeground();
    private Font textFont = getFont();
    /**
     * Alpha applies to the string only, in the 0..255 range that GC.setAlpha takes.
     */
    private int textAlpha = 255;

    public TiledLabel(Composite parent) {
        super(parent, SWT.NO_BACKGROUND);
        setBackgroundMode(SWT.INHERIT_FORCE);
        addPaintListener(new BackgroundPaintListener(this));
    }

    /**
     * The setters only store values; nothing is redrawn until the next paint.
     */
    public void setTileImage(Image image) {
        this.image = image;
    }

    public void setText(String text) {
        Validate.notNull(text);
        this.text = text;
    }

    public void setTextCenter(Point point) {
        Validate.notNull(point);
        this.textCenter = point;
    }

    public void setTextColor(Color color) {
        Validate.notNull(color);
        this.textColor = color;
    }

    public void setTextFont(Font font) {
        Validate.notNull(font);
        this.textFont = font;
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    /**
     * dx, dy is the caller's GC origin within this label: the label passes 0,0 and HoverButton
     * passes its own position.
     */
    void paintTiled(GC gc, int dx, int dy) {
        Point size = getSize();
        // Without an image the whole control is filled with the background color and the text is
        // skipped.
        if (image == null) {
            gc.fillRectangle(0, 0, size.x, size.y);
            return;
        }
        // Only the clipped area of the image is copied.
        Rectangle rect = gc.getClipping(); 
        int clipRight = rect.x + rect.width;
        final int tileWidth = 50;
        final int tileHeight = image.getBounds().height;
        int imageWidth = image.getBounds().width;
        int imageHeight = image.getBounds().height;
        
        // Example: a 300x80 image with clip (10,5,400,50) at dx=dy=0 copies from source (10,5)
        // with width min(400,290) = 290 and height min(50,75) = 50.
        if (rect.x + dx < imageWidth
            && rect.y + dy < imageHeight) {
            
            rect.width = Math.min(rect.width, imageWidth - rect.x - dx);
            rect.height = Math.min(rect.height, imageHeight - rect.y - dy);
            
            gc.drawImage(image,
                rect.x + dx, rect.y + dy,
                rect.width, rect.height,
                rect.x, rect.y,
                rect.width, rect.height);
        }
        
        // Past the image width, the rightmost strip (50 pixels, or the whole image if it is
        // narrower) is scaled to 50 wide and drawn every 50 pixels up to the control width or the
        // clip's right edge.
        for (int i = imageWidth; i < size.x && i < clipRight; i += tileWidth) {
            gc.drawImage(image, Math.max(0, imageWidth - tileWidth), 0, Math.min(tileWidth, imageWidth), imageHeight, i, 0, tileWidth, tileHeight);
        }
        
        // Any height below the image is filled with the background color.
        int rectHeight = size.y - imageHeight;
        if (rectHeight > 0) {
            gc.fillRectangle(0, imageHeight, size.x, rectHeight);
        }
        gc.setFont(textFont);
        gc.setForeground(textColor);
        gc.setAlpha(textAlpha);
        // Example: a 60x14 extent centered at (100,40) is drawn from (70,33).
        Point textSize = gc.stringExtent(text);
        gc.drawString(text, textCenter.x - textSize.x/2, textCenter.y - textSize.y/2, true);
    }
}
