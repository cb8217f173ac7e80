package com.meltalor.swt.dialogs;

import com.meltalor.ledger2.Contact2;

/**
 * Account references of the exported customers and suppliers: up to eight capital letters and
 * digits from the contact's name, made distinct with a number.
 */
class ReferenceGenerator extends IdRegistry {

    String baseReference(Contact2 contact) {
        return getId(contact);
    }

    protected String createId(Object object) {
        Contact2 contact = (Contact2) object;
        // The contact's name is its required field.
        String base = nonNull(contact.getName());
        base = base.toUpperCase().replaceAll("[^A-Z0-9]", "");
        if (base.equals("")) {
            base = "CONTACT";
        }
        base = ExportDialog.truncate(base, 8);
        String id = base;
        for (int i = 1; isIdUsed(id); ++i) {
            String suffix = Integer.toString(i);
            id = ExportDialog.truncate(base, 8 - suffix.length()) + suffix;
        }
        return id;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
