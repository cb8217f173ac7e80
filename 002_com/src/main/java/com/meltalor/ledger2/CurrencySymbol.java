/*
 * Currency symbol text with a prefixed flag; the constructor rejects any symbol that contains a
 * comma or full stop, as tested by isValidSymbol.
 */
package com.meltalor.ledger2;

public class CurrencySymbol 
{
 public final String symbol;
 public final boolean prefixed;
 
 /** Pound sterling symbol. */	
 public static final CurrencySymbol POUND=new CurrencySymbol(Character.toString('\u00a3'), false); 
 
 public CurrencySymbol(String symbol, boolean prefixed)
  {
   super();
   if (!isValidSymbol(symbol)) {throw new IllegalArgumentException("Invalid currency symbol: "+symbol); }
   this.symbol=symbol;
   this.prefixed=prefixed;
  };
  
  public static boolean isValidSymbol(String symbol)
   {
	// A null symbol throws NullPointerException here instead of returning false.
	return symbol.indexOf(',')==-1 && symbol.indexOf('.')==-1;   
   }
}
