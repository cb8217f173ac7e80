/*
 * Reads a versioned binary format in which each object starts with an int version id, and that id
 * selects an ObjectReader whose type ids include it. Lists are a count followed by that many
 * objects. Strings are UTF values whose line breaks are rewritten to one chosen ending. Readers
 * are given back this stream so they can read nested values in turn.
 */
package com.meltalor.util.io;

import com.meltalor.util.TextUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VersionedDataInput extends DataInputStream {
    public VersionedDataInput(InputStream source) {
        super(source);
    }
    
    public final int readBigEndianInt() throws IOException {
        int ch1, ch2, ch3, ch4;
        
        ch1 = in.read();
        if (ch1 == -1) { 
            throw new EOFException();
        }
        
        ch2 = in.read();
        if (ch2 == -1) {
            throw new EOFException();
        }
        
        ch3 = in.read();
        if (ch3 == -1) {
            throw new EOFException();
        }
        
        ch4 = in.read();
        if (ch4 == -1) {
            throw new EOFException();
        }
        
        // Each read returns 0..255, so for the bytes 0x01 0x02 0x03 0x04 the sum is 0x01020304; a
        // first byte of 0x80 or more gives a negative result.
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }
    
    public Object readVersionedObject(ObjectReader reader) throws IOException {
        int versionId = readInt();
        
        // A leading -1 marks a null, so it is answered before any reader's ids are checked.
        if (versionId == -1) {
            return null;
        }
        
        if (!isVersionSupported(versionId, reader.getTypeIds())) {
            throw new IOException("Unexpected object version id: " + versionId);
        }
        
        return reader.readObject(this, versionId);
    }
    
    public List readListOfType(ObjectReader type) throws IOException {
        Set types = new HashSet();
        
        types.add(type);
        return readObjectList(types);
    }
    
    public List readObjectList(Set possibleTypes) throws IOException {
        // A size of zero or less skips the loop and yields an empty list.
        int size = readInt();
        List list = new ArrayList();
        
        for (int i = 0; i < size; i++) {
            list.add(readObjectFrom(possibleTypes));
        }
        
        return list;
    }
    
    public Object readObjectFrom(Set possibleTypes) throws IOException {
        int versionId = readInt();
        
        // The set's iteration order decides which reader wins when more than one lists the same
        // id.
        for (Iterator it = possibleTypes.iterator(); it.hasNext();) {
            ObjectReader type = (ObjectReader) it.next();
            
            if (isVersionSupported(versionId, type.getTypeIds())) {
                return type.readObject(this, versionId);
            }
        }
        
        throw new IOException("Unexpected object version id: " + versionId);
    }
    
    private boolean isVersionSupported(int versionId, int[] supportedTypeIds) {
        for (int i = 0; i < supportedTypeIds.length; i++) {
            if (supportedTypeIds[i] == versionId) {
                return true;
            }
        }
        
        return false;
    }
    
    public String readNullableString() throws IOException {
        // A boolean flag comes before the string, and a false flag stands for null.
        if (readBoolean()) {
            return readString();
        } else {
            return null;
        }
    }
    
    public String readString() throws IOException {
        return unescapeString(LineBreakConstants.lineSeparator);
    }
    
    // Normalizes all line breaks to LF, then replaces them with the given line ending.
    String unescapeString(String eol) throws IOException {
        String t = readUTF();
        
        // CRLF must be replaced first: "a\r\nb" becomes "a\nb", while replacing CR first would
        // give "a\n\nb".
        t = TextUtils.replaceLiteral(t, LineBreakConstants.CRLF, LineBreakConstants.LF);
        t = TextUtils.replaceLiteral(t, LineBreakConstants.CR, LineBreakConstants.LF);
        return TextUtils.replaceLiteral(t, LineBreakConstants.LF, eol);
    }
}
