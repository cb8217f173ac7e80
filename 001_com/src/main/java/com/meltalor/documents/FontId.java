/*
 * Names the font roles that layouts pass to cells and sections, each with a display label;
 * copyValues returns a fresh array of the constants.
 */
package com.meltalor.documents;

public enum FontId {  
    
    TITLE_FONT_ID("Title"),
    BALANCE_FONT_ID("Subtitle"),
    HEADER_FONT_ID("Header"),
    COMMENT_FONT_ID("Comment"),
    NORMAL_FONT_ID("Normal"),
    NAME_FONT_ID("Business Name"),
    ADDRESS_FONT_ID("Business Details"),
    ;
    
    public final String label;
    
    public static final FontId[] copyValues(){ return values().clone(); }    
 
    FontId(String label) {
        this.label = label;
    } 
}
