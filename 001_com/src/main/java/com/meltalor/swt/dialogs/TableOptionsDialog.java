/*
 * Shows a two-tab dialog. The Columns tab has one checkbox per table column, each tagged with its
 * LayoutTag, and the Font tab describes the chosen table font and opens a FontDialog to change it.
 * The constructor copies the caller's column set to preselect the checkboxes. Font edits go into a
 * TextStyleBinder at once, while the column set is rebuilt from the checkboxes only when OK is
 * pressed. Callers read the results through getSelectedColumns and getTableSettings.
 */
package com.meltalor.swt.dialogs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import com.meltalor.layout.ReportFont;
import com.meltalor.documents.LayoutTag;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

/**
 * Allows the user to modify table options, such as the visible columns and font.
 */
public class TableOptionsDialog extends Dialog {

    private Text fontText;
    private TextStyleBinder fontSettings;
    /**
     * Holds every column checkbox; each one stores its LayoutTag as widget data, which okPressed
     * reads back.
     */
    private Set columnButtons = new HashSet();
    /**
     * Holds the caller's initial selection until OK replaces it with the ticked columns. After
     * Cancel it still equals the initial set.
     */
    private Set selectedColumns;

    public TableOptionsDialog(Shell shell, ReportFont defaults, Set selections) {
    	super(shell);
    	// The set is copied, so the set the caller passed in is never changed by this dialog.
    	selectedColumns = new HashSet(selections);
    	
        create();
        getShell().setImages(shell.getImages());
        getShell().pack();
        getShell().setText("Table Options");
        applyFonts();
        
        // The binder needs fontText, which exists only after create() has built the dialog area,
        // so the binder is made here rather than before create().
        fontSettings = new TextStyleBinder(fontText, defaults);
        updateFontText();
    }
    
    private void updateFontText() {
    	FontData data = fontSettings.getFontData();
        // For example, a 10-point bold Serif font reads "Serif 10 point (Bold)"; other style bits,
        // such as italic, are not shown.
        String fontDescription = data.getName() + " " + data.getHeight() + " " + "point";
        if((data.getStyle() & SWT.BOLD) != 0) fontDescription += " (Bold)";
        fontText.setText(fontDescription);
    }

