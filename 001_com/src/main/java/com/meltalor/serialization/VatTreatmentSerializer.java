/*
 * Stores a VatTreatment as four indexes into fixed lists for direction, supply kind, region and
 * scheme, followed by the customer VAT rate, the flat rate and a flat-rate flag. readObject
 * accepts ids 124, 149, 154 and 169 and adapts to each: it patches one combination for versions
 * below 149 and supplies defaults for fields added in 154 and 169.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.SupplyKind;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class VatTreatmentSerializer implements ProtocolSerializer
{
  /**
   * The position of each constant in these lists is its stored code, so entries may only be
   * appended.
   */
  List directions = Arrays.asList(TransactionDirection.SALE, TransactionDirection.PURCHASE);
  List supplyKinds = Arrays.asList(SupplyKind.GOODS, SupplyKind.SERVICE);
  List regions = Arrays.asList(TaxRegion.UK, TaxRegion.EU, TaxRegion.OUTSIDE_EU);
  List schemes = Arrays.asList(VatScheme.SUPPLIER_COLLECTS_VAT, VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT);

  @Override
  public int[] getTypeIds() {
    return new int[] {124, 149, 154, getTypeId()};
  }

  public VatTreatment readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    TransactionDirection direction =
      (TransactionDirection) SerializationUtil.itemAt(in.readInt(), directions);
    SupplyKind supplyKind = (SupplyKind) SerializationUtil.itemAt(in.readInt(), supplyKinds);
    TaxRegion location = (TaxRegion) SerializationUtil.itemAt(in.readInt(), regions);
    VatScheme handling = (VatScheme) SerializationUtil.itemAt(in.readInt(), schemes);
    BigDecimal value = (BigDecimal) in.readVersionedObject(new BigDecimalSerializer());
    // A null decimal in the stream means no customer VAT rate.
    TaxRate custVatRate = value == null ? null : new TaxRate(value);

    // Older snapshots: goods purchased from outside the EU are reset to supplier-collected VAT.
    if ((snapshotVersion < 149) &&
        direction == TransactionDirection.PURCHASE &&
        supplyKind == SupplyKind.GOODS &&
        location == TaxRegion.OUTSIDE_EU)
    {
      handling = VatScheme.SUPPLIER_COLLECTS_VAT;
      custVatRate = null;
    }

    // Versions below 154 hold no flat rate and are given none.
    BigDecimal flatRateValue = snapshotVersion < 154 ? null : (BigDecimal) in.readVersionedObject(new BigDecimalSerializer());
    TaxRate flatRate = flatRateValue == null ? null : new TaxRate(flatRateValue);
    // Versions below 169 hold no flag, and it defaults to true.
    boolean flatRateApplied = snapshotVersion < 169 ? true : in.readBoolean();
    return new VatTreatment(direction, supplyKind, location, handling, custVatRate, flatRate, flatRateApplied);
  }

  @Override
  public int getTypeId() {
    return 169;
  }

  @Override
  public Class getType() {
    return VatTreatment.class;
  }
  
  public void writeTreatment(SnapshotWriter sw, VatTreatment treatment) throws IOException {
    sw.writeInt(SerializationUtil.indexOf(treatment.direction, directions));
    sw.writeInt(SerializationUtil.indexOf(treatment.tradeType, supplyKinds));
    sw.writeInt(SerializationUtil.indexOf(treatment.location, regions));
    sw.writeInt(SerializationUtil.indexOf(treatment.handling, schemes));
    // Both rates are written as nullable BigDecimal records, the null case matching what
    // readObject turns back into a missing TaxRate.
    BigDecimal custVatRate = treatment.custVatRate == null ? null : treatment.custVatRate.getRate();
    sw.writeObject(new BigDecimalSerializer(), custVatRate);
    BigDecimal flatRate = treatment.flatRate == null ? null : treatment.flatRate.getRate();
    sw.writeObject(new BigDecimalSerializer(), flatRate);
    sw.writeBoolean(treatment.flatRateApplied);
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeTreatment(sw, (VatTreatment)o);
  }
}
