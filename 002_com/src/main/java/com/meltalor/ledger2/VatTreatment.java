/*
 * Describes how VAT applies to one transaction (direction, supply kind, region, who accounts for
 * the VAT, and optional customer and flat rates) and turns it into VAT return box amounts and
 * ledger postings. Every constructor call passes through isValid, so an instance is either empty,
 * with all parts null, or a consistent combination. The describe methods rely on that, for example
 * by switching on location without a null check. computeBoxes yields per-box amounts, and
 * buildReturnLines derives Box 5 from them and routes any leftover tax to a flat-rate account.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.Posting;

import com.meltalor.invoicing.VatScheme;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.SupplyKind;
import static com.meltalor.invoicing.VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT;
import static com.meltalor.invoicing.VatScheme.SUPPLIER_COLLECTS_VAT;
import static com.meltalor.invoicing.TaxRegion.OUTSIDE_EU;
import static com.meltalor.invoicing.SupplyKind.GOODS;
import static com.meltalor.invoicing.SupplyKind.SERVICE;
import static com.meltalor.invoicing.TransactionDirection.PURCHASE;
import static com.meltalor.invoicing.TransactionDirection.SALE;
import static com.meltalor.ledger2.VatBox.BOX_1;
import static com.meltalor.ledger2.VatBox.BOX_2;
import static com.meltalor.ledger2.VatBox.BOX_4;
import static com.meltalor.ledger2.VatBox.BOX_6;
import static com.meltalor.ledger2.VatBox.BOX_7;
import static com.meltalor.ledger2.VatBox.BOX_8;
import static com.meltalor.ledger2.VatBox.BOX_9;
import static com.meltalor.ui.Formats.formatRate;
import static com.meltalor.util.NullSafe.nullSafeEquals;
import static java.math.BigDecimal.ZERO;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VatTreatment {
  public final TransactionDirection direction;
  public final SupplyKind tradeType;
  public final TaxRegion location;
  public final TaxRate custVatRate;
  public final VatScheme handling;
  /**
   * isValid checks this only in that an empty treatment must not have one. computeBoxes switches
   * to its flat-rate branches whenever it is set.
   */
  public final TaxRate flatRate;
  /**
   * Only the seven-argument constructor can set this. It takes part in equals, changes which boxes
   * some flat-rate cases produce, and makes describe append an asterisk.
   */
  public final boolean flatRateApplied;

  public static VatTreatment empty() {
    return new VatTreatment(null, null, null, null, null, null);
  }

  public VatTreatment(TransactionDirection direction, SupplyKind tradeType, TaxRegion location, VatScheme handling,
      TaxRate custVatRate, TaxRate flatRate) {

    this(direction, tradeType, location, handling, custVatRate, flatRate, false);
  }

  /**
   * Validation comes before assignment, so an inconsistent combination throws
   * IllegalArgumentException listing the arguments instead of building an object.
   */
  public VatTreatment(TransactionDirection direction, SupplyKind tradeType, TaxRegion location, VatScheme handling,
      TaxRate custVatRate, TaxRate flatRate, boolean flatRateApplied) {

    if (!isValid(direction, tradeType, location, handling, custVatRate, flatRate)) {
      throw new IllegalArgumentException("Invalid arguments: [direction=" + direction + "," + "tradeType=" + tradeType +
          ",location=" + location + ",handling=" + handling + ",custVatRate=" + custVatRate + ",flatRate=" + flatRate
          + "]");
    }

    this.direction = direction;
    this.tradeType = tradeType;
    this.location = location;
    this.handling = handling;
    this.custVatRate = custVatRate;
    this.flatRate = flatRate;
    this.flatRateApplied = flatRateApplied;
  }

  /**
   * With a null direction, everything else must be null too. Otherwise location is required and is
   * tested first, so the helpers can switch on it safely. flatRate is not examined in this branch.
   */
  public static boolean isValid(TransactionDirection direction, SupplyKind tradeType, TaxRegion location,
      VatScheme handling, TaxRate custVatRate, TaxRate flatRate) {

    if (direction == null) {
      return (tradeType == null && location == null && handling == null && custVatRate == null && flatRate == null);
    } else {
      return (location != null && isValidTradeType(tradeType, location)
          && isValidHandling(direction, tradeType, handling, location) && isValidCustVatRate(direction, handling,
              custVatRate));
    }
  }

  private static boolean isValidCustVatRate(TransactionDirection direction, VatScheme handling, TaxRate custVatRate) {
    if (direction == PURCHASE && handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
      return custVatRate != null;
    } else {
      return custVatRate == null;
    }
  }

  /**
   * A handling value is required. UK trades must be supplier-collected, EU goods purchases
   * customer-accounted, non-EU goods purchases supplier-collected and non-EU goods sales
   * customer-accounted. Other cases, such as EU services, accept any handling.
   */
  private static boolean isValidHandling(TransactionDirection direction, SupplyKind tradeType, VatScheme handling,
      TaxRegion location) {

    if (handling == null) {
      return false;
    }

    switch (location) {
      case UK:
        return handling == SUPPLIER_COLLECTS_VAT;
      case EU:
        if (tradeType == GOODS && direction == PURCHASE) {
          return handling == CUSTOMER_ACCOUNTS_FOR_VAT;
        }
        break;
      case OUTSIDE_EU:
        if (tradeType == GOODS) {
          if (direction == PURCHASE) {
            return handling == SUPPLIER_COLLECTS_VAT;
          } else {
            return handling == CUSTOMER_ACCOUNTS_FOR_VAT;
          }
        }
        break;
    }
    return true;
  }

  private static boolean isValidTradeType(SupplyKind tradeType, TaxRegion location) {
    if (location == TaxRegion.UK) {
      return tradeType == null;
    } else {
      return tradeType != null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof VatTreatment) {
      VatTreatment other = (VatTreatment) o;
      return (nullSafeEquals(direction, other.direction) && nullSafeEquals(tradeType, other.tradeType)
          && nullSafeEquals(location, other.location) && nullSafeEquals(handling, other.handling)
          && nullSafeEquals(custVatRate, other.custVatRate) && nullSafeEquals(flatRate, other.flatRate) && flatRateApplied == other.flatRateApplied);
    }
    return false;
  }

  /**
   * Uses only direction and location, both of which equals also compares, so equal treatments
   * always hash equally.
   */
  @Override
  public int hashCode() {
    // a non-empty treatment always has a location
    if (direction == null) {
      return 0;
    } else {
      return direction.hashCode() + 257 * location.hashCode();
    }
  }

  /**
   * UK trades must have no supply kind and supplier-collected handling to pass isValid. The rate
   * fills the flat-rate slot and may be null.
   */
  public static VatTreatment forSale(TaxRate rate) {
    return new VatTreatment(SALE, null, TaxRegion.UK, SUPPLIER_COLLECTS_VAT, null, rate);
  }

  public static VatTreatment forPurchase(TaxRate rate) {
    return new VatTreatment(PURCHASE, null, TaxRegion.UK, SUPPLIER_COLLECTS_VAT, null, rate);
  }

  /**
   * Example: forSale(null).describe() gives Sale of Goods or Services to UK Customer; Supplier
   * Collects VAT from Customer. An empty treatment gives only the out-of-scope text, since its
   * handling and flatRate are null.
   */
  public String describe() {
    String s = describeTrade(direction, tradeType, location);
    if (handling != null) {
      s += "; " + describeHandling(true);
    }
    if (flatRate != null) {
      s += "; " + describeFlatRate();
    }
    if (flatRateApplied) {
      s += " *";
    }
    return s;
  }

  private String describeFlatRate() {
    return "Flat Rate of " + formatRate(flatRate);
  }

  /**
   * withRate matters only for customer-accounted purchases, where it appends the formatted
   * customer rate. With false or no rate, the text ends with at and a space.
   */
  public String describeHandling(boolean withRate) {
    if (direction == SALE) {
      if (handling == SUPPLIER_COLLECTS_VAT) {
        return "Supplier Collects VAT from Customer";
      } else {
        if (location == TaxRegion.OUTSIDE_EU) {
          return "Customer Does Not Pay VAT";
        } else {
          return "Customer Pays VAT Directly to VAT Authority";
        }
      }
    } else {
      if (handling == SUPPLIER_COLLECTS_VAT) {
        if (location == TaxRegion.OUTSIDE_EU) {
          if (tradeType == GOODS) {
            return "Customer Pays VAT to HMRC upon Import";
          } else {
            return "Customer Does Not Pay VAT";
          }
        } else {
          return "Supplier Collects VAT from Customer";
        }
      } else {
        return "Customer Pays VAT Directly to HMRC at " + describeCustVatRate(withRate);
      }
    }
  }

  /**
   * True for any handling other than supplier-collected, including the null handling of an empty
   * treatment, and for supplier-collected purchases of services from outside the EU.
   * ReturnDraft.validate uses it to require resolved entries.
   */
  public boolean requiresCustomerAccounting() {
    return (handling != SUPPLIER_COLLECTS_VAT
        || (direction == PURCHASE && location == OUTSIDE_EU && tradeType == SupplyKind.SERVICE));
  }

  private String describeCustVatRate(boolean withRate) {
    if (withRate && custVatRate != null) {
      return formatRate(custVatRate);
    } else {
      return "";
    }
  }

  /**
   * A null location gives the out-of-scope text. Otherwise direction must be non-null, which
   * isValid guarantees for any built treatment that has a location.
   */
  public static String describeTrade(TransactionDirection direction, SupplyKind tradeType, TaxRegion location) {
    if (location == null) {
      return "Out of Scope - Does Not Affect VAT Return";
    } else {
      switch (direction) {
        case SALE:
          return "Sale of " + describeTradeType(tradeType) + " to " + describeLocation(location, direction);
        case PURCHASE:
          return "Purchase of " + describeTradeType(tradeType) + " from " + describeLocation(location, direction);
      }
      throw new RuntimeException();
    }
  }

  private static String describeLocation(TaxRegion location, TransactionDirection direction) {
    String s = direction == SALE ? "Customer" : "Supplier";
    switch (location) {
      case UK:
        return "UK " + s;
      case EU:
        return "EU " + s;
      case OUTSIDE_EU:
        return s + " Outside EU";
      default:
        throw new RuntimeException("Unknown: " + location);
    }
  }

  private static String describeTradeType(SupplyKind tradeType) {
    if (tradeType == null) {
      return "Goods or Services";
    } else if (tradeType == SupplyKind.SERVICE) {
      return "Services";
    } else {
      return "Goods";
    }
  }

  @Override
  public String toString() {
    return "[" + describe() + "]";
  }

  /**
   * Tries both no customer rate and the standard rate, because sales must have none and purchases
   * must have one. Passing either check is enough.
   */
  public static boolean isValidForCustomerAccounting(TransactionDirection direction, SupplyKind tradeType,
      TaxRegion location) {

    return (isValid(direction, tradeType, location, CUSTOMER_ACCOUNTS_FOR_VAT, null, null) || isValid(direction,
        tradeType, location, CUSTOMER_ACCOUNTS_FOR_VAT, TaxRate.standard(), null));
  }

  /**
   * EU service purchases are refused here, although isValid alone would accept supplier-collected
   * handling for them.
   */
  public static boolean isValidForSupplierCollects(TransactionDirection direction, SupplyKind tradeType,
      TaxRegion location) {

    if (direction == PURCHASE && tradeType == SupplyKind.SERVICE && location == TaxRegion.EU) {
      return false;
    } else {
      return isValid(direction, tradeType, location, SUPPLIER_COLLECTS_VAT, null, null);
    }
  }

  public boolean isEuSale() {
    return location == TaxRegion.EU && direction == TransactionDirection.SALE
        && handling == CUSTOMER_ACCOUNTS_FOR_VAT;
  }

  /**
   * A customer-accounted EU sale stays on a flat-rate return and is otherwise excluded only for
   * services. Any other treatment is excluded unless it is a goods purchase from the EU or from
   * outside it.
   */
  public boolean isExcludedFromReturn(boolean useFlatRate) {
    if (direction == SALE && location == TaxRegion.EU && handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
      if (useFlatRate) {
        return false;
      } else {
        return (tradeType == SERVICE);
      }
    } else {
      return (direction != PURCHASE || tradeType != GOODS || location == TaxRegion.UK);
    }
  }

  // Maps each affected VAT return box to its amount; purchase amounts are negated.
  public Map computeBoxes(BigDecimal netAmount, BigDecimal taxAmount) {
    Map map = new HashMap();
    boolean isEuGoods = (tradeType == GOODS && location == TaxRegion.EU);
    boolean isNonEuGoods = (tradeType == GOODS && location == TaxRegion.OUTSIDE_EU);
    if (direction == SALE) {
      // Without a flat rate, a supplier-collected sale of net 100 and tax 20 gives Box 1 = 20 and
      // Box 6 = 100. Box 6 may be put twice with the same value.
      if (flatRate == null) {
        if (handling == SUPPLIER_COLLECTS_VAT) {
          map.put(BOX_1, taxAmount);
        }
        if (handling == SUPPLIER_COLLECTS_VAT || isEuGoods || isNonEuGoods) {
          map.put(BOX_6, netAmount);
        }
        if (handling == CUSTOMER_ACCOUNTS_FOR_VAT && tradeType == SERVICE) {
          map.put(BOX_6, netAmount);
        }
        if (isEuGoods && handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
          map.put(BOX_8, netAmount);
        }
      } else {
        // With a flat rate, Box 1 is the flat-rate tax on the gross amount and Box 6 is the gross
        // itself. A customer-accounted sale puts no boxes unless it is EU goods, or non-EU goods
        // without flatRateApplied.
        if (isEuGoods || (isNonEuGoods && !flatRateApplied) || handling != CUSTOMER_ACCOUNTS_FOR_VAT) {
          BigDecimal totalAmount = netAmount.add(taxAmount);
          BigDecimal flatRateTaxAmount = flatRate.taxOn(totalAmount);
          map.put(BOX_1, flatRateTaxAmount);
          map.put(BOX_6, totalAmount);
          if (isEuGoods && handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
            map.put(BOX_8, totalAmount);
          }
        }
      }
    } else if (direction == PURCHASE) {
      // Purchase amounts are negated first: net 100 and tax 20 become -100 and -20, which a UK
      // supplier-collected purchase without a flat rate puts into Box 7 and Box 4.
      BigDecimal box = taxAmount.multiply(new BigDecimal(-1));
      BigDecimal net = netAmount.multiply(new BigDecimal(-1));
      if (flatRate == null) {
        // For customer-accounted purchases, box becomes the customer-rate tax on the negated net,
        // and that same value later goes into Box 4. Box 2 or Box 1 then cancels Box 4 in Box 5.
        if (handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
          box = custVatRate.taxOn(net);
          if (isEuGoods) {
            map.put(BOX_2, box);
            map.put(VatBox.BOX_9, net);
          } else {
            map.put(BOX_1, box);
            map.put(VatBox.BOX_6, net);
          }
        }
        // Only a supplier-collected purchase of services from outside the EU skips Boxes 4 and 7,
        // which leaves the map empty.
        if (location != TaxRegion.OUTSIDE_EU || handling == CUSTOMER_ACCOUNTS_FOR_VAT
            || tradeType == SupplyKind.GOODS) {
          map.put(BOX_4, box);
          map.put(VatBox.BOX_7, net);
        }
      } else {
        // With a flat rate, supplier-collected purchases put no boxes. Customer-accounted EU goods
        // fill Boxes 2, 7 and 9, and other customer-accounted purchases fill Boxes 1 and 6 only
        // when flatRateApplied is set.
        if (handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
          BigDecimal flatRateTax = custVatRate.taxOn(net);
          if (isEuGoods) {
            map.put(BOX_2, flatRateTax);
            map.put(BOX_7, net);
            map.put(BOX_9, net);
          } else if (flatRateApplied) {
            map.put(BOX_1, flatRateTax);
            map.put(BOX_6, net);
          }
        }
      }
    }
    return map;
  }

  /**
   * Builds at most two postings: the Box 5 amount to account, and any part of the tax that Box 5
   * does not cover to flatRateAccount. Zero amounts post nothing.
   */
  public List buildReturnLines(MoneyAccount account, MoneyAccount flatRateAccount, Amount exTaxAmt, Amount taxAmt) {
    Map boxes = computeBoxes(exTaxAmt.signedValue(true), taxAmt.signedValue(true));
    BigDecimal box1 = boxValue(boxes, BOX_1);
    BigDecimal box2 = boxValue(boxes, BOX_2);
    BigDecimal box4 = boxValue(boxes, BOX_4);
    // Box 5 is Box 1 plus Box 2 minus Box 4. For example, Box 1 = 20 alone gives 20, and a
    // reverse-charged purchase, whose Box 2 and Box 4 are equal, gives 0.
    Amount box5 = new Amount(box1.add(box2).subtract(box4), true);
    Amount flatRateIncome = taxAmt.subtract(box5);
    List list = new ArrayList();
    if (!box5.isZero()) {
      list.add(new Posting(account, box5));
    }
    // A non-zero remainder needs a flat-rate account; otherwise a RuntimeException reports the
    // treatment, the boxes and the amounts.
    if (!flatRateIncome.isZero()) {
      if (flatRateAccount == null) {
        throw new RuntimeException("Flat Rate Not Used But taxAmt != Box 5 amount [VAT Treatment=" + toString()
            + ", Box 1 = " + box1 + ", Box 2 = " + box2 + ", Box 4 = " + box4 + ", taxAmt = " + taxAmt
            + ", flatRateIncome = " + flatRateIncome + ", exTaxAmt = " + exTaxAmt + "]");
      }
      list.add(new Posting(flatRateAccount, flatRateIncome));
    }
    return list;
  }

  private BigDecimal boxValue(Map m, VatBox box) {
    BigDecimal val = (BigDecimal) m.get(box);
    return val == null ? ZERO : val;
  }

  /**
   * Returns a new treatment with flatRateApplied cleared and any customer rate reset to the
   * standard rate. For an empty treatment the flat rate is dropped, because isValid rejects a flat
   * rate without a direction.
   */
  public VatTreatment withFlatRate(TaxRate flatRate) {
    TaxRate custRate = custVatRate == null ? null : TaxRate.standard();

    if (direction == null) {
      flatRate = null;
    }
    return new VatTreatment(direction, tradeType, location, handling, custRate, flatRate);
  }

  /**
   * True only when a flat rate is both set and applied, for sales of non-EU goods or
   * customer-accounted purchases of services.
   */
  public boolean isFlatRateSpecialCase() {
    if (flatRateApplied && flatRate != null) {
      if (direction == SALE && tradeType == GOODS && location == OUTSIDE_EU) {
        return true;
      }
      if (direction == PURCHASE && tradeType == SERVICE && handling == CUSTOMER_ACCOUNTS_FOR_VAT) {
        return true;
      }
    }
    return false;
  }

  public boolean isEmpty() {
    return direction == null;
  }
}
