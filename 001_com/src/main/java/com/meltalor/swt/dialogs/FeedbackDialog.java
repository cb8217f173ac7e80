/*
 * Asks trial users once whether they will use the application again. showSurveyIfDue decides
 * whether to show the dialog. The constructor builds it without a parent shell and sets the button
 * fonts, the title and the window icons. A Yes or No click stores the answer in the preference
 * store, which stops later prompts, then either shows a thank-you message or opens the exit
 * interview page, and closes the dialog.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.AppUrls;
import com.meltalor.settings2.PreferenceKey;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.Registration;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class FeedbackDialog extends Dialog {

    protected FeedbackDialog() {
        // A null parent makes this a top-level shell. create() runs here so the shell and buttons
        // exist for the setup that follows.
        super((Shell) null);
        create();
        setButtonFonts();
        getShell().setText("What did you think?");
        final ResourceManager resourceManager = JFaceResources.getResources(getShell().getDisplay());
        final ImageDescriptor small = WidgetUtils.getIconDescriptor(ImageResource.APPLICATION_ICON_SMALL);
        final ImageDescriptor large = WidgetUtils.getIconDescriptor(ImageResource.APPLICATION_ICON_LARGE);
        // Loads the small and large application icons through JFace's display-wide resource
        // manager, with a default image used if one cannot be loaded.
        getShell().setImages(
                new Image[] { resourceManager.createImageWithDefault(small), resourceManager.createImageWithDefault(large) });
    }

    /**
     * Update the button fonts to our specified text style.
     */
    private void setButtonFonts() {
        final Font buttonFont = Fonts.getButtonFont();
        getButton(IDialogConstants.YES_ID).setFont(buttonFont);
        getButton(IDialogConstants.NO_ID).setFont(buttonFont);
    }

    /**
     * Shows the dialog only if three checks pass, in this order: not macOS Lion or later, a trial
     * registration, and no stored survey answer. open blocks until the dialog closes, because
     * JFace dialogs block on open by default.
     */
    public static void showSurveyIfDue() {

        // Don't show on Mac OS X Lion or later
        if (SwtHackUtils.isAtLeastMacLion) {
            return;
        }

        // Do not show for non-trial versions
        if (Registration.isTrial() == false) {
            return;
        }

        // Do not show if completed already
        if (PreferenceStore.getText(PreferenceKey.TRIAL_SURVEY_RESPONSE, null) != null) {
            return;
        }

        final FeedbackDialog d = new FeedbackDialog();
        d.open();
    }

    protected Control createDialogArea(Composite parent) {
        final Composite area = new Composite(parent, SWT.NONE);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final GridLayout layout = new GridLayout(2, false);

        layout.marginHeight = 15;
        layout.marginWidth = 15;
        // A zero bottom margin keeps the button bar close under the message.
        layout.marginBottom = 0;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;

        area.setLayout(layout);
        final Label icon = new Label(area, SWT.NONE);
        // Two-column grid: the system question icon on the left and the wrapping message on the
        // right.
        icon.setImage(parent.getDisplay().getSystemImage(SWT.ICON_QUESTION));

        final Link exitmsg = new Link(area, SWT.WRAP);
        exitmsg.setText("Thanks for trying Solar Accounts. Do you think you will use it again?");

        return area;
    }

    protected void buttonPressed(int buttonId) {
        // Only the Yes and No buttons are created. Each case stores its answer before any other
        // step, so the survey is not offered again even if a later step fails.
        switch (buttonId) {
        case IDialogConstants.YES_ID:
            PreferenceStore.putText(PreferenceKey.TRIAL_SURVEY_RESPONSE, "Yes");

            WidgetUtils.showMessageBox(getShell(), "Thank You",
                    "That's great to hear! Don't forget you can get " + LineBreakConstants.lineSeparator
                            + "help by accessing our online forum or emailing " + LineBreakConstants.lineSeparator + "support@vendor.example",
                    SWT.ICON_INFORMATION);
            close();
            break;
        case IDialogConstants.NO_ID:
            PreferenceStore.putText(PreferenceKey.TRIAL_SURVEY_RESPONSE, "No");
            // Opens the exit interview address with the desktop's associated program.
            Program.launch(AppUrls.exitInterviewUrl);
            close();
            break;
        }
    }

    protected Control createButtonBar(Composite parent) {
        final Control bar = super.createButtonBar(parent);
        // Centers the button bar under the message.
        bar.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        return bar;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
        createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, true);
    }

}
