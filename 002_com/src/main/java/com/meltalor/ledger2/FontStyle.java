package com.meltalor.ledger2;

/** Represents textual styles: normal, bold and italic. */
public enum FontStyle 
{
 /** Normal text style */	
 NORMAL(0),	
 /** Bold text style.*/	
 BOLD(1), 
 /** Italic text style. */	
 ITALIC(2),
 /** Bold and italic.*/	
 BOLD_ITALIC(3);
 
 /** Value that distinguishes this object.*/ 
 public final int value;
 
 /**
  * Each constant passes its fixed code here. BOLD_ITALIC's 3 is BOLD's 1 plus ITALIC's 2.
  */
 FontStyle(int value) 
 {
  this.value=value; 	 
 }
}
