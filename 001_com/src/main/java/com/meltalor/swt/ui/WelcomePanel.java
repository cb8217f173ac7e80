package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The page the main window shows while no business file is open: a tile for each of the file
 * actions (new, open, sample, exit) and one for each recently opened file, built with the Home
 * view's MenuEntry tiles.
 */
class WelcomePanel {
    private static final int LEFT = 40, TOP = 40, WIDTH = 300, HEIGHT = 50, STEP = 60;

    final FileImportAction actions;
    final Composite panel;
    private int row;

    WelcomePanel(Composite parent, FileImportAction actions) {
        this.actions = actions;
        panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new FillLayout());
        refresh();
    }

    Composite getPanel() {
        return panel;
    }

    /**
     * Builds the tiles again, so the recent files follow the last file opened.
     */
    void refresh() {
        Control[] children = panel.getChildren();
        for (int i = 0; i < children.length; i++)
            children[i].dispose();
        MenuEntry tiles = new MenuEntry(panel, WIDTH, HEIGHT);
        row = 0;
        add(tiles, actions.newFileAction, ImageResource.NEW_COMPANY_LARGE);
        add(tiles, actions.openAction, ImageResource.OPEN_COMPANY_LARGE);
        List files = RecentFiles.getRecentFiles();
        for (Iterator i = files.iterator(); i.hasNext(); ) {
            File file = (File) i.next();
            tiles.addEntry(LEFT, TOP + STEP * row++, file.getName(), ImageResource.OFFICE_BUILDING_LARGE,
                new RecentFileAction(actions, file));
        }
        add(tiles, actions.openSampleAction, ImageResource.SAMPLE_COMPANY_LARGE);
        add(tiles, actions.exitAction, ImageResource.EXIT_LARGE);
        tiles.panel.setBounds(new Rectangle(LEFT - 10, TOP - 10, WIDTH + 20, STEP * row + 10));
        panel.layout(true);
    }

    private void add(MenuEntry tiles, Action2 action, ImageResource icon) {
        tiles.addEntry(LEFT, TOP + STEP * row++, action.getName().replace("&", ""), icon, action);
    }
}
