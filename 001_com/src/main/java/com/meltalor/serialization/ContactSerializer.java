/*
 * Reads and writes a ContactRecord as eleven strings, then its VAT info, then its contact type.
 * The reader follows the format version: data older than 128 has no VAT info and data older than
 * 130 has no contact type, so those fields fall back to null and CUSTOMER. The writer always
 * produces the full current layout.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ContactSerializer implements ProtocolSerializer
{
    /**
     * The position in this list is the stored value: 0 means CUSTOMER and 1 means SUPPLIER, so
     * reordering it changes how saved files read back.
     */
    private static final List CONTACT_TYPES = Arrays.asList(ContactType.CUSTOMER, ContactType.SUPPLIER);
    
    public ContactRecord readObject(VersionedDataInput input, int version) throws IOException {
        ContactRecord target = new ContactRecord();
        target.name = input.readString();
        target.phone1 = input.readString();
        target.phone2 = input.readString();
        target.fax = input.readString();
        target.email = input.readString();
        target.website = input.readString();
        target.salutation = input.readString();
        target.contactName = input.readString();
        target.notes = input.readString();
        target.billToAddress = input.readString();
        target.shipToAddress = input.readString();
        // Fields are read in exactly the order writeContact writes them, with VAT info before
        // type.
        target.vatInfo = readVatInfo(input, version);
        target.type = readContactType(input, version);
        return target;
    }

    private ContactType readContactType(VersionedDataInput input, int version) throws IOException {
        // Data older than version 130 stores no type, so every such contact loads as a customer.
        return (version < 130) ? ContactType.CUSTOMER : (ContactType) SerializationUtil.itemAt(input.readInt(), CONTACT_TYPES);
    }

    private VatInfo readVatInfo(VersionedDataInput input, int version) throws IOException {
        // Data older than version 128 stores no VAT info, so the field is null.
        final VatInfo vatInfo = version < 128 ? null : (VatInfo) input.readVersionedObject(new EuCountryRecordCodec());
        return vatInfo;
    }

    public int getTypeId() {
        return 130;
    }

    public int[] getTypeIds() {
        // Versions 99, 128 and 130 can all be read; writing always uses the 130 layout.
        return new int[] { 99, 128, 130 };
    }

    public void writeContact(SnapshotWriter writer, ContactRecord target) throws IOException {
        writer.writeString(target.name);
        writer.writeString(target.phone1);
        writer.writeString(target.phone2);
        writer.writeString(target.fax);
        writer.writeString(target.email);
        writer.writeString(target.website);
        writer.writeString(target.salutation);
        writer.writeString(target.contactName);
        writer.writeString(target.notes);
        writer.writeString(target.billToAddress);
        writer.writeString(target.shipToAddress);
        writer.writeObject(new EuCountryRecordCodec(), target.vatInfo);
        // Stores the type's index within CONTACT_TYPES instead of the object itself.
        writer.writeInt(SerializationUtil.indexOf(target.type, CONTACT_TYPES));
    }

    public Class getType() {
        return ContactRecord.class;
    }    

    public void write(SnapshotWriter writer, Object obj) throws IOException {
        writeContact(writer, (ContactRecord) obj);
    }
}
