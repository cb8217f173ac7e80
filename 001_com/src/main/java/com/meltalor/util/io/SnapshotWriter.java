/*
 * DataOutputStream for typed records. writeObject prefixes a value with its serializer's int type
 * id, or writes -1 alone for null. writeAll writes a count, then each item with the serializer
 * whose type matches the item's runtime class. Strings go through writeUTF after platform line
 * separators become LF.
 */
package com.meltalor.util.io;

import com.meltalor.util.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapshotWriter extends DataOutputStream {

    public SnapshotWriter(OutputStream out) {
        super(out);
    }

    public void writeObject(ObjectSerializer serializer, Object value)
            throws IOException {
        if (value == null) {
            writeInt(-1);
            return;
        }
        writeInt(serializer.getTypeId());
        serializer.write(this, value);
    }

    public void writeList(List list, ObjectSerializer serializer)
            throws IOException {
        Set writers = new HashSet();
        writers.add(serializer);
        writeAll(list, writers);
    }

    public void writeAll(List list, Set writers) throws IOException {
        writeInt(list.size());
        for (Object item : list) {
            writeItem(item, writers);
        }
    }

    public void writeItem(Object item, Set writers) throws IOException {
        writeObject(findWriter(item, writers), item);
    }

    public ObjectSerializer findWriter(Object value, Set writers) {
        for (Object obj : writers) {
            ObjectSerializer writer = (ObjectSerializer) obj;
            // Matching uses exact class identity, so an instance of a subclass finds no
            // serializer; a null item fails here before writeObject can write -1.
            if (writer.getType() == value.getClass()) {
                return writer;
            }
        }
        throw new IllegalArgumentException("Writer for class not found: "
                + value.getClass());
    }

    public void writeNullableString(String s) throws IOException {
        writeBoolean(s != null);
        if (s != null) {
            writeString(s);
        }
    }

    public void writeString(String s) throws IOException {
        // On Windows "a\r\nb" is stored as "a\nb"; writeUTF rejects strings longer than 65535
        // encoded bytes.
        writeUTF(TextUtils.replaceLiteral(s, LineBreakConstants.lineSeparator, LineBreakConstants.LF));
    }
}
