package com.meltalor.swt.dialogs;

import com.meltalor.ledger2.Contact2;

/**
 * Account references of the exported customers and suppliers: up to eight capital letters and
 * digits from the company name (or, without one, the person's name), made distinct with a number.
 */
class ReferenceGenerator extends IdRegistry {

    String baseReference(Contact2 contact) {
        return getId(contact);
    }

    protected String createId(Object object) {
        Contact2 contact = (Contact2) object;
        String name = contact.getCompanyName();
        if (name == null || name.trim().equals("")) {
            name = nonNull(contact.getFirstName()) + nonNull(contact.getLastName());
        }
        String base = name.toUpperCase().replaceAll("[^A-Z0-9]", "");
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
