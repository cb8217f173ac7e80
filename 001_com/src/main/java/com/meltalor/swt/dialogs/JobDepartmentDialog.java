/*
 * Dialog for picking a job or department from a JobModel, in one of two modes set by allowsNone:
 * the default for new transactions, or the one for the current transaction. The constructor builds
 * the shell with create(), styles the buttons, focuses the job table, subscribes to the model's
 * jobs-changed event and refreshes once. The dialog area places an icon beside a header, a link
 * for creating a job, the job table and a toolbar of the model's new, delete and rename actions.
 * Pressing OK has the model refresh its selection before the dialog closes.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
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
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.JobModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

public class JobDepartmentDialog extends Dialog {

    final JobModel options;

    public JobDepartmentDialog(Shell parent, JobModel options) {
        super(parent);
        this.options = options;
        // Runs after the field is set but before any use, so a null model fails here with
        // IllegalArgumentException rather than deeper in widget setup.
        Validate.notNull(options);

        int style = getShellStyle();
        style |= SWT.RESIZE;
        // Only the per-transaction mode opens as a sheet on the parent; both modes are resizable.
        if (!options.allowsNone) {
            style |= SWT.SHEET;
        }
        setShellStyle(style);
        // create() builds the shell, the dialog area and the button bar, so jobList and the OK and
        // Cancel buttons exist only after this call.
        create();

        getShell().setImages(parent.getImages());
        getShell().setText(getTitle());
        configureButtons();
        jobList.getTable().forceFocus();
        // Registered only after the table exists; the refresh that follows reloads the table and
        // scrolls to the selection once.
        options.getJobsChanged().addListener(new RefreshCallback(this));
        refresh();
    }

    final void refresh() {
        jobList.refresh();
        jobList.getTable().showSelection();
    }

    private void configureButtons() {
        Font buttonFont = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
        getButton(IDialogConstants.OK_ID).setFont(buttonFont);
        // The OK button reads Save only on Mac in default mode; every other case keeps the
        // standard label.
        if (SwtHackUtils.isMac && options.allowsNone) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    /**
     * Assigned in createDialogArea, so it stays null until create() has run.
     */
    private TableSelectionView jobList;

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite container = new Composite(parent, SWT.NONE);
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        container.setLayoutData(gridData);
        
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 15;
        layout.marginBottom = 0;
        layout.marginLeft = 20;
        layout.marginRight = 20;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0; 
        layout.horizontalSpacing = 15;
        container.setLayout(layout);
        
        Label iconLabel = new Label(container, SWT.NONE);
        // The image comes from the display's JFace resource manager, which falls back to a default
        // image if the icon cannot be loaded.
        final Image image = JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(
                WidgetUtils.getIconDescriptor(ImageResource.CONTACT_CARD_64X64));
        iconLabel.setImage(image);
        
        GridData gridData_1 = new GridData();
        gridData_1.verticalAlignment = SWT.TOP;
        // The span matches the right-column rows: header, link, table and toolbar make four, and
        // the separator added only on Mac makes five.
        gridData_1.verticalSpan = SwtHackUtils.isMac ? 5 : 4;
        iconLabel.setLayoutData(gridData_1);
                
        Label headerLabel = new Label(container, SWT.LEFT);
        headerLabel.setText(getTitle());
        headerLabel.setFont(Fonts.getHeaderFont());
        
        Link description = SwtHackUtils.createLinkWithNoFocus(container);
        description.setFont(Fonts.getMessageFont());
        String primaryMessage = options.allowsNone ? "Select the default job or department to use in new transactions." :
            "Select the job or department associated with this transaction.";
        description.setText(primaryMessage + " <a>Click here</a> to create a new job or department.");
        // Width is measured with the text wrapped at 240 pixels and used as the hint, so the link
        // wraps at about that width instead of widening the dialog.
        Point size = description.computeSize(240, SWT.DEFAULT, true);
        GridData gridData_3 = new GridData();
        gridData_3.widthHint = size.x;
        
        gridData_3.verticalIndent = 10;
        description.setLayoutData(gridData_3);
        description.addSelectionListener(new ReloadSelectionListener(this));
        
        jobList = new ClickableRowAction(this, container, options.getSelector());
        // Off Mac the table gets one explicit column, and table resize events go to a
        // ColumnResizeListener holding that column.
        if (!SwtHackUtils.isMac) {
            Table table = jobList.getTable();
            final TableColumn column = new TableColumn(table, SWT.LEFT);
            jobList.getTable().addListener(SWT.Resize, new ColumnResizeListener(this,column, table));
        }

        GridData gridData_2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData_2.verticalIndent = 10;
        jobList.getTable().setLayoutData(gridData_2);
        jobList.getTable().setFont(Fonts.getTableFont());
     
        ToolBar toolBar = SwtHackUtils.createGradientToolbar(container);
     
        GridData gridData_4 = new GridData(GridData.FILL_HORIZONTAL);
        toolBar.setLayoutData(gridData_4);
        toolBar.setFont(Fonts.getMessageFont());
        SwtHackUtils.setPanelToolbarTheme(toolBar, true);

        WidgetUtils.addToolBarItem(toolBar, options.newJob);
        WidgetUtils.addToolBarItem(toolBar, options.deleteJob);
        WidgetUtils.addToolBarItem(toolBar, options.renameJob);

        // On Mac a horizontal separator takes the row under the toolbar; elsewhere the toolbar is
        // pushed down 7 pixels instead.
        if (SwtHackUtils.isMac) {
            Label padding = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
            padding.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        } else {
            gridData_4.verticalIndent = 7;
        }
        return container;
    }

    private String getTitle() {
        // allowsNone true gives "Default Job or Department" and false gives "Job or Department";
        // the result titles both the shell and the header label.
        return (options.allowsNone ? "Default " : "") + "Job or Department";
    }

    @Override
    protected Point getInitialSize() {
        return new Point(362, 320);
    }

    @Override
    protected void okPressed() {
        // Runs before super.okPressed sets the OK return code and closes the shell.
        options.refreshSelection();
        super.okPressed();
    }
}
