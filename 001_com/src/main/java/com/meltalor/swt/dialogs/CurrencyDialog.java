/*
 * Provides a dialog for the currency symbol and number format, backed by CurrencySettings. The
 * constructor calls create(), which runs createDialogArea, so the text field and combo exist
 * before anything fills them. It then sizes the shell, loads the stored values, styles the buttons
 * and fills in the combo's example texts. The symbol field carries a TextChangeListener. On OK the
 * trimmed symbol is checked, and only a valid one is saved along with the format, followed by a
 * restart notice.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.settings2.CurrencySettings;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for editing the currency symbol and format. 
 *
 */
public class CurrencyDialog extends Dialog {

	/**
	 * Create the dialog
	 * 
	 * @param parent the parent shell
	 */
	public CurrencyDialog(final Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// symbolText and formatCombo are assigned only inside createDialogArea, so nothing below
		// could work before this call.
		create();
		getShell().setImages(parent.getImages());
		getShell().setText("Currency");
		// Packing around a fixed five-character text makes the dialog width independent of the
		// stored symbol, which replaces it right after.
		symbolText.setText("12345"); // placeholder text while packing the shell
		getShell().pack();
		
		final String symbol = CurrencySettings.currencySymbol();
		symbolText.setText(symbol);
		// Puts the caret after the last character with nothing selected.
		symbolText.setSelection(symbol.length(), symbol.length());
		
		final boolean euFormat = CurrencySettings.isEuFormat();
		// Index 1 is European and 0 is Default, the same mapping that okPressed reads back.
		formatCombo.select(euFormat ? 1 : 0);
		
		setupButtons();
		// Replaces both placeholder items. With symbol "£" they read "Default: £1,000.00" and
		// "European: £1.000,00".
		updateExamples();
	}
	
	private void setupButtons() {
		final Font font = Fonts.getButtonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(font);
		getButton(IDialogConstants.OK_ID).setFont(font);
		if (SwtHackUtils.isMac) {
			getButton(IDialogConstants.OK_ID).setText("Save");
		}
	}

	/**
	 * Refresh the examples in the combo box to reflect the selected currency.
	 */
	final void updateExamples() {
		final String symbol = getSymbol();
		formatCombo.setItem(0, "Default: " + symbol + "1,000.00");
		formatCombo.setItem(1, "European: " + symbol + "1.000,00");
	}
	
	private String getSymbol() {
		// Surrounding spaces are dropped, so " $ " is checked and saved as "$".
		return symbolText.getText().trim();
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite outer = (Composite) super.createDialogArea(parent);
		final GridLayout layout = new GridLayout(2, false);
		
		if (SwtHackUtils.isMac) {
			layout.marginWidth     = 25;
			layout.marginTop       = 25;
			layout.marginBottom    = 10;
			layout.marginHeight    = 0;
			layout.horizontalSpacing = 8;
			layout.verticalSpacing = 15;
		} else {
			layout.marginWidth = 15;
			layout.marginHeight = 15;
			layout.horizontalSpacing = 5;
			layout.verticalSpacing = 10;
		}
		
		outer.setLayout(layout);
		
		Label symbolLabel = new Label(outer, SWT.NONE);
		symbolLabel.setText("Currency Symbol:");
		
		symbolText = new Text(outer, SWT.BORDER);
		symbolText.addModifyListener(new TextChangeListener(this));
		
		final Label formatLabel = new Label(outer, SWT.NONE);
		formatLabel.setText("Currency Format:");
		
		formatCombo = new Combo(outer, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Two items must exist so that updateExamples can setItem at indexes 0 and 1. Their texts
		// are overwritten there.
		formatCombo.add("");
		formatCombo.add("European;  ABC1.000,00");
		
		return outer;
	}
	
	protected Point getInitialSize() {
		return new Point(400, 300);
	}

	/**
	 * Save the selected values. 
	 */
	@Override
	protected void okPressed() {
		final String symbol = getSymbol();
		final boolean euFormat = formatCombo.getSelectionIndex() == 1;
		// Commas and dots are the separators in both formats, so a symbol such as "Rs." is
		// refused. The message is shown and the dialog stays open.
		if ((symbol.indexOf(',') != -1) || (symbol.indexOf('.') != -1)) {
			WidgetUtils.showMessage(getShell(), "Error", "Invalid Symbol: " + symbol);
		} else {
			CurrencySettings.setCurrencySymbol(symbol);
			CurrencySettings.setEuFormat(euFormat);
			// Settings are already stored when this notice appears; the dialog then closes.
			WidgetUtils.showMessageBox(getShell(), "Restart Required", 
					"You must restart Solar Accounts for currency changes to take effect.", SWT.ICON_INFORMATION);
			super.okPressed();
		}
	}
		
	private Text   symbolText;
	private Combo  formatCombo;
}
