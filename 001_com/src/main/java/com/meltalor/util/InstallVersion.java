/*
 * Reads the installed edition suffix from install.ini in the common app-data directory. getEdition
 * picks a regex for the platform, and searchInstallIni opens the file and closes it in finally.
 * findMatch returns capture group 1 from the first matching line, ignoring case.
 */
package com.meltalor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.SwtHackUtils;

public class InstallVersion {

    public static boolean isCdpchEdition() {
        return "cdpch".equals(getEdition());
    }

    public static String getEdition() {
        String reg;
        // For setup-file=app-3.5.2-cdpch.exe group 1 is cdpch, which makes isCdpchEdition true;
        // the Mac pattern looks for 3.5.2-<suffix>.pkg without the setup-file= key.
        if (SwtHackUtils.isMac) {
            reg = ".*3.5.2-(.*)\\.pkg";
        } else {
            reg = "setup-file=.*3.5.2-(.*)\\.exe";
        }
        return searchInstallIni(reg);
    }

    private static String searchInstallIni(String reg) {
        try {
            File installInFile = new File(SwtHackUtils.getCommonAppDataDir(), "install.ini");
            FileInputStream stream = new FileInputStream(installInFile);
            try {
                return InstallVersion.findMatch(stream, reg);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            // Any exception, including a missing file, yields null, the same result as no matching
            // line.
            return null;
        }
    }

    private static String findMatch(InputStream stream, String reg) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String lineData = reader.readLine();
        Pattern regPattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        while (lineData != null) {
            Matcher matcher = regPattern.matcher(lineData);
            if (matcher.find()) {
                return matcher.group(1);
            }
            lineData = reader.readLine();
        }

        return null;
    }
}
