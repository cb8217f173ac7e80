/*
 * Computes every address the program uses once, when the class loads. The help, version check,
 * download, purchase, exit interview, error report and connection test addresses are baseUrl plus
 * a path. The sync address is chosen separately. Help pages become file URLs under the common app
 * data folder.
 */
package com.meltalor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.util.InstallVersion;

public class AppUrls {

    /**
     * Both flags compare two fixed literals, so as written each is false and baseUrl takes the
     * public address unless the property is set.
     */
    public static final boolean isUnstampedVersion = "3.5.2".equals("@VERSION@");
    public static final boolean isDebugBuild = isUnstampedVersion || "3.5.2".equals("SNAPSHOT");
    // -Dmeltalor.services.url=http://127.0.0.1:PORT/ (ending in '/') points the services at that
    // server, such as the stand-in in stubs/; unset, the addresses below stay.
    static final String servicesUrl = System.getProperty("meltalor.services.url");
    // Debug builds talk to a local development server.
    public static final String baseUrl = servicesUrl != null ? servicesUrl : isDebugBuild ? "http://localhost:8888/" : "http://www.ledgerdesk.example/";
    /**
     * Unlike baseUrl, the sync address ignores the debug flag; it appends meltalor/main straight
     * to the property value, which is why that value must end in a slash.
     */
    public static final String syncUrl = servicesUrl != null ? servicesUrl + "meltalor/main" : "https://localhost:8443/meltalor/main";
    public static final String askUrl = baseUrl + "help/ask";
    public static final String versionCheckUrl = baseUrl + "version_check";
    public static final String downloadUrl = baseUrl + "download";
    public static final String purchaseUrl = baseUrl + "purchase";
    /**
     * The edition is read once, when the class initialises, and sent as the src query parameter.
     */
    public static final String exitInterviewUrl = baseUrl + "exit_interview/?src=" + InstallVersion.getEdition();
    public static final String runtimeErrorUrl = baseUrl + "runtime_error/";
    public static final String connTestRequestUrl = baseUrl + "conntest/request/";
    public static final String connTestResponseUrl = baseUrl + "conntest/response/";

    // Local file URL of the help index page
    public static String getHelpIndexUrl() {
    	return getLocalFileUrl("help/index.html");
    }

    // Convert path to local file URL
    public static String getLocalFileUrl(String relativePath) {
      File file = new File(SwtHackUtils.getCommonAppDataDir(), relativePath);
      try {
        // Wraps the platform path in a file URL with an empty host; a MalformedURLException is
        // rethrown unchecked.
        return new URL("file", "", file.getPath()).toExternalForm();
      } catch (MalformedURLException e) {
        throw new RuntimeException(e);
      }
    }

    public static String getFlatRateVatHelpUrl() {
      return getLocalFileUrl("help/notes-on-the-flat-rate-scheme-for-vat.html");
    }

    public static String getCsvImportHelpUrl() {
      return getLocalFileUrl("help/how-to-import-data-from-csv-file.html");
    }
}
