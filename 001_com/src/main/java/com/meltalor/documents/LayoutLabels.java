package com.meltalor.documents;

/**
 * The texts that DocumentTemplates hands to the body section of a document layout.
 */
public class LayoutLabels {

    public String freeText;
    public String comments;
    public String continuedText;
    public String subtotalLabel;
    public String vatTotalLabel;
    public String totalLabel;
    public String paidLabel;
    public String balanceLabel;
    public String subtotal;
    public String taxTotal;
    public String total;
    public String paid;
    public String balance;

}
