/*
 * Shows the error alert for an unexpected throwable and, when the user asks for help, turns that
 * throwable into a local HTML page that can post an error report. The constructor picks the
 * message from the throwable's type and keeps the throwable for openHelp. openHelp copies a header
 * image next to the page, writes a form holding both stack traces plus hidden install, version and
 * platform fields, and opens the page in the browser. An IOException on that path shows a fallback
 * message instead.
 */
package com.meltalor.swt.ui;

import com.meltalor.Main;
import com.meltalor.AppUrls;
import com.meltalor.ui.DeleteActions;
import com.meltalor.util.FileUtils;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.io.WrappedIoException;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ProgrammingErrorDialog extends AlertDialog {
    public ProgrammingErrorDialog(Shell shell, Throwable error) {
        super (shell);
        // Validate.notNull throws IllegalArgumentException for a null error, so openHelp always
        // has a throwable to print.
        Validate.notNull(error);
        this.error = error;
        // A WrappedIoException gets the shorter wording about an earlier error; every other
        // throwable gets the apology text.
        String firstLine = (error instanceof WrappedIoException)
                ? "Due to an earlier programming error, you must restart Ledgerline before making further changes."
                : "A programming error has occurred - sorry. To safeguard your file, you must restart " +
                "Ledgerline before making further changes.";
        // The two line separators leave a blank line between the reason and the report link, whose
        // text sits in the <a> tags.
        setText3(firstLine + LineBreakConstants.lineSeparator + LineBreakConstants.lineSeparator +
                "Please help us improve Ledgerline: <a>Click here</a> to " +
                "submit a report of this error.");
        setTitle("Programming Error");
        setIconType(SWT.ICON_ERROR);
    }

    /**
     * urlString is not used. Writes a local HTML report page with the stack traces and opens it in
     * the browser; its Submit button posts to AppUrls.runtimeErrorUrl.
     */
    @Override protected void openHelp(String urlString) {
        String commonAppDataPath = SwtHackUtils.getCommonAppDataDir();
        String userAppDataPath = SwtHackUtils.getUserAppDataDir();
        try {
            // The page refers to the image by the relative name plain_header.png, which the
            // browser resolves next to ErrorReport.html, so the image must sit in the same
            // directory.
            FileUtils.copyFile(new File(commonAppDataPath, "plain_header.png"),
                    new File(userAppDataPath, "plain_header.png"));
            File errorFile = new File(userAppDataPath, "ErrorReport.html");
            // This overwrites any earlier report of the same name; if the file cannot be created,
            // the FileNotFoundException reaches the catch below.
            PrintStream errorPage = new PrintStream(errorFile);
            errorPage.println("<html><head><title>Error Report</title></head>");
            errorPage.println("<body>");
            errorPage.println("<center><form action=\"" + AppUrls.runtimeErrorUrl + "\" " +
                    "method=\"POST\">");
            errorPage.println("<div style=\"padding-top:60px;\"><img src=\"plain_header.png\" /></div>");
            errorPage.println("<div style=\"background-color:#EFF2FC;width:508;\">");
            errorPage.println("<h2 style=\"text-align:left;margin:0;padding:10px 30px 10px 30px;font: 21px 'Trebuchet MS', sans-serif;font-weight: bold\">" +
                    "Submit an Error Report</h2><div style=\"text-align:left;padding:0 30px 10px 30px;" +
                    "font: 12px Arial, Verdana, Tahoma, sans-serif;\">" +
                    "Your error report is shown below.&nbsp; Press the 'Submit' " +
                    "button to send it to www.ledgerline.example.</div>" + "" +
                    "<textarea name=\"message\" readonly style=\"width:450; " +
                    "height:200\" WRAP=\"OFF\">");
            // Both traces are written inside the readonly textarea, so on submit they are sent as
            // the message field.
            error.printStackTrace(errorPage);
            errorPage.println();
            errorPage.println("Root Cause:");
            DeleteActions.rootCause(error).printStackTrace(errorPage);
            errorPage.println("</textarea>" +
                    "<div style=\"padding:10px 30px 10px 30px;text-align:left\" >" +
                    "<input value=\"Submit\" type=\"submit\">" +
                    "</div></div>");

            errorPage.println("<input type=\"HIDDEN\" name=\"install_id\" value=\"" +
                    Main.getInstallId() + "\"/>");
            errorPage.println("<input type=\"HIDDEN\" name=\"version\" value=\"3.5.2\"/>");
            // platform joins os.name and os.version with a space, and a missing property falls
            // back to its bracketed placeholder.
            errorPage.println("<input type=\"HIDDEN\" name=\"platform\" value=\"" +
                    System.getProperty("os.name", "[unknown os]") + ' ' +
                    System.getProperty("os.version", "[unknown version]") + "\"/>");
            errorPage.println("</form></center></body></html>");
            // Closed before the browser opens so the page is complete on disk; PrintStream reports
            // write errors through checkError and does not throw, so the catch covers the copy,
            // the file creation and the URL step.
            errorPage.close();

            // Builds a file: URL with an empty host from the report's path.
            URL url = new URL("file", "", errorFile.getPath());
            WidgetUtils.openUrlInBrowser(getShell(), url.toExternalForm());
        } catch (IOException e) {
            // On failure the user is told to send the details by email.
            showReportError();
        }
    }

    private void showReportError() {
        String text = "Ledgerline could not generate error report - please email details of your error.";
        WidgetUtils.showMessage(getShell(), "Cannot Generate Error Report", text);
    }

    private final Throwable error;
}
