/*
 * Lets the user tick which kinds of business data to export into one CSV file. Each table row
 * carries its AbstractRowWriter as item data. On Export, the writers of the checked rows are
 * gathered in table order and passed to an ExportWriter, which ExportFileUtils writes to a file
 * the user picks. The dialog closes only when a file name comes back; with nothing ticked it shows
 * an error and stays open.
 */
package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ExportFileUtils;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.DocumentController;
import com.meltalor.ui.ImageResource;

public class ExportDataDialog extends Dialog {

    /**
     * One writer per data type, each attached to a table row in createDialogArea. The table order
     * there differs from the order of these fields.
     */
    AbstractRowWriter accountsType = new SummaryRecalculator(this);
    AbstractRowWriter jobsType = new ExportCustomersVisitor(this);
    /**
     * The customer and supplier rows share one writer class and differ only by ContactType; the
     * two payment rows likewise differ only by their boolean flag.
     */
    AbstractRowWriter customersType = new KindFilterVisitor(ContactType.CUSTOMER);
    AbstractRowWriter suppliersType = new KindFilterVisitor(ContactType.SUPPLIER);
    AbstractRowWriter generalType = new EntryWriter(this);
    AbstractRowWriter invoicesType = new RecordWriter(this);
    AbstractRowWriter paymentsOutType = new ExpectedFlagVisitor(true);
    AbstractRowWriter paymentsInType = new ExpectedFlagVisitor(false);
    AbstractRowWriter allocationsType = new TransactionRowWriter(this);
    
    private Table dataTypeTable;
    private final DocumentController ledger;

    /**
     * create() builds the dialog area, so dataTypeTable and the buttons exist before they are
     * relabelled, focused and given fonts.
     */
    public ExportDataDialog(Shell parentShell, DocumentController ledger) {
        super(parentShell);
        this.ledger = ledger;
        create();
        getShell().setImages(getParentShell().getImages());
        getShell().setText("Export Data");
        getButton(IDialogConstants.OK_ID).setText("Export");
        dataTypeTable.forceFocus();
        configureFonts();
    }

    private void configureFonts() {
        Font font = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Two columns: the icon sits in the first, and all the other content runs down the second.
        final int columns = 2;
        GridLayout gridLayout = new GridLayout(columns, false);
        if (SwtHackUtils.isMac) {
            gridLayout.marginWidth = 25;
            gridLayout.marginTop = 25;
            gridLayout.marginHeight = 0;
            gridLayout.marginBottom = 10;
            gridLayout.horizontalSpacing = 15;
            gridLayout.verticalSpacing = 10;
        } else {
            gridLayout.marginHeight = 15;
            gridLayout.marginWidth = 15;
            gridLayout.marginBottom = 0;
            gridLayout.horizontalSpacing = 10;
            gridLayout.verticalSpacing = 5;
        }
        container.setLayout(gridLayout);

        Label lblIcon = new Label(container, SWT.NONE);
        lblIcon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(
                WidgetUtils.getIconDescriptor(ImageResource.CSV_EXPORT_LARGE)));
        GridData gd_lblIcon = new GridData();
        gd_lblIcon.verticalAlignment = SWT.TOP;
        // The span of five covers the heading, the instructions, the types label, the table and
        // the select link.
        gd_lblIcon.verticalSpan = 5;
        lblIcon.setLayoutData(gd_lblIcon);

        Label lblHeading = new Label(container, SWT.LEFT);
        lblHeading.setText("Export Data to a CSV File");

        Link lblInstructions = new Link(container, SWT.WRAP);
        lblInstructions.setText("Brightbook will save the business data to a CSV File. "
                + " This file can then be edited in a spreadsheet program or <a>imported</a> back into Brightbook.");
        GridData lblData = new GridData();
        lblData.horizontalAlignment = SWT.FILL;
        lblData.grabExcessHorizontalSpace = true;

        lblInstructions.setLayoutData(lblData);
        lblInstructions.addSelectionListener(new ImportLinkListener(this));

        Label dataTypesLabel = new Label(container, SWT.LEFT);
        dataTypesLabel.setText("Data types to export:");
        
        dataTypeTable = new Table(container, SWT.CHECK | SWT.BORDER);  
        dataTypeTable.setLayoutData(new GridData(GridData.FILL_BOTH));

        addDataType("Accounts", accountsType);
        addDataType("Jobs or Departments", jobsType);
        addDataType("Customers", customersType);
        addDataType("Suppliers", suppliersType);
        addDataType("Invoices, Quotes and Credit Notes", invoicesType);
        addDataType("Money Received", paymentsInType);
        addDataType("Money Paid Out", paymentsOutType);
        addDataType("Credit Allocations", allocationsType);
        addDataType("General Transactions", generalType);
        
        // The separator is added to parent rather than container, so it sits below the whole
        // content area, above the buttons.
        new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Every data type starts ticked.
        setAllChecked(true);
        
        Link selectLink = new Link(container, SWT.NONE);
        selectLink.setText("<a>Select All</a>   <a>Select None</a>");
        selectLink.addSelectionListener(new SelectAllAdapter(this));        

        // The dialog font goes on everything first, and the heading and instructions then override
        // it, so this order must be kept.
        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        lblHeading.setFont(Fonts.getHeaderFont());
        lblInstructions.setFont(Fonts.getMessageFont());

        return container;
    }

    /**
     * The writer stored with setData is what selectedTypes reads back; the row text is only for
     * display.
     */
    private void addDataType(String text, AbstractRowWriter type) {
        final TableItem item = new TableItem(dataTypeTable, SWT.NONE);
        item.setText(text);
        item.setData(type);
    }

    /**
     * Fixed starting size of 430x360; getShellStyle adds RESIZE so the user can enlarge it.
     */
    protected Point getInitialSize() {
        return new Point(430, 360);
    }

    @Override
    protected int getShellStyle() {
        return super.getShellStyle() | SWT.RESIZE;
    }

    final void setAllChecked(boolean checked) {
        for (TableItem item : dataTypeTable.getItems()) {
            item.setChecked(checked);
        }
    }

    /**
     * Returning without calling super.okPressed keeps the dialog open. That happens when nothing
     * is ticked and when exportToFile returns null. The heading is the fixed prefix followed by
     * the company's contact name.
     */
    @Override
    protected void okPressed() {
        List list = selectedTypes();
        if (list.isEmpty()) {
            WidgetUtils.showMessage(getShell(), "Error", "No data types selected to export");
            return;
        }
        Company company = ledger.getDocument().getDocument();
        String heading = "Exported Data - " + company.getContactDetails().getName();
        ExportWriter writer = new ExportWriter(this, list, company);
        String filename = ExportFileUtils.exportToFile(getShell(), writer, heading, "Comma-Separated Values", "*.csv");
        if (filename != null) {
            super.okPressed();
        }
    }

    /**
     * Collects the writers of the ticked rows in table order. For example, with only Customers and
     * Money Received ticked, the list holds customersType then paymentsInType. The cast holds
     * because addDataType is the only place rows get data.
     */
    private List selectedTypes() {
        List list = new ArrayList();
        for (TableItem item : dataTypeTable.getItems()) {
            if (item.getChecked()) {
                list.add((AbstractRowWriter) item.getData());
            }
        }
        return list;
    }
}
