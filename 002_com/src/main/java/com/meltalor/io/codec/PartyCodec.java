/*
 * Serializes ContactDetails as eleven strings: the name, four address lines, postcode, country,
 * telephone, fax, email and website. Then comes the VatInfo through VatInfoCodec, then the contact
 * type as a position in partyTypes. Writing always produces version 130, while reading also
 * accepts 99 and 128, which lack the trailing fields.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.ContactDetails;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.VatInfo;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class PartyCodec implements VersionedRecordFormat<ContactDetails> {

	/**
	 * The contact type is stored as its position in this list, so CUSTOMER and SUPPLIER must keep
	 * their order.
	 */
	private static final List partyTypes =
			Arrays.asList(new ContactType[] {ContactType.CUSTOMER, ContactType.SUPPLIER});

	@Override
	public int getVersion() {
		return 130;
	}

	@Override
	public int[] getVersions() {
		return new int[]{99, 128, 130};
	}

	@Override
	public void write(SectionWriter writer, ContactDetails c) throws IOException {
		writer.writeString(c.name);
		writer.writeString(c.addressLine1);
		writer.writeString(c.addressLine2);
		writer.writeString(c.addressLine3);
		writer.writeString(c.addressLine4);
		writer.writeString(c.postcode);
		writer.writeString(c.country);
		writer.writeString(c.telephone);
		writer.writeString(c.fax);
		writer.writeString(c.email);
		writer.writeString(c.website);
		writer.write(new VatInfoCodec(), c.vatInfo);
		writer.writeInt(CodecSupport.toIndex(c.contactType, partyTypes));
	}

	@Override
	public Class getValueClass() {
		return ContactDetails.class;
	}

	public ContactDetails read(SectionReader reader, int version)
			throws IOException {
		ContactDetails details = new ContactDetails();
		details.name = reader.readString();
		details.addressLine1 = reader.readString();
		details.addressLine2 = reader.readString();
		details.addressLine3 = reader.readString();
		details.addressLine4 = reader.readString();
		details.postcode = reader.readString();
		details.country = reader.readString();
		details.telephone = reader.readString();
		details.fax = reader.readString();
		details.email = reader.readString();
		details.website = reader.readString();
		// Fields that depend on the version sit at the end of the record, so they are read last
		// and only when the version carries them.
		details.vatInfo = readTaxInfo(reader, version);
		details.contactType = readPartyType(reader, version);
		return details;
	}

	private ContactType readPartyType(SectionReader reader, int version)
			throws IOException {
		// Records before version 130 carry no contact type; they default to CUSTOMER and nothing
		// is read.
		if(version < 130) return ContactType.CUSTOMER;
		return (ContactType) CodecSupport.fromIndex(reader.readInt(), partyTypes);
	}

	private VatInfo readTaxInfo(SectionReader reader, int version) {
		// Records before version 128 carry no VAT info, so null is returned without reading. For
		// example, a version 99 record ends right after the website string.
		if(version < 128) return null;
		return (VatInfo) reader.read(new VatInfoCodec());
	}
}
