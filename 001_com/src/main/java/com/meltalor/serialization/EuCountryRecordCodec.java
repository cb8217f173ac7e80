/*
 * Stores a VatInfo as an int for its tax authority followed by the registration string, and reads
 * type ids 129 and 218 the same way. SerializationUtil translates the int through the EU_COUNTRIES
 * list in both directions.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.TaxAuthority;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EuCountryRecordCodec implements ProtocolSerializer {

   /**
    * The order of this list is part of the stored format, because each authority is written as a
    * number derived from it. New entries must go at the end and existing ones must not move, or
    * stored records decode to other countries.
    */
   private static List EU_COUNTRIES = Arrays.asList(new TaxAuthority[] {
      TaxAuthority.AUSTRIA, TaxAuthority.BELGIUM, TaxAuthority.CYPRUS,
      TaxAuthority.CZECH_REPUBLIC, TaxAuthority.DENMARK, TaxAuthority.ESTONIA,
      TaxAuthority.FRANCE, TaxAuthority.GERMANY, TaxAuthority.GREECE,
      TaxAuthority.HUNGARY, TaxAuthority.IRELAND, TaxAuthority.ITALY,
      TaxAuthority.LATVIA, TaxAuthority.LITHUANIA, TaxAuthority.LUXEMBOURG,
      TaxAuthority.MALTA, TaxAuthority.NETHERLANDS, TaxAuthority.POLAND,
      TaxAuthority.PORTUGAL, TaxAuthority.SLOVAKIA, TaxAuthority.SLOVENIA,
      TaxAuthority.SPAIN, TaxAuthority.SWEDEN, TaxAuthority.FINLAND,
      TaxAuthority.UK, TaxAuthority.BULGARIA, TaxAuthority.ROMANIA
   });

   public int[] getTypeIds() {
      return new int[] {
         129,
         218
      };
   }

   public VatInfo readObject(VersionedDataInput input, int version) throws IOException {
      TaxAuthority country = (TaxAuthority) SerializationUtil.itemAt(input.readInt(), EU_COUNTRIES);
      String number = input.readString();
      return new VatInfo(country, number);
   }

   /**
    * New data is always written as 218.
    */
   public int getTypeId() {
      return 218;
   }

   public Class<?> getType() {
      return VatInfo.class;
   }

   public void writeObject(SnapshotWriter output, VatInfo record) throws IOException {
      output.writeInt(SerializationUtil.indexOf(record.authority, EU_COUNTRIES));
      output.writeString(record.registration);
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (VatInfo) object);
   }
}
