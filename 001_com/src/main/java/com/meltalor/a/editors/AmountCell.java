/*
 * Holds one transaction type's numbering settings while they are edited: the next number as typed
 * and its format pattern, both seeded from the owner's settings. The next number stays text until
 * it is checked, and format() shows a preview only when both values pass their checks.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;

public class AmountCell
{
  final TransactionType type;
  private String nextNumber;
  private String format;
  final DocumentNumberingSettings settings;

  public AmountCell(DocumentNumberingSettings owner, TransactionType type)
  {
    this.settings = owner;
    this.type = type;
    // Kept as text so input that does not parse can be held and reported instead of rejected here.
    nextNumber = Integer.toString(owner.settings.getIndex(type));
    format = owner.settings.getLabel(type);
  }

  public TransactionType getType()
  {
    return type;
  }

  public String getNextNumberText()
  {
    return nextNumber;
  }

  public String getFormat()
  {
    return format;
  }

  public void setNextNumberText(String newNumber)
  {
    nextNumber = newNumber;
  }

  public void setFormat(String newFormat)
  {
    format = newFormat;
  }

  public boolean isPositive()
  {
    // Text that is not an integer, such as "abc", counts as not positive, the same as "0" or "-3".
    try {
      return parseNextNumber() > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public int parseNextNumber()
  {
    return Integer.parseInt(nextNumber);
  }

  public boolean isValidFormat()
  {
    // An empty format is never a pattern, and DocumentNumbers is not consulted for it.
    if (format.equals("")) {
      return false;
    }
    return DocumentNumbers.isValidPattern(format);
  }

  public String format()
  {
    // A preview needs both checks to pass: a next number of "0", or an empty format, gives "".
    if (!isPositive() || !isValidFormat()) {
      return "";
    }
    return DocumentNumbers.formatNumber(getFormat(), parseNextNumber());
  }

  /** The transaction type's name. */
  public String formatLabel()
  {
    switch (type) {
    case SALES_INVOICE:
      return "Invoice";
    case SALES_CREDIT_NOTE:
      return "Credit Note";
    case PURCHASE_INVOICE:
      return "Purchase Invoice";
    case PURCHASE_CREDIT_NOTE:
      return "Purchase Credit Note";
    case MONEY_IN:
      return "Money Received";
    case MONEY_OUT:
      return "Money Paid Out";
    case ALLOC_CREDIT:
      return "Allocate Credit";
    case GENERAL_TXN:
      return "General Transaction";
    case QUOTE:
      return "Quote";
    case PURCHASE_ORDER:
      return "Purchase Order";
    // Any transaction type not listed above throws instead of getting a label.
    default:
      throw new RuntimeException("Unknown type: " + type);
    }
  }
}
