/*
 * Property change listener that keeps one segment of a segmented button in step with an action: on
 * any property change event it asks the page template dialog to update that segment from the
 * action. The event's contents are never inspected, so every change triggers the same full update
 * of the segment.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.SegmentedButton;

class SegmentChangeListener implements IPropertyChangeListener {
  final SegmentedButton segmentButton;
  final int segmentIndex;
  final IAction action;
  final PageTemplateDialog owner;

  SegmentChangeListener(
          PageTemplateDialog owner,
          SegmentedButton segmentButton,
          int segmentIndex,
          IAction action) {
    this.owner = owner;
    this.segmentButton = segmentButton;
    this.segmentIndex = segmentIndex;
    this.action = action;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    owner.updateSegmentButton(segmentButton, segmentIndex, action);
  }
}
