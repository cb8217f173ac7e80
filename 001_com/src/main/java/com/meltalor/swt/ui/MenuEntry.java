package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;
import com.meltalor.swt.HoverButton;
import com.meltalor.swt.TiledLabel;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * The tiles of the Home view: large buttons on the tiled background, each running an action.
 * label fills the parent and draws the title; panel is the frame drawn behind the tiles, placed by
 * the view. Tile positions are given in the parent's coordinates.
 */
public class MenuEntry {
    public final TiledLabel label;
    public final TiledLabel panel;
    final int width;
    final int height;

    public MenuEntry(Composite parent, int width, int height) {
        this.width = width;
        this.height = height;
        ResourceManager resources = JFaceResources.getResources(parent.getDisplay());
        Image tile = resources.createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.BACKGROUND));
        label = new TiledLabel(parent);
        label.setTileImage(tile);
        panel = new TiledLabel(label);
        panel.setTileImage(tile);
    }

    public void addEntry(int x, int y, String text, ImageResource icon, Action2 action) {
        HoverButton button = new HoverButton(label);
        button.moveAbove(panel);
        button.setLabel(text);
        button.setIcon(JFaceResources.getResources(panel.getDisplay())
            .createImageWithDefault(WidgetUtils.getIconDescriptor(icon)));
        // A view without that action shows the tile disabled.
        button.setEnabled(action != null);
        if (action != null)
            button.addSelectionListener(new CursorWaitListener(this, button, action));
        button.setBounds(x, y, width, height);
    }
}
