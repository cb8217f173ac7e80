/*
 * Label provider for a table that mixes String headings with AbstractPanel rows. Headings show
 * their own text and no image; panel rows show their title and a padded icon chosen by panel type.
 */
package com.meltalor.swt.ui;

import com.meltalor.reports.AbstractPanel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.SwtHackUtils;

class ImageLabelProvider extends ColumnLabelProvider {
    final ItemTableView tableView;

    ImageLabelProvider(ItemTableView itemTableView) {
        tableView = itemTableView;
    }

    @Override
    public String getText(Object element) {
        if (element instanceof String)
            return (String) element;  // heading
        // Any element other than a String or an AbstractPanel fails this cast.
        return ((AbstractPanel) element).title;
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof String) {
            return null;  // heading
        }
        ImageDescriptor imageDescriptor = WidgetUtils.getIconDescriptor(((AbstractPanel) element).panelType);
        // The horizontal padding is 3 pixels on Vista or later and 1 pixel otherwise.
        int hEdge = SwtHackUtils.isAtLeastVista ? 3 : 1;
        PaddedImageDescriptor paddedImageDescriptor = new PaddedImageDescriptor(imageDescriptor, 5, 3, hEdge, hEdge);
        // The display's shared JFace resource manager caches the image for the descriptor, and
        // createImageWithDefault falls back to a default image if the descriptor cannot be loaded.
        return JFaceResources.getResources(tableView.viewer.getTable().getDisplay()).createImageWithDefault(paddedImageDescriptor);
    }
}
