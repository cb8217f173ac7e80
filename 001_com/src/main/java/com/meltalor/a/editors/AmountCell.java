package com.meltalor.a.editors;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;

public class AmountCell
{
  final TransactionType type;
  private String number;
  private String prefix;
  final DocumentNumberingSettings settings;

  /**
   * Starts from the ledger's current counter and pattern for the given transaction type.
   */
  public AmountCell(DocumentNumberingSettings owner, TransactionType invoice)
  {
    this.settings = owner;
    this.type = invoice;
    number = Integer.toString(owner.settings.getIndex(invoice));
    prefix = owner.settings.getLabel(invoice);
  }

  public TransactionType getType()
  {
    return type;
  }

  public String getAmountText()
  {
    return number;
  }

  public String getNameText()
  {
    return prefix;
  }

  public void setAmountText(String newNumber)
  {
    number = newNumber;
  }

  public void setNameText(String newPrefix)
  {
    prefix = newPrefix;
  }

  /**
   * Only positive values count. "0", "-3", non-numeric text, null and numbers beyond int range all
   * give false.
   */
  public boolean isPositive()
  {
    try {
      return parseAmount() > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public int parseAmount()
  {
    return Integer.parseInt(number);
  }

  public boolean isValidName()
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
    if (!isPositive() || !isValidName()) {
      return "";
    }
    return DocumentNumbers.formatNumber(getNameText(), parseAmount());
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
    default:
      throw new RuntimeException("Unknown type: " + type);
    }
  }
}
