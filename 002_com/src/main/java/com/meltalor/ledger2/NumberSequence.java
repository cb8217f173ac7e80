/*
 * Counter and DecimalFormat pattern for one document-number series; the constructor requires a
 * pattern that DocumentNumbers accepts and a counter above zero.
 */
package com.meltalor.ledger2;

import org.apache.commons.lang.Validate;

class NumberSequence 
{
 private int counter;
 private String pattern;
 
 public NumberSequence(String pattern, int value)
  {
   Validate.isTrue(DocumentNumbers.isValidPattern(pattern));
   Validate.isTrue(value>0);
   this.counter=value;
   this.pattern=pattern;
  }
 
 public void advance(String match)
  {
   // Moves on only when the given reference equals the current formatted number, so any other
   // reference leaves it unchanged; at Integer.MAX_VALUE the counter wraps to 1.
   if (match.equals(getFormatted())) 
    {
     if (counter==Integer.MAX_VALUE)  {counter=1;} 	
	 else {counter++;} 
	}
  }
 
 public String getFormatted()
  {
   return DocumentNumbers.formatNumber(pattern, counter); 	  
  }
 
 public String getPattern()
  {
   return pattern;	  
  }
 
 public int getCounter()
  {
   return counter;	  
  }
 
 public void setCounter(int counter)
  {
   this.counter=counter;	  
  }
 
 public void setPattern(String pattern)
  {
   this.pattern=pattern;	  
  }
}
