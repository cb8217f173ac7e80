/*
 * Guides the user through a VAT return in three pages: the reporting period, the return's box
 * figures, and an optional payment. The widget fields are not created here and must be set before
 * populateReport, showMessage or performFinish runs. populateReport fills the period label and one
 * row per VAT box, then picks the payment message from the sign of box 5. On finish, if the
 * payment option is ticked, work on the VAT payment is queued on the UI thread.
 */
package com.meltalor.swt.dialogs;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.a.editors.YearMonthSelector;
import com.meltalor.ledger2.VatBox;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.VatReturnDetailReport;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;

class VatReturnWizard extends Wizard {

    YearMonthSelector model = new YearMonthSelector();
    List rows = new ArrayList();
    Label periodLabel;

    Composite container;
    Label messageLabel;
    Button recordPaymentButton;

    BigDecimal vatBalance;
    Runnable onFinish;

    public VatReturnWizard() {
        setWindowTitle("VAT Return Guide");
        setDefaultPageImageDescriptor(WidgetUtils.getIconDescriptor(ImageResource.TAX_CODE_BANNER));
    }

    @Override
    public boolean performFinish() {
        if(recordPaymentButton.getSelection()) {
            // The wizard must be shown in a VatReturnDialog, because its container is cast to that
            // type.
            VatReturnDialog owner = (VatReturnDialog) getContainer();
            VatPaymentEditor payment = owner.getVatReturn();

            // asyncExec runs the work later on the UI thread, after performFinish has returned
            // true.
            getShell().getDisplay().asyncExec(new RefreshRunnable2(this, payment));

        }
        return true;
    }

    @Override
    public void addPages() {
        addPage(createPeriodPage());
        addPage(createReportPage());
        addPage(createPaymentPage());
    }

    private IWizardPage createPeriodPage() {
        IWizardPage page = new SummaryWizardPage(this,"PeriodPage", "VAT Report Period", null);
        page.setDescription("Enter your VAT reporting period as shown on your return.");
        return page;
    }

    private IWizardPage createReportPage() {
        IWizardPage page = new VatReturnPage(this,"ReportPage","VAT Return Form",null);
        page.setDescription("Copy the figures shown below to your VAT return form.");
        return page;
    }

    /**
     * Enabling the payment option also ticks it, and disabling it also unticks it, so a disabled
     * option is never recorded on finish.
     */
    final void showMessage(String message, String s, boolean enabled) {
        messageLabel.setText(MessageFormat.format(message,new Object[] { s }));
        recordPaymentButton.setEnabled(enabled);
        recordPaymentButton.setSelection(enabled);
        container.layout(true,true);
    }

    private IWizardPage createPaymentPage() {
        IWizardPage page = new VatPaymentWizardPage(this,"PaymentPage","VAT Return Payment",null);
        page.setDescription("Record a VAT return payment if necessary.");
        return page;
    }

    public void populateReport(VatReturnDetailReport returnDetails) {
        DateRange period = returnDetails.getPeriod();
        periodLabel.setText("For the period " + Formats.formatDate(period.start) +
                " to " + Formats.formatDate(period.end));

        VatBox boxes[] = VatBox.copyValues();
        // rows is read by the same index as the VatBox values. Row i must therefore be the row for
        // boxes[i], and there must be at least as many rows as boxes.
        for(int i = 0; i < boxes.length; i++) {
            String text = Formats.formatMoney(returnDetails.boxValue(boxes[i]));
            ((SummaryRow) rows.get(i)).setBalance(text);
        }

        vatBalance = returnDetails.boxValue(VatBox.BOX_5);
        // Box 5 decides the message. For example, -120.00 is a reclaim and shows the formatted
        // 120.00, +120.00 is a payment due, and zero disables the payment option.
        int result = vatBalance.compareTo(BigDecimal.ZERO);
        if(result < 0) {
            // A double && makes the SWT label show a single ampersand rather than treating it as a
            // mnemonic marker.
            showMessage("Your VAT return indicates that {0} is due to be reclaimed from HM Revenue && Customs.  To record this payment now, tick the option below.",
                    Formats.formatMoney(vatBalance.multiply(new BigDecimal(-1))),
                    true);
        } else if(result > 0) {
            showMessage("Your VAT return indicates that {0} is due to be paid to HM Revenue && Customs.  To record this payment now, tick the option below.",
                    Formats.formatMoney(vatBalance),
                    true);
        } else {
            showMessage("Your VAT return indicates no payment is due to HM Revenue && Customs.","",false);
        }
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

}
