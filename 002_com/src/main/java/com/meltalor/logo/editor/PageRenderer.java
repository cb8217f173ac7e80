/*
 * Paints a PageLayout2 with SWT. drawPage builds a transform that maps layout coordinates into a
 * target rectangle, then calls drawContent. drawContent draws the images, then the text labels,
 * then the lines, so each later kind paints over the earlier ones. Images made from ImageBytes are
 * cached across calls and stay alive until clear disposes them. fitRectangle is a separate helper
 * that computes a centered rectangle keeping a document's aspect ratio.
 */
package com.meltalor.logo.editor;

import com.meltalor.ledger2.ImageBytes;
import com.meltalor.layout.Line;
import com.meltalor.layout.PageImage;
import com.meltalor.layout.PageLayout2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.TextLabel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.SwtGraphicsUtil;
import org.eclipse.swt.graphics.Transform;

/**
 * Renders page layouts to a rectangle.
 */
public class PageRenderer {
    /**
     * Keyed by the ImageBytes object. Each value is a native image that has to be disposed, which
     * clear does.
     */
    private final Map imageCache = new HashMap();
    
    /**
     * Draws the layout scaled into the target rectangle. The GC is left
     * in advanced mode with the scaling transform applied.
     */
    public void drawPage(GC gc, PageLayout2 source, Rectangle target) {
        // The Transform is released in finally, so it is freed even if drawing throws.
        Transform t = createTransform(source, target, gc.getDevice());
        // Transforms need advanced graphics, so advanced mode is switched on before the transform
        // is set.
        gc.setAdvanced(true);
        gc.setTransform(t);
        try {
            drawContent(gc, source);
        } finally {
            t.dispose();
        }
    }

    public void drawContent(GC gc, PageLayout2 source) {
        Device device = gc.getDevice();
        gc.setForeground(device.getSystemColor(SWT.COLOR_BLACK));
        for (Iterator i = source.getFrames().iterator(); i.hasNext();) {
            PageImage pageImage = (PageImage) i.next();
            // Reuses the cached native image when the same ImageBytes has been drawn before.
            Image image = imageFor(device, pageImage.bytes);
            Rectangle sourceRect = image.getBounds();
            Rect area = pageImage.area;
            try {
                // Stretches the whole source image into the frame area, truncating the area's
                // coordinates to int.
                gc.drawImage(image, 0, 0, sourceRect.width, sourceRect.height,
                    (int) area.x, (int) area.y, (int) area.width, (int) area.height);
            } catch (IllegalArgumentException e) {
                Rectangle gdipBound = SwtGraphicsUtil.getGdipBound(image);
                throw new RuntimeException("srcBounds=" + sourceRect + ", gdipBounds=" + gdipBound, e);
            }
        }
        // draw in the text
        FontCache swtFonts = new FontCache(device, 1.0F);
        ColorCache swtColors = new ColorCache(device);
        for (Iterator i = source.getTexts().iterator(); i.hasNext();) {
            TextLabel label = (TextLabel) i.next();
            gc.setFont(swtFonts.getFont(label.getFont()));
            gc.setForeground(swtColors.getColor(label.getFont().getColor()));
            // Text is drawn at the label's position truncated to int, with a transparent
            // background.
            int[] bounds = new int[] {(int) label.getPosition().x, (int) label.getPosition().y};
            gc.drawString(label.getText(), bounds[0], bounds[1], true);
        }
        swtFonts.dispose();
        swtColors.dispose();
        // Resets the foreground to black because the text loop left the last label's color in
        // place.
        gc.setForeground(device.getSystemColor(SWT.COLOR_BLACK));
        // Square caps extend each line past its end points by half its width, so lines that meet
        // at a corner overlap there.
        gc.setLineCap(SWT.CAP_SQUARE);
        for (Iterator i = source.getBoxes().iterator(); i.hasNext();) {
            Line line = (Line) i.next();
            drawLine(gc, line);
        }
    }

    public static Transform createTransform(PageLayout2 source, Rectangle target, Device dev) {
        Transform transform = new Transform(dev);
        // Separate x and y scales stretch the layout to fill the target exactly: a 200 by 100
        // layout drawn into 400 by 300 is scaled by 2 and 3.
        float scaleX = target.width / source.getSize().x;
        float scaleY = target.height / source.getSize().y;
        // Translating before scaling maps a layout point p to the target origin plus p times the
        // scale.
        transform.translate(target.x, target.y);
        transform.scale(scaleX, scaleY);
        return transform;
    }

    public void clear() {
        // Disposes every cached native image and then empties the map; the next draw loads the
        // images again from their bytes.
        for (Iterator i = imageCache.values().iterator(); i.hasNext();) {
            Image image = (Image) i.next();
            image.dispose();
        }
        imageCache.clear();
    }

    private Image imageFor(Device dev, ImageBytes pageImage) {
        Image image = (Image) imageCache.get(pageImage);
        if (image == null) {
            image = new Image(dev, pageImage.loadImageData());
            imageCache.put(pageImage, image);
        }
        return image;
    }

    static void drawLine(GC gc, Line line) {
        // The width is rounded, so 0.4 becomes 0 and 1.5 becomes 2.
        gc.setLineWidth(Math.round(line.getWidth()));
        gc.drawLine((int) line.getStart().x, (int) line.getStart().y, (int) line.getEnd().x, (int) line.getEnd().y);
    }
    
    public static Rectangle fitRectangle(Rectangle target, Rectangle content, Point documentSize) {
        // The area to fill is the sum of the target and content sizes. For example, target 300x200
        // plus content 100x0 gives 400x200.
        Rectangle fittingBounds = new Rectangle(0, 0, target.width + content.width, target.height + content.height);
        
        float zoomX = (float) fittingBounds.width / documentSize.x;
        float zoomY = (float) fittingBounds.height / documentSize.y;
        // The smaller zoom keeps the whole document inside the area. A 800x200 document in 400x200
        // gives zoomX 0.5 and zoomY 1.0, so zoom is 0.5 and the result is 400x100.
        float zoom = Math.min(zoomX, zoomY);
        
        // compute new dimensions
        int width = Math.round(zoom * documentSize.x);
        int height = Math.round(zoom * documentSize.y);
        // center in the target area
        int x = target.x + (fittingBounds.width - width) / 2;
        int y = target.y + (fittingBounds.height - height) / 2;
        return new Rectangle(x, y, width, height);
    }
}
