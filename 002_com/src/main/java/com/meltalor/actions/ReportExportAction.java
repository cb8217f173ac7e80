/*
 * Exports or prints the selected report group with the exporter the client registered for one
 * PrintOption. A group with a single exportable report goes straight to the exporter. Larger
 * groups open an ExportOptionsDialog whose result notifier is forwarded back to this action. For
 * XLS export, summary reports are filtered out before the group is rebuilt.
 */
package com.meltalor.actions;

import com.meltalor.ui.dialogs.ExportOptionsDialog;
import com.meltalor.a.actions.PageEditor;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportGroup;
import com.meltalor.a.report.ReportVisitor;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.Validate;

public class ReportExportAction extends BaseAction {

    /**
     * Requires a non-null client and type and an exporter registered for that type. The exporter
     * is cast to ReportVisitor, so an exporter of another kind fails with ClassCastException.
     */
    public ReportExportAction(PrintOption type, ValidatedSetup client) {
        super(type.label);
        Validate.notNull(client);
        Validate.notNull(type);
        this.type = type;
        model = client;
        exporter = (ReportVisitor) client.exporters.get(type);
        Validate.notNull(exporter);
        client.registerDialogs(ExportOptionsDialog.class, PageEditor.class);
    }

    @Override
    public ImageResource getLargeIcon() {
        return type.icon;
    }

    @Override
    public ImageResource getIcon() {
        return type.icon;
    }

    @Override
    public String getTooltip() {
        return type.description;
    }

    @Override
    public int getFlags() {
        return  type == PrintOption.PRINT ? 262224 : 0;
    }

    @Override
    public ImageResource getSmallIcon() {
        return type.altIcon;
    }

    /**
     * Fires a change so listeners can re-evaluate the action. A null selection makes execute show
     * an error instead of exporting.
     */
    public void setSelection(ReportGroup selection) {
        this.selection = selection;
        fireChanged();
    }

    @Override
    public String getLabel() {
        return type.altLabel;
    }

    protected void exportSelection() {
        ReportGroup selection = buildSelection();
        if (selection.isSingle())
            exporter.accept(selection.selectReport());
        else {
            // Only XLS export offers per-list files in the options dialog.
            final boolean perListFiles =
                    type == PrintOption.EXPORT_TO_XLS;
            // The registry is keyed by the stored selection's document, which buildSelection
            // carries unchanged into the filtered group.
            DialogRegistry rvd = model.registryFor(
                    this.selection.document, ExportOptionsDialog.class);
            ExportOptionsDialog od =
                    new ExportOptionsDialog(rvd,
                            selection, type.getOptionsTitle(),
                            type.getPrompt(), perListFiles);
            od.getResultNotifier().addListener(new EventForwarder(this));
            model.views.getHandler(ExportOptionsDialog.class).onResult(od);
        }
    }

    /**
     * Builds a new group from copies of both report lists, so filtering never alters the stored
     * selection. The document and title are carried over.
     */
    private ReportGroup buildSelection() {
        ArrayList<BaseReport> all =
                new ArrayList<BaseReport>(selection.allReports);
        ArrayList<BaseReport> req = new ArrayList<BaseReport>(selection.requiredReports);
        removeUnexportable(all);
        removeUnexportable(req);
        BaseReport[] allRemaining =  all.toArray(new BaseReport[] {});
        ReportGroup rg = ReportGroup.of(selection.document, req,
                        allRemaining);
        rg.title = selection.title;
        return rg;
    }

    private void removeUnexportable(ArrayList<BaseReport> a) {
        Iterator<BaseReport> r = a.iterator();
        while (r.hasNext()) {
            if (isUnexportable(r.next()))
                r.remove();
        }
    }

    /**
     * Exporting to XLS drops a summary report, while printing or exporting to PDF keeps it.
     */
    private boolean isUnexportable(BaseReport r) {
        if (type == PrintOption.EXPORT_TO_XLS &&
                r.isSummaryReport()) {
            return true;
        } else
            return false;

    }

    @Override
    protected void execute() {
        if (selection == null)
            showNothingSelected();
        else
            exportSelection();
    }

    /**
     * With a verb of "Print", the message asks for the item to be "printed", and the title reads
     * "Cannot Print".
     */
    private void showNothingSelected() {
        model.messages.showError("You have not selected anything to " +
                type.verb.toLowerCase() + "." +
                LineBreakConstants.LINE_BREAK +
                "Select the " + "item or list to be " + type.verb.toLowerCase() + "ed and try again.",
                "Cannot " + type.verb);
    }

    protected final PrintOption type;
    protected ReportGroup selection = null;
    protected final ValidatedSetup model;

    /**
     * Looked up in the client's exporters for this type at construction.
     */
    protected ReportVisitor exporter;
}
