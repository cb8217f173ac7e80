/*
 * Reads and writes a CellSpec field by field, in the same order on both sides. The text is a
 * nullable string. Each enum is stored as its index in a fixed list and mapped back with
 * SerializationUtil.itemAt. The cell's own font goes last through PointSerializer. Reading always
 * builds the cell with the full seven-argument constructor.
 */
package com.meltalor.serialization;

import com.meltalor.documents.FontId;
import com.meltalor.documents.LayoutTag;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Type 206: a layout cell as its text, font id, alignments, page rule and tag, each enum as its
 * position in its list (0 for none), then its own font if it has one.
 */
public class CellSerializer implements ProtocolSerializer {

    /**
     * Position is the stored code, so new rules go at the end.
     */
    public static final List BORDER_STYLES = Arrays.asList(IndexMatcher.ALL, IndexMatcher.NOT_LAST, IndexMatcher.LAST);

    /**
     * Built from the enums' copyValues order, which is what the stored codes point into.
     * Reordering or inserting values would change the meaning of data already written.
     */
    private static final List FONTS = Arrays.asList(FontId.copyValues());
    private static final List ALIGNMENTS = Arrays.asList(Alignment.copyValues());
    private static final List VERTICAL = Arrays.asList(VerticalAlign.valuesCopy());
    private static final List TAGS = Arrays.asList(LayoutTag.copyValues());

    public int getTypeId() {
        return 206;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public Class getType() {
        return CellSpec.class;
    }

    public CellSpec readObject(VersionedDataInput in, int typeId) throws IOException {
        String text = in.readNullableString();
        // The font id is cast to FontId on read, although CellSpec holds any Enum.
        FontId fontId = (FontId) SerializationUtil.itemAt(in.readInt(), FONTS);
        Alignment alignment = (Alignment) SerializationUtil.itemAt(in.readInt(), ALIGNMENTS);
        VerticalAlign verticalAlign = (VerticalAlign) SerializationUtil.itemAt(in.readInt(), VERTICAL);
        IndexMatcher rule = (IndexMatcher) SerializationUtil.itemAt(in.readInt(), BORDER_STYLES);
        LayoutTag tag = (LayoutTag) SerializationUtil.itemAt(in.readInt(), TAGS);
        // The own font is read with the same serializer that write uses below, so both sides must
        // keep using PointSerializer together.
        ReportFont font = (ReportFont) in.readVersionedObject(new PointSerializer());
        return new CellSpec(text, fontId, alignment, verticalAlign, rule, tag, font);
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        CellSpec cell = (CellSpec) o;
        out.writeNullableString(cell.getText());
        // Each int written here must line up with the matching readInt above, which reads them in
        // the same order.
        out.writeInt(SerializationUtil.indexOf(cell.getFontId(), FONTS));
        out.writeInt(SerializationUtil.indexOf(cell.getAlignment(), ALIGNMENTS));
        out.writeInt(SerializationUtil.indexOf(cell.getVerticalAlign(), VERTICAL));
        out.writeInt(SerializationUtil.indexOf(cell.getRule(), BORDER_STYLES));
        out.writeInt(SerializationUtil.indexOf(cell.getTag(), TAGS));
        out.writeObject(new PointSerializer(), cell.getFont());
    }
}
