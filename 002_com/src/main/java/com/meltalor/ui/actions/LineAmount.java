package com.meltalor.ui.actions;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;

public class LineAmount
{
  final TransactionType type;
  private String number;
  private String prefix;
  final NumberSequenceSettings settings;

  /**
   * Starts from the ledger's current counter and pattern for the given transaction type.
   */
  public LineAmount(NumberSequenceSettings owner, TransactionType invoice)
  {
    this.settings = owner;
    this.type = invoice;
    number = Integer.toString(owner.accounts.getCounter(invoice));
    prefix = owner.accounts.getPattern(invoice);
  }

  public TransactionType getType()
  {
    return type;
  }

  public String getNumber()
  {
    return number;
  }

  public String getPrefix()
  {
    return prefix;
  }

  public void setNumber(String newNumber)
  {
    number = newNumber;
  }

  public void setPrefix(String newPrefix)
  {
    prefix = newPrefix;
  }

  /**
   * Only positive values count. "0", "-3", non-numeric text, null and numbers beyond int range all
   * give false.
   */
  public boolean hasValidNumber()
  {
    try {
      return parseNumber() > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public int parseNumber()
  {
    return Integer.parseInt(number);
  }

  public boolean hasPattern()
  {
    // An empty prefix is never a pattern, and DocumentNumbers is not consulted for it.
    if (prefix.equals("")) {
      return false;
    }
    return DocumentNumbers.isValidPattern(prefix);
  }

  public String format()
  {
    // Returns the empty string unless both the number and the pattern are valid.
    if (!hasValidNumber() || !hasPattern()) {
      return "";
    }
    return DocumentNumbers.formatNumber(getPrefix(), parseNumber());
  }
}
