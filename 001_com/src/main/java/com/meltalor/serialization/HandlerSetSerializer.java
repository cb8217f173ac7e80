/*
 * Writes the entries of a NamedItemList as one object list and rebuilds the list from it. Both
 * sides use the pair of payment terms serializers that termSerializers builds, so each entry is
 * handled by whichever of them matches it.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Type 194: the credit terms list as a count followed by each terms entry with its own
 * serializer.
 */
public class HandlerSetSerializer implements ProtocolSerializer {

    /**
     * The serializers of the two kinds of payment terms.
     */
    public static Set termSerializers() {
        // A fresh set is built on each call, and reading and writing both depend on it holding the
        // same two serializers.
        Set set = new HashSet();
        set.add(new CodeCountSerializer());
        set.add(new NamedCountSerializer());
        return set;
    }

    public int getTypeId() {
        return 194;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public Class getType() {
        return NamedItemList.class;
    }

    public NamedItemList readObject(VersionedDataInput in, int typeId) throws IOException {
        NamedItemList list = new NamedItemList();
        for (Iterator i = in.readObjectList(termSerializers()).iterator(); i.hasNext();) {
            // Entries are added back in the order they were read.
            list.addItem((PaymentTerms) i.next());
        }
        return list;
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        out.writeAll(((NamedItemList) o).getItems(), termSerializers());
    }
}
