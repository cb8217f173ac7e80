package com.meltalor.ledger2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/** 
 * Records sequential transaction reference numbers for generating the
 * next available number as a series of numeric items are added.
 */  
public class DocumentNumbers 	
{
	/** Maps each transaction type to its number sequence. */
 	private Map sequences=new HashMap();
 	
 	public DocumentNumbers()
 	{
   	 // Each of the ten types starts its own counter at 1.
   	 sequences.put(TransactionType.SALES_INVOICE, new NumberSequence("INV#", 1));
 	 sequences.put(TransactionType.SALES_CREDIT_NOTE, new NumberSequence("CRD#", 1));
   	 sequences.put(TransactionType.PURCHASE_INVOICE, new NumberSequence("PUR#", 1));
   	 sequences.put(TransactionType.PURCHASE_CREDIT_NOTE, new NumberSequence("PCR#", 1));
   	 sequences.put(TransactionType.MONEY_IN, new NumberSequence("REC#", 1));
   	 sequences.put(TransactionType.MONEY_OUT, new NumberSequence("PAY#", 1));
   	 sequences.put(TransactionType.ALLOC_CREDIT, new NumberSequence("ALC#", 1));
   	 sequences.put(TransactionType.GENERAL_TXN, new NumberSequence("GEN#", 1));
     sequences.put(TransactionType.QUOTE, new NumberSequence("QTE#", 1));
     sequences.put(TransactionType.PURCHASE_ORDER, new NumberSequence("POR#", 1));
   	}
 	 
 	/** Advance the sequence for 'status' if 'ref' is its current number.*/ 
 	public void advance(TransactionType status, String ref)
 	{
 	 // A type with no sequence in the map gives null here, and the call below then throws
 	 // NullPointerException.
 	 final NumberSequence sequence=(NumberSequence)sequences.get(status);
 	 sequence.advance(ref);
 	}
	
 	/** 
 	 * Return the current number of the sequence for the transaction status,
 	 * formatted with its pattern. 
 	 */
 	public String getFormatted(final TransactionType status)
 	{ 
 	 return ((NumberSequence)sequences.get(status)).getFormatted();
 	}
 	
 	public static String formatNumber(String pattern, int value)
 	{
 	 // A new DecimalFormat on each call. For example, pattern "INV#" with value 12 gives "INV12".
 	 return new DecimalFormat(pattern).format(value); 	 
 	}
 	
 	public String getPattern(TransactionType status)
 	{
 	 return ((NumberSequence)sequences.get(status)).getPattern();	 	
 	}
 	
 	public int getCounter(TransactionType status)
 	{
 	 return ((NumberSequence)sequences.get(status)).getCounter();	 	
 	}
 	
 	public void setCounter(TransactionType status, int value)
 	{
 	 ((NumberSequence)sequences.get(status)).setCounter(value);	 
 	}
 	
 	public void setPattern(TransactionType status, String pattern)
 	{
 	 ((NumberSequence)sequences.get(status)).setPattern(pattern);	 	 
 	}
 	
 	/** 
 	 * A pattern is valid if a DecimalFormat can be constructed from it.
 	 */ 
 	public static boolean isValidPattern(String pattern)
 	{
 	 try 
 	 {
	  // The constructor throws IllegalArgumentException for a malformed pattern, which is reported
	  // as false.
	  new DecimalFormat(pattern); 
	  return true;
	} 
 	 catch (IllegalArgumentException e) 
 	 {
	  return false;
	}	 
 	}
 	
}
