/*
 * Reads and writes payment-style transactions that carry a contact. readEntityWithOptions decodes
 * the fields in a fixed order and hands them to a subclass's createEntity, while writeContact
 * emits the same fields in the same order. For streams older than this serializer's version no
 * contact type is read, and customer is used instead.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.serialization.EntrySerializer;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ContactSerializer2 extends TransactionSerializer {

   public ContactSerializer2(final int v) {
      super(v);
   }

   @Override
   protected AbstractPaymentTransaction readEntityWithOptions(final VersionedDataInput in, final int version,
            final Date when,
            final String code, final SequenceSettings sequence) throws IOException {
      final boolean reversed = in.readBoolean();
      final int linkId = in.readInt();
      final RecurringTemplate template = (RecurringTemplate) in.readVersionedObject(new EntrySerializer());
      final String contact = in.readString();
      final ContactType contactType = readOptions(in, version);
      final int numItems = in.readInt();
      final List items = new ArrayList();
      for (int i = 0; i < numItems; i++) {
         items.add(in.readString());
      }
      // Java evaluates arguments left to right, so the optional customer reference is read after
      // all item names, as writeContact wrote it. The reference is a presence flag followed by the
      // string, and the string is read only when the flag is true.
      return createEntity(when, code, reversed, linkId, template, contact, contactType, items,
               in.readBoolean() ? in.readString() : null, sequence);
   }

   private ContactType readOptions(final VersionedDataInput in, final int version) throws IOException {
      // older versions did not store the contact type
      if (version < this.version) {
         return ContactType.CUSTOMER;
      }
      // The type is stored as its index in SerializationUtil.kinds, the inverse of indexOf in
      // writeContact, so reordering that list would change the meaning of saved indexes.
      return (ContactType) SerializationUtil.itemAt(in.readInt(), SerializationUtil.kinds);
   }

   protected abstract AbstractPaymentTransaction createEntity(Date when, String code, boolean reversed, int linkId,
            RecurringTemplate item, String contact, ContactType contactType, List items, String customerRef,
            SequenceSettings sequenceSettings);

   protected void writeContact(final SnapshotWriter w, final AbstractPaymentTransaction u) throws IOException {
      w.writeBoolean(u.deleting);
      w.writeInt(u.linkedId);
      w.writeObject(new EntrySerializer(), u.details);
      w.writeString(u.contactName);
      // This is always written, though readOptions reads it back only when the stream version is
      // at least this serializer's version.
      w.writeInt(SerializationUtil.indexOf(u.contactType, SerializationUtil.kinds));
      w.writeInt(u.itemNames.size());
      for (final Iterator it = u.itemNames.iterator(); it.hasNext();) {
         final String item = (String) it.next();
         w.writeString(item);
      }
      final boolean hasRef = u.reference != null;
      w.writeBoolean(hasRef);
      if (hasRef) {
         w.writeString(u.reference);
      }
   }

   @Override
   protected void writeEntity(final SnapshotWriter w, final UndoableEdit edit) throws IOException {
      writeContact(w, (AbstractPaymentTransaction) edit);
   }
}
