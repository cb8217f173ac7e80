/*
 * Wraps a Contact2 and exposes values read from it as strings and icons for display, one getter
 * per value.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;

public class ContactWrapper {
    final Contact2 contact;

    public ContactWrapper(final Contact2 data){
        contact = data;
    }

    /**
     * Only CUSTOMER and SUPPLIER have icons. Any other contact type falls through the switch to
     * the RuntimeException.
     */
    public ImageResource getAccountType() {
        switch(contact.getContactType()){
            case CUSTOMER:
                return ImageResource.CUSTOMER;
            case SUPPLIER:
                return ImageResource.SUPPLIER;
        }
        throw new RuntimeException("Unknown type: "+contact.getContactType());
    }

    public String getName() {
        return contact.getPhone();
    }public String getNotes() {
        return contact.getFirstName();
    }public String getFormattedCode(){
        return MoneyDateFormats.formatMoney(
                contact.getBalance(),
                contact.getContactType().balanceSign);
    }public String getReference(){
        return contact.getCompanyName();
    }public String getAddressLine() {
        return contact.getNotes();
    }

}