    private void applyFonts() {
        Font font = Fonts.getButtonFont();
        getButton(CANCEL).setFont(font);
        getButton(OK).setFont(font);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
    	Composite result = (Composite) super.createDialogArea(parent);
    	// Reuses the default dialog area's GridLayout but keeps its vertical margin only at the
    	// top, which removes the bottom margin.
    	GridLayout layout = (GridLayout) result.getLayout();
    	layout.marginTop = layout.marginHeight;
    	layout.marginHeight = 0;
    	
        TabFolder folder = new TabFolder(result, SWT.TOP);

        TabItem columnsTab = new TabItem(folder, SWT.NONE);
        columnsTab.setText("Columns");

        TabItem fontTab = new TabItem(folder, SWT.NONE);
        fontTab.setText("Font");
        
        // super.createDialogArea is reused to build each page with the standard dialog composite;
        // the page's layout is then replaced.
        Composite columnsPage = (Composite) super.createDialogArea(folder);
        GridLayout columnsLayout = new GridLayout(1, true);
        columnsLayout.marginWidth = 15;
        columnsLayout.marginHeight = 0;
        columnsLayout.marginTop = 5;
        columnsLayout.marginBottom = 10;
        columnsLayout.verticalSpacing = 10;
        columnsPage.setLayout(columnsLayout);
        
        Label label = new Label(columnsPage, SWT.LEFT);
        label.setLayoutData(new GridData());
        label.setText("Show columns:");
        
        Composite box = new Composite(columnsPage, SWT.NONE);
        // With two columns, the five checkboxes fill the rows in order: Quantity and Description,
        // then Unit Price and Line Total, then VAT alone.
        GridLayout layout2 = new GridLayout(2, false);
        layout2.marginHeight = 0;
        layout2.horizontalSpacing = 10;
        layout2.marginWidth = 0;
        box.setLayout(layout2);
        
        createColumnCheckbox(box, "Quantity", LayoutTag.QUANTITY_COL);
        Button descriptionCheckbox = createColumnCheckbox(box, "Description (required)", LayoutTag.DESCRIPTION_COL);
        createColumnCheckbox(box, "Unit Price", LayoutTag.UNIT_PRICE_COL);
        createColumnCheckbox(box, "Line Total", LayoutTag.TOTAL_COL);
        createColumnCheckbox(box, "VAT", LayoutTag.TAX_COL);

        // Description is required, so this listener turns its checkbox back on whenever it is
        // cleared.
        descriptionCheckbox.addSelectionListener(new KeepSelectedListener(this, descriptionCheckbox));
        
        Composite fontPage = (Composite) super.createDialogArea(folder);
        GridLayout fontLayout = new GridLayout(2, false);
        fontLayout.marginWidth = 10;
        fontLayout.marginHeight = 0;
        fontLayout.marginTop = 10;
        fontLayout.marginBottom = 10;
        fontLayout.verticalSpacing = 2;
        fontPage.setLayout(fontLayout);

        Label fontLabel = new Label(fontPage, SWT.NONE);
        fontLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fontLabel.setText("Font:");
        
        ActionSelectionAdapter listener = new ActionSelectionAdapter(this);
        // macOS gets a small push button and other platforms get a link; both fire the same
        // listener.
        if(SwtHackUtils.isMac) {
            Button editButton = new Button(fontPage, SWT.PUSH);
            editButton.setText("Edit Font…");
            SwtHackUtils.setSmallSize(editButton);
            editButton.setFont(Fonts.getMessageFont());
            editButton.addSelectionListener(listener);
        } else {
            Link fontButton = new Link(fontPage, SWT.NONE);
            fontButton.setText("<a>Edit Font</a>");
            fontButton.addSelectionListener(listener);
        }

        fontText = new Text(fontPage, SWT.MULTI|SWT.BORDER|SWT.LEFT);
        fontText.setEditable(false);
        GridData td = new GridData(GridData.FILL_BOTH);
        td.widthHint = 250;
        td.heightHint = 60;
        td.horizontalSpan = 2;
        fontText.setLayoutData(td);
        if(SwtHackUtils.isMac) WidgetUtils.setGrayBackground(fontText);
        
        Label info = new Label(fontPage, SWT.LEFT);
        info.setText("Note: This font is also used by other fields");
        GridData grid = new GridData();
        grid.horizontalSpan = 2;
        grid.verticalIndent = 2;
        info.setLayoutData(grid);
        info.setFont(Fonts.getMessageFont());

        columnsTab.setControl(columnsPage);
        fontTab.setControl(fontPage);
        
        return result;
    }

    /**
     * Opens a FontDialog preset with the current font and colour. open() returns null on Cancel,
     * in which case nothing changes.
     */
    final void chooseFont() {
        FontDialog dialog = new FontDialog(getShell(), SWT.NONE);
        dialog.setText("Select Font");
        dialog.setFontList(new FontData[] { fontSettings.getFontData() });
        dialog.setRGB(fontSettings.getColor());
        FontData data = dialog.open();
        if(data != null) {
            fontSettings.setFontAndColor(data, dialog.getRGB());
            updateFontText();
        }
    }

    private Button createColumnCheckbox(Composite parent, String text, LayoutTag dataType) {
        Button button = new Button(parent, SWT.CHECK);
        button.setText(text);
        button.setSelection(true);
        button.setFont(Fonts.getDialogFont());
        button.setData(dataType);
        // The initial tick comes from the caller's selection, so a column not in that set starts
        // unticked.
        button.setSelection(selectedColumns.contains(dataType));
        columnButtons.add(button);
        return button;
    }

    @Override
    protected void okPressed() {
    	// Rebuilt from scratch from the ticked checkboxes, so columns that were unticked drop out.
    	selectedColumns = new HashSet();
    	
    	Iterator buttons = columnButtons.iterator();
    	while(buttons.hasNext()) {
    	    Button button = (Button) buttons.next();
    	    if(button.getSelection()) {
    	        selectedColumns.add((LayoutTag) button.getData());
    	    }
    	}
    	
    	super.okPressed();
    }
    
    public Set getSelectedColumns() {
    	// Returns a read-only view, so callers cannot change the dialog's selection through it.
    	return Collections.unmodifiableSet(selectedColumns);
    }
    
    public ReportFont getTableSettings() {
    	return fontSettings.getReportFont();
    }
    
}
