/*
 * Builds a from/to date bar tied to a JournalModel. Listeners on the two date editors and on their
 * controls hold this panel, and applyFromDate and applyToDate copy the typed text into the model.
 * A period button is given a drop-down menu with one item per predefined DateRange. Whenever the
 * model reports a change, refresh copies the model's date text, status message and severity icon
 * back into the widgets, so the dates shown always come from the model.
 */
package com.meltalor.swt.journal;

import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.ui.Severity;
import com.meltalor.ledger.DateRange;
import com.meltalor.ledger.JournalModel;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * The user selects a range of dates
 */
public class DateRangePanel {

	protected JournalModel model;
	
	protected Composite panel;
	
	protected DateComboEditor fromDate;

	protected DateComboEditor toDate;

	protected CLabel statusLabel;

	public DateRangePanel(final Composite parent, final JournalModel model) {
		this.model = model;
		panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new FormLayout());	
		Label datesLabel = new Label(panel, SWT.LEFT);
		datesLabel.setText("Dated:");	
		
		fromDate = new DateComboEditor(
				panel, SWT.LEFT | SWT.BORDER);

		fromDate.getModel().addListener(new StringCallback(this));
		fromDate.getControl().addTraverseListener(new TabKeyTraverseHandler(this));
		
		Label dateDivider = new Label(panel, SWT.LEFT);
		dateDivider.setText("to");
		
		toDate = new DateComboEditor(panel,
				SWT.LEFT | SWT.BORDER);

		toDate.getModel().addListener(new TextCallback(this));
		this.toDate.getControl().addTraverseListener(new EnterKeyTraverseHandler(this));

		final Button period = SwtHackUtils.createPeriodButton(
				panel);
		
		statusLabel = new CLabel(panel, SWT.LEFT);
		
		FormData datesLabelData = new FormData();
		datesLabelData.left = new FormAttachment(0, 5);
		// Every control is centred vertically on the from-date control, so that control sets the
		// row's line.
		datesLabelData.top = new FormAttachment(fromDate.getControl(), 0, SWT.CENTER);
		datesLabel.setLayoutData(datesLabelData);
		
		FormData dividerData = new FormData();
		dividerData.left = new FormAttachment(fromDate.getControl(), 5);
		dividerData.top = new FormAttachment(fromDate.getControl(), 0, SWT.CENTER);
		dateDivider.setLayoutData(dividerData);

		FormData toDateData = new FormData();
		toDateData.left = new FormAttachment(dateDivider, 5);
		toDateData.top = new FormAttachment(fromDate.getControl(), 0, SWT.CENTER);
		// The to-date field runs from 5 pixels after the divider to 105 pixels past the divider's
		// right edge, about 100 pixels wide, and sits 5 pixels above the panel's bottom.
		toDateData.right = new FormAttachment(dateDivider, 105, SWT.RIGHT);
		toDateData.bottom = new FormAttachment(100, -5);
		toDate.getControl().setLayoutData(toDateData);

		FormData periodData = new FormData();
		// The gap before the period button is 10 pixels on Mac and 5 elsewhere.
		periodData.left = new FormAttachment(toDate.getControl(), SwtHackUtils
				.isMac ? 10 : 5);
		periodData.top = new FormAttachment(fromDate.getControl(), 0, SWT.CENTER);
		period.setLayoutData(periodData);

		FormData statusData = new FormData();
		statusData.left = new FormAttachment(period, 15);
		statusData.top = new FormAttachment(fromDate.getControl(), 0, SWT.CENTER);
		// The status label stretches from 15 pixels after the period button to the panel's right
		// edge.
		statusData.right = new FormAttachment(100, 0);
		statusLabel.setLayoutData(statusData);
		
		final Menu menu = new Menu(panel);
		populateMenu(model, menu);
		period.addSelectionListener(new MenuDropdownHandler(this, period, menu));
		
		// The model listener is added last, after every widget exists.
		model.getChanges().addListener(new RefreshCallback(this));
	}

	void applyFromDate(JournalModel model2) {
		model2.setFromDate(fromDate.getText());
	}

	final void applyToDate(JournalModel model2) {
		model2.setToDate(this.toDate.getText());
	}

	private void populateMenu(final JournalModel model, final Menu menu) {
		DateRange[] ranges = DateRange.VALUES;

		// Each DateRange value gets one push item labelled with its label field, and that item's
		// handler holds both the model and the range.
		for (int i = 0; i < ranges.length; i++) {
			final DateRange range = ranges[i];
			MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
			menuItem.setText(range.label);
			menuItem.addSelectionListener(new ColumnSelectionHandler(this, model, range));
		}
	}

	protected void refresh() {
		fromDate.setDateText(model.getFromText());
		toDate.setDateText(model.getToText());
		statusLabel.setText(model.getMessage());
		statusLabel.setImage(iconFor(model.getStatus()));
		// Lays out the grandparent composite, so a change in the status text or icon size can
		// resize the panel within the surrounding window.
		panel.getParent().getParent().layout();
	}

	/**
	 * Only error and warning severities map to a JFace image; any other severity returns null,
	 * which leaves the status label without an icon.
	 */
	private Image iconFor(Severity severity) {
		if (severity.equals(Severity.ERROR)) {
			return JFaceResources
					.getImage("dialog_message_error_image");
		} else if (severity.equals(Severity.WARNING)) {
			return JFaceResources
					.getImage("dialog_messasge_warning_image");
		} else {
			return null;
		}
	}
}
