/*
 * Serializes a VatTreatment in three parts. First come four enum values (direction, supply type,
 * region and VAT handling), each stored as its position in the lists below, so their order is part
 * of the format. Next are the customer VAT rate and the flat rate as nullable decimals, then the
 * flat-rate-applied flag. Reading accepts versions 124, 149, 154 and 169; for older versions it
 * substitutes defaults for fields they lack and corrects one combination.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.Region;
import com.meltalor.ledger2.SupplyType;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionDirection;
import com.meltalor.ledger.VatHandling;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class TaxRuleCodec implements VersionedRecordFormat<VatTreatment> {

	List saleTypes = Arrays.asList(
			new TransactionDirection[] {TransactionDirection.SALE, TransactionDirection.PURCHASE});
	List goodsTypes = Arrays.asList(
			new SupplyType[] {SupplyType.GOODS, SupplyType.SERVICE});
	List vatRegions = Arrays.asList(
			new Region[] {Region.UK,Region.EU, Region.OUTSIDE_EU});
	List vatSchemes = Arrays.asList(new VatHandling[] {
			VatHandling.SUPPLIER_COLLECTS_VAT, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT});

	@Override
	public int[] getVersions() {
		return new int[] { 124, 149, 154, 169};
	}

	@Override
	public int getVersion() {
		return 169;
	}

	@Override
	public Class getValueClass() {
		return VatTreatment.class;
	}

	@Override
	public void write(SectionWriter writer, VatTreatment v) throws IOException {
		writer.writeInt(CodecSupport.toIndex(v.direction, saleTypes));
		writer.writeInt(CodecSupport.toIndex(v.tradeType, goodsTypes));
		writer.writeInt(CodecSupport.toIndex(v.location, vatRegions));
		writer.writeInt(CodecSupport.toIndex(v.handling, vatSchemes));
		// A missing rate is written as a null decimal, and the read side turns a null decimal back
		// into a null TaxRate.
		BigDecimal rate = v.custVatRate == null? null: v.custVatRate.getRate();
		writer.write(new DecimalCodec(), rate);
		BigDecimal flat = v.flatRate == null? null: v.flatRate.getRate();
		writer.write(new DecimalCodec(), flat);
		writer.writeBoolean(v.flatRateApplied);
	}

	@Override
	public VatTreatment read(SectionReader reader, int version)
			throws IOException {
		TransactionDirection direction =
				(TransactionDirection) CodecSupport.fromIndex(reader.readInt(), saleTypes);
		SupplyType tradeType = (SupplyType) CodecSupport.fromIndex(reader.readInt(), goodsTypes);
		Region location = (Region) CodecSupport.fromIndex(reader.readInt(), vatRegions);
		VatHandling handling = (VatHandling) CodecSupport.fromIndex(reader.readInt(), vatSchemes);
		BigDecimal r = (BigDecimal) reader.read(new DecimalCodec());
		TaxRate rate = r == null? null: new TaxRate(r);
		// Records before version 149 that describe a purchase of goods from outside the EU are
		// corrected on read: handling becomes SUPPLIER_COLLECTS_VAT and the customer rate is
		// dropped, whatever was stored. The rate decimal has already been consumed, so the stream
		// stays aligned.
		if(version < 149 && direction == TransactionDirection.PURCHASE
				&& tradeType == SupplyType.GOODS && location == Region.OUTSIDE_EU) {
			handling = VatHandling.SUPPLIER_COLLECTS_VAT;
			rate = null;
		}
		// Records before version 154 hold no flat rate, so nothing is read and it stays null. For
		// example, a version 149 record ends after the customer rate, so both this value and the
		// flag below get their defaults.
		BigDecimal flat = version < 154? null: (BigDecimal) reader.read(new DecimalCodec());
		TaxRate flatRate = flat == null? null: new TaxRate(flat);
		// Records before version 169 carry no flag, and it defaults to true.
		boolean flatRateApplied = version < 169? true : reader.readBoolean();
		return new VatTreatment(direction, tradeType, location, handling,
				rate, flatRate, flatRateApplied);
	}

}
