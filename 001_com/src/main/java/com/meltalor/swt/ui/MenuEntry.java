package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;
import com.meltalor.swt.HoverButton;
import com.meltalor.swt.TiledLabel;
import com.meltalor.ui.ImageResource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The tiles of the Home view: large buttons on the tiled background, each running an action.
 * label fills the parent and draws the title; panel is the frame holding the tiles, placed by the
 * view. Tile positions are given in the parent's coordinates.
 */
public class MenuEntry implements Listener {
    public final TiledLabel label;
    public final TiledLabel panel;
    final int width;
    final int height;
    private final List<HoverButton> buttons = new ArrayList<HoverButton>();
    private final List<Point> positions = new ArrayList<Point>();

    public MenuEntry(Composite parent, int width, int height) {
        this.width = width;
        this.height = height;
        ResourceManager resources = JFaceResources.getResources(parent.getDisplay());
        Image tile = resources.createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.BACKGROUND));
        label = new TiledLabel(parent);
        label.setTileImage(tile);
        panel = new TiledLabel(label);
        panel.setTileImage(tile);
        panel.addListener(SWT.Move, this);
        panel.addListener(SWT.Resize, this);
    }

    public void addEntry(int x, int y, String text, ImageResource icon, Action2 action) {
        HoverButton button = new HoverButton(panel);
        button.setLabel(text);
        button.setIcon(JFaceResources.getResources(panel.getDisplay())
            .createImageWithDefault(WidgetUtils.getIconDescriptor(icon)));
        // A view without that action shows the tile disabled.
        button.setEnabled(action != null);
        if (action != null)
            button.addSelectionListener(new CursorWaitListener(this, button, action));
        buttons.add(button);
        positions.add(new Point(x, y));
        place(button, x, y);
    }

    /**
     * The frame moved or changed size: the tiles keep their places in the parent.
     */
    public void handleEvent(Event event) {
        for (int i = 0; i < buttons.size(); i++) {
            Point p = positions.get(i);
            place(buttons.get(i), p.x, p.y);
        }
    }

    private void place(HoverButton button, int x, int y) {
        Rectangle frame = panel.getBounds();
        button.setBounds(x - frame.x, y - frame.y, width, height);
    }
}
