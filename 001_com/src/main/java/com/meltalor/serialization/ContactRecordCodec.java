/*
 * Serializes ContactDetails field by field under type id 201, and reads data written as 117, 150
 * or 201. Writing always produces the newest layout; reading skips the website before 150 and the
 * enabled flag before 201. Business type and accounting basis are stored as small int codes,
 * translated by paired switch methods, and tax info follows a presence flag.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.BusinessType;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;

public class ContactRecordCodec implements ProtocolSerializer {

   /**
    * The id written is the newest of the readable ones, so written data always includes the
    * website and the enabled flag.
    */
   public int getTypeId() {
      return 201;
   }   

   public int[] getTypeIds() {
      return new int[] { 117, 150, 201 };
   }

   public Class<?> getType() {
      return ContactDetails.class;
   }

   public ContactDetails readObject(VersionedDataInput input, int version) throws IOException {
      ContactDetails contact = new ContactDetails();
      contact.setName(input.readString());
      contact.setAddress(input.readString());
      contact.setEmail(input.readString());
      contact.setFax(input.readString());
      contact.setPhone(input.readString());
      // Version 117 has no website field and gets an empty string.
      contact.setWebsite(readOptionalWebsite(input, version));
      readKind(input, contact);
      // Below 201 no flag is read, and the contact keeps whatever enabled state a new
      // ContactDetails starts with.
      if (version >= 201) {
         contact.setEnabled(input.readBoolean());
      }
      contact.setTaxInfo(readTaxInfo(input));
      return contact;
   }

   private String readOptionalWebsite(VersionedDataInput input, int version) throws IOException {
      if (version < 150) {
         return "";
      }
      return input.readString();
   }

   private void readKind(VersionedDataInput input, ContactDetails contact) throws IOException {
      // The company number comes before the business type code in the stream, matching
      // writeNullableString then writeInt in writeObject.
      String companyNumber = input.readNullableString();
      contact.setKind(readBusinessType(input.readInt()), companyNumber);
   }

   private TaxInfo readTaxInfo(VersionedDataInput input) throws IOException {
      // A false flag means nothing further follows and the contact's tax info is null.
      boolean taxInfoExists = input.readBoolean();
      if (!taxInfoExists) {
         return null;
      }
      TaxInfo info = new TaxInfo();
      info.setVatNumber(input.readString());
      info.setBasis(readAccountingBasis(input.readInt()));
      info.setFlatRate((BigDecimal) input.readVersionedObject(new BigDecimalSerializer()));
      return info;
   }

   /**
    * The codes are 0 for individual, 1 for partnership and 2 for company; any other value fails
    * the read with IOException.
    */
   private BusinessType readBusinessType(int businessType) throws IOException {
      switch (businessType) {
         case 0: return BusinessType.INDIVIDUAL;
         case 1: return BusinessType.PARTNERSHIP;
         case 2: return BusinessType.COMPANY;
      default: throw new IOException("Unknown business type: " + businessType);
      }
   }

   /**
    * This must stay the inverse of readBusinessType, or a contact changes kind after a save and
    * reload.
    */
   private int writeBusinessType(BusinessType businessType) {
      switch (businessType) {
         case PARTNERSHIP: return 1;
         case COMPANY: return 2;
         case INDIVIDUAL: return 0;
         default: throw new RuntimeException("Unknown business type: " + businessType);
      }
   }

   /**
    * 0 is accrual and 1 is cash; writeAccountingBasis gives the reverse mapping.
    */
   private AccountingBasis readAccountingBasis(int basis) throws IOException {
      switch (basis) {
         case 0: return AccountingBasis.ACCRUAL_BASIS;
         case 1: return AccountingBasis.CASH_BASIS;
         default: throw new IOException("Unknown basis: " + basis);
      }
   }

   private int writeAccountingBasis(AccountingBasis basis) {
      switch (basis) {
         case ACCRUAL_BASIS: return 0;
         case CASH_BASIS: return 1;
         default: throw new RuntimeException("Unknown basis type: " + basis);
      }
   }
   
   public void writeObject(SnapshotWriter output, ContactDetails contact) throws IOException {
      output.writeString(contact.getName());
      output.writeString(contact.getAddress());
      output.writeString(contact.getEmail());
      output.writeString(contact.getFax());
      output.writeString(contact.getPhone());
      output.writeString(contact.getWebsite());
      output.writeNullableString(contact.getCompanyNumber());
      output.writeInt(writeBusinessType(contact.getKind()));
      output.writeBoolean(contact.isEnabled());
      output.writeBoolean(contact.hasTaxInfo());
      // The VAT number, basis code and flat rate follow in the order that readTaxInfo expects.
      if (contact.hasTaxInfo()) {
         TaxInfo taxInfo = contact.getTaxInfo();
         output.writeString(taxInfo.getVatNumber());
         output.writeInt(writeAccountingBasis(taxInfo.getBasis()));
         output.writeObject(new BigDecimalSerializer(), taxInfo.getFlatRate());
      }
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (ContactDetails) object);
   }
}
