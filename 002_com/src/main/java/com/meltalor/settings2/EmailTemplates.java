/*
 * Keeps the e-mail subject and body templates and the Mac mail-client choice in PreferenceStore,
 * supplying built-in defaults when nothing is stored. A caller reads a template with getSubject or
 * getBody, then passes it to fillPlaceholders with the document and contact values to get the
 * final text.
 */
package com.meltalor.settings2;

import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.TextUtils;

/**
 * Co-locate e-mail template information.
 */
public class EmailTemplates {
    /**
     * Used by getBody when no body has been saved; the blank lines come from two line separators
     * in a row.
     */
    public static final String defaultBodyTemplate =
        "Hello [CONTACT_NAME]," + LineBreakConstants.LINE_SEPARATOR + LineBreakConstants.LINE_SEPARATOR +
        "Please find attached our [DOCUMENT_TYPE] [DOCUMENT_ID]." + LineBreakConstants.LINE_SEPARATOR + LineBreakConstants.LINE_SEPARATOR +
        "Thank you," + LineBreakConstants.LINE_SEPARATOR +
        "[BUSINESS_NAME]";
    
    public static String getSubject() {
        return PreferenceStore.getText(PreferenceKey.EMAIL_SUBJECT,
            "[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]");
    }
    
    public static void setSubject(String subject) {
        PreferenceStore.putText(PreferenceKey.EMAIL_SUBJECT, subject);
    }

    public static String getBody() {
        return PreferenceStore.getText(PreferenceKey.EMAIL_BODY, 
            defaultBodyTemplate);
    }

    public static void setBody(String body) {
        PreferenceStore.putText(PreferenceKey.EMAIL_BODY, body);
    }
    
    /**
     * Each call works on the previous call's output, so the order of the six replacements matters
     * when a supplied value itself contains another bracketed token.
     */
    public static String fillPlaceholders(String template,
                                          String documentTypeWord,
                                          String documentIdentifier,
                                          String businessName,
                                          String contactName,
                                          String salutation,
                                          String customerPoNumber)
    {
        String result;
        result = TextUtils.replaceLiteral(template, "[DOCUMENT_TYPE]", documentTypeWord);
        result = TextUtils.replaceLiteral(result, "[SALUTATION]", salutation);
        result = TextUtils.replaceLiteral(result, "[DOCUMENT_ID]", documentIdentifier);
        result = TextUtils.replaceLiteral(result, "[BUSINESS_NAME]", businessName);
        result = TextUtils.replaceLiteral(result, "[CONTACT_NAME]", contactName);
        result = TextUtils.replaceLiteral(result, "[CUSTOMER_PO_NUMBER]", customerPoNumber);
        return result;
    }

    /**
     * Any stored value other than MS_OUTLOOK, including the MAC_MAIL default, counts as not
     * Outlook.
     */
    public static boolean isOutlookMailClient() {
        return PreferenceStore.getText(PreferenceKey.DEFAULT_EMAIL_CLIENT_ON_MAC,
                                       "MAC_MAIL").equals("MS_OUTLOOK");
    }
    
    /**
     * Stores one of the two text codes that isOutlookMailClient compares against.
     */
    public static void setOutlookMailClient(boolean outlook) {
        PreferenceStore.putText(PreferenceKey.DEFAULT_EMAIL_CLIENT_ON_MAC,
                                outlook ? "MS_OUTLOOK" : "MAC_MAIL");
    }
}
