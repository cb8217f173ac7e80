/*
 * Shared helpers that encode enum-like values as one-based list positions, with 0 standing for
 * null, and that write and read font settings and maps keyed by such values. Each writer has a
 * reader that consumes the same fields in the same order. The map layouts are a count followed by
 * ordinal and value pairs.
 */
package com.meltalor.serialization;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Font2;
import com.meltalor.ledger2.FontStyle;
import com.meltalor.invoicing.PrintSection;
import com.meltalor.ledger2.Color2;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;

public class SerializationUtil {
    
    private SerializationUtil() {}
    
    /**
     * Key list for contact types: CUSTOMER is ordinal 1 and SUPPLIER ordinal 2 under indexOf. The
     * local kinds variables below shadow this field.
     */
    public static final List kinds = Arrays.asList(ContactType.CUSTOMER, ContactType.SUPPLIER);
    public static final List styles = Arrays.asList(FontStyle.NORMAL, FontStyle.ITALIC, FontStyle.BOLD, FontStyle.BOLD_ITALIC);
    
    /**
     * Inverse of indexOf: 0 gives null and n gives entry n - 1, so with styles an index of 3
     * returns BOLD. A negative or too-large index makes List.get throw.
     */
    public static Object itemAt(int index, List allValues) {
        if (index == 0) {
            return null;
        } else {
            return allValues.get(index - 1);
        }
    }
    
    /**
     * Null maps to 0 and list position p maps to p + 1. A value absent from the list fails
     * Validate.isTrue with IllegalArgumentException.
     */
    public static int indexOf(Object value, List allValues) {
        if (value == null) {
            return 0;
        }
        int index = allValues.indexOf(value);
        Validate.isTrue(index != -1);
        return index + 1;
    }
    
    /**
     * Writes the family through writeUTF, then the size, the style index, and red, green and blue
     * as separate ints; readSettings reads them back in this order.
     */
    public static void writeSettings(SnapshotWriter output, Font2 settings) throws IOException {
        output.writeUTF(settings.family);
        output.writeInt(settings.size);
        output.writeInt(SerializationUtil.indexOf(settings.style, styles));
        output.writeInt(settings.color.red);
        output.writeInt(settings.color.green);
        output.writeInt(settings.color.blue);
    }
    
    /**
     * Writes one Font2 per PrintSection in copyValues order, with no count or keys. The reader
     * must therefore see the same sections in the same order. A section missing from the map hands
     * null to writeSettings.
     */
    public static void writeSettingsByKind(SnapshotWriter output, Map settingsByKind) throws IOException {
        PrintSection[] kinds = PrintSection.copyValues();
        for (PrintSection kind : kinds) {
            writeSettings(output, (Font2) settingsByKind.get(kind));
        }
    }

    public static Font2 readSettings(VersionedDataInput input) throws IOException {
        String family = input.readUTF();
        int size = input.readInt();
        FontStyle style = (FontStyle) SerializationUtil.itemAt(input.readInt(), styles);
        int red = input.readInt();
        int green = input.readInt();
        int blue = input.readInt();
        Color2 c = new Color2(red, green, blue);
        return new Font2(family, size, style, c);
    }

    public static Map readSettingsByKind(VersionedDataInput input) throws IOException {
        Map settingsByKind = new HashMap();
        PrintSection[] kinds = PrintSection.copyValues();
        for (PrintSection kind : kinds) {
            settingsByKind.put(kind, readSettings(input));
        }
        return settingsByKind;
    }

    @SneakyThrows
    public static void writeMapWithKeys(SnapshotWriter output, Map map, List keys, ObjectSerializer valueSerializer) {
        Validate.isTrue(map.size() == keys.size());
        Validate.isTrue(! map.containsKey(null));
        output.writeInt(map.size());
        for (Object kindObj : keys) {
            int ordinal = indexOf(kindObj, keys);
            Object prefs = map.get(kindObj);
            
            output.writeInt(ordinal);
            output.writeObject(valueSerializer, prefs);
        }
    }
    
    public static Map readMapWithKeys(VersionedDataInput input, List keys, ObjectReader valueReader) throws IOException {
        HashMap map = new HashMap();
        int count = input.readInt();
        for (int i = 0; i < count; i++) {
            int ordinal = input.readInt();
            // An ordinal of 0 becomes a null key. The count comes from the data, so duplicate
            // ordinals leave only the last value for that key.
            Object kindObj = SerializationUtil.itemAt(ordinal, keys);
            Object prefs = input.readVersionedObject(valueReader);
            map.put(kindObj, prefs);
        }
        return map;
    }
    
    @SneakyThrows
    public static void writeStringMap(SnapshotWriter output, Map map, List keys) {
        Validate.isTrue(map.size() == keys.size());
        Validate.isTrue(! map.containsKey(null));
        output.writeInt(map.size());
        for (Object kindObj : keys) {
            int ordinal = indexOf(kindObj, keys);
            Object prefs = map.get(kindObj);
            
            output.writeInt(ordinal);
            output.writeString((String) prefs);
        }
    }
    
    /**
     * Same count and ordinal layout as readMapWithKeys, except that each value is a plain string.
     */
    public static Map readStringMap(VersionedDataInput input, List keys) throws IOException {
        HashMap map = new HashMap();
        int count = input.readInt();
        for (int i = 0; i < count; i++) {
            int ordinal = input.readInt();
            Object kindObj = SerializationUtil.itemAt(ordinal, keys);
            String prefs = input.readString();
            map.put(kindObj, prefs);
        }
        return map;
    }

}
